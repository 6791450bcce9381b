/*
 * Robolectric tests drive the app as a user would: they launch setting, tap or swipe its single
 * list row, share text to translate, and check which services start or stop and what Toast
 * appears. The translation tests start baidu_stub on a free local port, point
 * translate_baidu_service's static url, appid and key at it, and wait for the Toast posted from
 * the service's thread. started pops Robolectric's queue of started services, so each test reads
 * those intents in the order they were issued.
 */
package com.renredex.translater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.baidu_stub;

@RunWith(RobolectricTestRunner.class)
public class translater_test {

    private Application app = RuntimeEnvironment.getApplication();

    //按启动器的方式打开设置界面
    private setting open() {
        // This asserts that setting is the activity the launcher opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(setting.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(setting.class, launch).setup().get();
    }

    private ListView list(setting s) {
        return s.findViewById(R.id.setting_lisetview);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The row's text, its color and the saved "toggle_0" preference must all agree; the preference
     * reads "关闭" when nothing is stored.
     */
    private void check(setting s, String state, int color) {
        TextView toggle = list(s).getChildAt(0).findViewById(R.id.setting_toggle);
        assertEquals(state, toggle.getText().toString());
        assertEquals(ContextCompat.getColor(app, color), toggle.getCurrentTextColor());
        assertEquals(state, app.getSharedPreferences("toggle", 0).getString("toggle_0", "关闭"));
    }

    /**
     * Sends down, move and up at y 20 within 100 ms, so equal x values make a tap and 30 to 250 a
     * 220 px rightward swipe. runToEndOfTasks then runs the posted work before the asserts.
     */
    private void touch(View v, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, 20, 0));
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /**
     * Each call consumes one started intent and returns its "data" extra.
     */
    private String started(Class<?> service) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("data");
    }

    @Test
    public void opens_with_listener_off() {
        setting s = open();
        assertEquals("返回", text(s.getWindow().getDecorView(), R.id.setting_top_textview));
        assertEquals(1, list(s).getCount());
        assertEquals("监听剪切板", text(list(s).getChildAt(0), R.id.setting_content));
        check(s, "关闭", R.color.grey);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void toggle_starts_and_stops_listener() {
        setting s = open();
        // The tap goes through dispatchTouchEvent, so any touch listener on the list sees it
        // before the click.
        touch(list(s), 30, 30); //点一下这一行
        check(s, "开启", R.color.colorAccent);
        started(clip_listener_service.class);

        s = open(); //保存的开启状态在再次打开时生效
        check(s, "开启", R.color.colorAccent);
        // Reopening with the state saved as on starts the listener again, so that intent has to be
        // consumed before the stop check.
        started(clip_listener_service.class);
        list(s).performItemClick(list(s).getChildAt(0), 0, 0);
        check(s, "关闭", R.color.grey);
        assertEquals(clip_listener_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void back_and_right_fling_leave() {
        setting s = open();
        s.findViewById(R.id.setting_top_textview).performClick();
        assertTrue(s.isFinishing());

        s = open();
        touch(list(s), 30, 250);
        assertTrue(s.isFinishing());
    }

    @Test
    public void copied_text_is_translated_while_listener_runs() {
        setting s = open();
        list(s).performItemClick(list(s).getChildAt(0), 0, 0); //开启监听
        // Robolectric does not run started services, so the service is built from the started
        // intent and create registers its clipboard listener.
        clip_listener_service listener = Robolectric.buildService(clip_listener_service.class,
                shadowOf(app).getNextStartedService()).create().get();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        for (String text : new String[] {"hello", "good morning"}) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            assertEquals(text, started(translate_baidu_service.class));
        }
        // Once destroyed, the listener is removed, so the later copy must start nothing.
        listener.onDestroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "cat"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    //像分享菜单那样把文本交给translate
    private String share(String text) {
        // setPackage limits resolution to this app; with null text no EXTRA_TEXT is added, and the
        // test expects that to end in the no-text message.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.getPackageName());
        if (text != null) send.putExtra(Intent.EXTRA_TEXT, text);
        assertEquals(translate.class.getName(), app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        Robolectric.buildActivity(translate.class, send).setup();
        return started(translate_baidu_service.class);
    }

    //对着替身服务器运行翻译服务, 等它显示的Toast
    private String translated(String data, String key) throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from getAddress.
        HttpServer server = baidu_stub.start(0, "id", "key");
        translate_baidu_service.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/trans/vip/translate";
        translate_baidu_service.appid = "id";
        translate_baidu_service.key = key;
        // Resetting keeps an earlier Toast from being taken for this one.
        ShadowToast.reset();
        Robolectric.buildService(translate_baidu_service.class, new Intent().putExtra("data", data)).create().startCommand(0, 1);
        // Polls up to 200 times every 25 ms, about 5 s, idling the main looper so the posted Toast
        // runs. If none appears, the returned text is null and the assert fails.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shared_text_is_translated() throws Exception {
        // The stub swaps words one at a time and keeps the space, so "hello world" becomes "你好
        // 世界".
        assertEquals("你好 世界", translated(share("hello world"), "key"));
    }

    @Test
    public void wrong_key_and_no_text_fail() throws Exception {
        // The wrong key makes the sign mismatch, which gives the stub's 54001 reply.
        assertEquals("54001 Invalid Sign", translated("hello", "wrong"));
        assertEquals("没有要翻译的文本", translated(share(null), "key"));
    }
}
