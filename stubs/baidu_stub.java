// Stand-in for the Baidu translate API on 127.0.0.1: checks q, appid and sign as the API does,
// translates English to Chinese word by word. Run alone: java stubs/baidu_stub.java PORT APPID KEY
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class baidu_stub {

    /**
     * Only these five words are swapped, whole-word and ignoring case, and other text passes
     * through unchanged; the real API translates the whole text.
     */
    static String[] words = {"hello", "你好", "world", "世界", "good", "好", "morning", "早上", "cat", "猫"};

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], args[2]);
    }

    public static HttpServer start(int port, String appid, String key) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/trans/vip/translate", exchange -> {
            Map<String, String> p = new HashMap<>(); //GET请求的参数
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) p.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            String q = p.getOrDefault("q", ""), json = "";
            if (q.isEmpty()) json = error("54000", "PARAM_FROM_TO_OR_Q_EMPTY");
            else if (!appid.equals(p.get("appid"))) json = error("52003", "UNAUTHORIZED USER");
            else if (!md5(appid + q + p.get("salt") + key).equals(p.get("sign"))) json = error("54001", "Invalid Sign");
            else {
                for (String line : q.split("\n")) { //每行一个结果
                    String dst = line;
                    for (int i = 0; i < words.length; i += 2) dst = dst.replaceAll("(?i)\\b" + words[i] + "\\b", words[i + 1]);
                    json += (json.isEmpty() ? "" : ",") + "{\"src\":" + quote(line) + ",\"dst\":" + quote(dst) + "}";
                }
                // from and to are fixed at en and zh whatever the request asks, while the real API
                // answers in the requested target language.
                json = "{\"from\":\"en\",\"to\":\"zh\",\"trans_result\":[" + json + "]}";
            }
            byte[] body = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String error(String code, String msg) {
        return "{\"error_code\":\"" + code + "\",\"error_msg\":\"" + msg + "\"}";
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r") + "\"";
    }
}
