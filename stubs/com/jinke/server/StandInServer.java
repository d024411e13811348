/*
 * Stand-in for the servers that the app talks to: the ad-configuration server and the sign-in server.
 * It keeps everything in memory, listens on 127.0.0.1 and answers {"code":0,...} or a non-zero code
 * with a message. The app reaches it when the system property sdk.server points at it.
 */
package com.jinke.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    private final HttpServer server;

    /** app id to the app key that signs its requests */
    public final Map<String, String> appKeys = new HashMap<>();
    /** adSwitch: position key to {ad_type, channel_ad} */
    public final Map<String, String[]> adIds = new LinkedHashMap<>();
    /** getAdConfig: entries {"ad_position":"<json>","start_time":s,"end_time":s} */
    public JSONArray adConfig = new JSONArray();
    /** get-ad-config: {"priority_configs":[..],"interval_configs":[..]} */
    public JSONObject adPriority = new JSONObject();
    /** getConfigData: the channel's ad ids */
    public final Map<String, String> platformConfig = new LinkedHashMap<>();

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the system property sdk.server. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        JSONObject answer;
        try {
            JSONObject request = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject(parse(body));
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!request.has(param.getKey())) {
                    request.put(param.getKey(), param.getValue());
                }
            }
            synchronized (this) {
                answer = answer(path, request);
            }
        } catch (Exception e) {
            answer = error(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer == null ? "Not Found".getBytes(StandardCharsets.UTF_8) : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** null for a path that this server does not serve */
    private JSONObject answer(String path, JSONObject request) throws Exception {
        String[] parts = path.split("/");
        if (path.startsWith("/v1/commonServer/adSwitch/")) {
            String appId = parts[parts.length - 2];
            if (!appKeys.containsKey(appId)) {
                return error(1001, "应用不存在");
            }
            JSONObject data = new JSONObject();
            for (Map.Entry<String, String[]> id : adIds.entrySet()) {
                data.put(id.getKey(), new JSONObject().put("ad_type", id.getValue()[0]).put("channel_ad", id.getValue()[1]));
            }
            return ok().put("data", data);
        } else if (path.startsWith("/v2/commonServer/getAdConfig/")) {
            return appKeys.containsKey(parts[parts.length - 2]) ? ok().put("data", adConfig) : error(1001, "应用不存在");
        } else if (path.equals("/v1/commonServer/getConfigData")) {
            if (!appKeys.containsKey(request.optString("appId"))) {
                return error(1001, "应用不存在");
            }
            JSONObject answer = ok();
            for (Map.Entry<String, String> value : platformConfig.entrySet()) {
                answer.put(value.getKey(), value.getValue());
            }
            return answer;
        } else if (path.startsWith("/v2/commonServer/app-config/get-ad-config/")) {
            String key = appKeys.get(request.optString("app_id"));
            String signed = key == null ? null : hmacSha1(key, request.optString("app_id") + request.optLong("event_time_client"));
            if (signed == null || !signed.equals(request.optString("signature"))) {
                return error(1003, "签名错误");
            }
            return ok().put("data", adPriority);
        }
        return null;
    }

    private static String hmacSha1(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return java.util.Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0).put("message", "success");
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A manual run: java ... com.jinke.server.StandInServer [port], serving the app of the config file. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.appKeys.put("1001", "c3f1a9d27e5b4f08");
        System.out.println("stand-in server on " + server.url() + " (set -Dsdk.server=" + server.url() + ")");
    }
}
