/*
 * Translates the text in the "data" extra into Chinese through the Baidu translate HTTP API and
 * shows either the result or the error in a long Toast. onStartCommand hands the text to a new
 * background thread. translate_text builds the signed GET request, parses the JSON reply and calls
 * success or fail. show then posts the Toast to the main thread.
 */
package com.renredex.translater;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;
import java.util.Scanner;

//通过百度翻译api翻译"data"中的文本, 结果用Toast显示
public class translate_baidu_service extends Service implements translate_callback {

    /**
     * These statics are read each time a request is built, so changing them affects every later
     * request from any instance.
     */
    public static String url = "https://fanyi-api.baidu.com/api/trans/vip/translate";
    public static String appid = ""; //填写自己在百度翻译开放平台的appid
    public static String key = ""; //和appid对应的密钥

    private Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext(); //translate随即停止本服务, 所以结果不依赖服务存活
        // A null intent or a missing extra leaves q null, which translate_text reports as the
        // no-text failure.
        final String q = intent == null ? null : intent.getStringExtra("data");
        new Thread(() -> translate_text(q)).start();
        return START_NOT_STICKY;
    }

    //在后台线程请求翻译, 从auto到zh
    private void translate_text(String q) {
        if (q == null || q.isEmpty()) {
            fail("没有要翻译的文本");
            return;
        }
        try {
            // The salt is a random non-negative int; it is sent in the query and also mixed into
            // the sign.
            String salt = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
            // The sign is MD5 of appid+q+salt+key in UTF-8, written as 32 hex digits. %032x
            // restores the leading zeros that BigInteger drops, so a digest starting 0x0a gives
            // "0a…" rather than "a…".
            String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest((appid + q + salt + key).getBytes("UTF-8"))));
            // Only q is URL-encoded, while the sign is computed over the raw q.
            URL request = new URL(url + "?q=" + URLEncoder.encode(q, "UTF-8") + "&from=auto&to=zh&appid=" + appid
                    + "&salt=" + salt + "&sign=" + sign);
            // With the "\A" delimiter, Scanner.next() returns the whole body as one token; an
            // empty body throws, and that is caught below.
            JSONObject json = new JSONObject(new Scanner(request.openStream(), "UTF-8").useDelimiter("\\A").next());
            // An error reply becomes code then message, for example "54001 Invalid Sign".
            if (json.has("error_code")) {
                fail(json.getString("error_code") + " " + json.optString("error_msg"));
                return;
            }
            JSONArray lines = json.getJSONArray("trans_result"); //每行一个结果
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < lines.length(); i++) {
                // Results are joined with newlines and no trailing one, so "你好" and "早上" give
                // "你好\n早上".
                result.append(i > 0 ? "\n" : "").append(lines.getJSONObject(i).getString("dst"));
            }
            success(result.toString());
        } catch (Exception e) {
            // Network, JSON and missing-field errors all end here, as a Toast holding the
            // exception's toString.
            fail("翻译失败: " + e);
        }
    }

    @Override
    public void success(String result) {
        show(result);
    }

    @Override
    public void fail(String failure_message) {
        show(failure_message);
    }

    //在主线程显示Toast
    private void show(final String text) {
        // translate_text runs on a plain Thread without a Looper, so the Toast is posted to the
        // main looper using the application context saved in onStartCommand.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
