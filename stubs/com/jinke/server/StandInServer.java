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
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    private final HttpServer server;

    /** app id to the app key that signs its requests */
    public final Map<String, String> appKeys = new HashMap<>();
    /** adSwitch: position key to {ad_type, channel_ad} */
    public final Map<String, String[]> adIds = new LinkedHashMap<>();
    /** getAdConfig (GET only): entries {"ad_position":"<json>","start_time":s,"end_time":s} */
    public JSONArray adConfig = new JSONArray();
    /** get-ad-config: {"priority_configs":[..],"interval_configs":[..]} */
    public JSONObject adPriority = new JSONObject();
    /** getConfigData: the channel's ad ids */
    public final Map<String, String> platformConfig = new LinkedHashMap<>();

    private static final class User {
        String account;
        String password;
        String phone;
        String birthday;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> accountOfPhone = new HashMap<>();
    private final Map<String, String> accountOfToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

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
        if (path.startsWith("/v2/commonServer/getAdConfig/") && !exchange.getRequestMethod().equals("GET")) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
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
        return signIn(path, request);
    }

    /** The SMS code last sent to a phone, as the player would read it on the phone; null if none. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Sign-in paths; null for another path. */
    private JSONObject signIn(String path, JSONObject request) throws Exception {
        String phone = request.optString("phone");
        User user = users.get(request.optString("account"));
        switch (path) {
            case "/v2/account_exist":
                return user == null ? error(1101, "账号不存在") : ok().put("data", new JSONObject().put("exist", true).put("has_phone", user.phone != null));
            case "/v2/register_account":
                if (user != null) {
                    return error(1103, "账号已存在");
                }
                if (!request.optString("account").matches("[A-Za-z0-9]{5,20}") || !validPassword(request.optString("password"))) {
                    return error(1104, "账号或密码格式错误");
                }
                user = new User();
                user.account = request.optString("account");
                user.password = request.optString("password");
                users.put(user.account, user);
                return session(user);
            case "/v2/login_account":
                if (user == null) {
                    return error(1101, "账号不存在");
                }
                return request.optString("password").equals(user.password) ? session(user) : error(1102, "密码错误");
            case "/v2/getcode":
                if (!phone.matches("1\\d{10}")) {
                    return error(1105, "手机号码错误");
                }
                if ("3".equals(request.optString("op_type")) && (user == null || !phone.equals(user.phone))) {
                    return error(1106, "手机号未绑定该账号");
                }
                codes.put(phone, String.format("%04d", random.nextInt(10000)));
                return ok();
            case "/v2/sms_password_reset":
                if (user == null || !phone.equals(user.phone) || !codeMatches(phone, request)) {
                    return error(1107, "验证码错误");
                }
                if (!validPassword(request.optString("password"))) {
                    return error(1104, "密码格式错误");
                }
                user.password = request.optString("password");
                return ok();
            case "/v2/mobile/pw_exist": {
                User owner = users.get(accountOfPhone.get(phone));
                return ok().put("data", new JSONObject().put("exist", owner != null && owner.password != null));
            }
            case "/v2/mobile/login": {
                User owner = users.get(accountOfPhone.get(phone));
                return owner != null && request.optString("password").equals(owner.password) ? session(owner) : error(1102, "手机号或密码错误");
            }
            case "/v2/login_sms":
            case "/v2/mobile/account_sms": {
                if (!codeMatches(phone, request)) {
                    return error(1107, "验证码错误");
                }
                User owner = users.get(accountOfPhone.get(phone));
                if (owner == null) {
                    owner = new User();
                    owner.account = phone;
                    owner.phone = phone;
                    users.put(phone, owner);
                    accountOfPhone.put(phone, phone);
                }
                return session(owner);
            }
            case "/v2/mobile/pw_reset":
            case "/v3/user/real_name_info": {
                User owner = users.get(accountOfToken.get(request.optString("token")));
                if (owner == null) {
                    return error(1201, "登录已失效，请重新登录");
                }
                if (path.equals("/v2/mobile/pw_reset")) {
                    if (!validPassword(request.optString("password"))) {
                        return error(1104, "密码格式错误");
                    }
                    owner.password = request.optString("password");
                    return session(owner);
                }
                LocalDate birthday = birthday(request.optString("identification_number"));
                if (request.optString("real_name").trim().length() < 2 || birthday == null) {
                    return error(1202, "姓名或身份证号码错误");
                }
                owner.birthday = birthday.toString();
                boolean adult = Period.between(birthday, LocalDate.now()).getYears() >= 18;
                return ok().put("data", new JSONObject().put("verify_state", adult ? 1 : 17).put("birthday", owner.birthday));
            }
            default:
                return null;
        }
    }

    /** An account registered before, with its password and, unless null, its bound phone. */
    public synchronized void addUser(String account, String password, String phone) {
        User user = new User();
        user.account = account;
        user.password = password;
        user.phone = phone;
        users.put(account, user);
        if (phone != null) {
            accountOfPhone.put(phone, account);
        }
    }

    private boolean codeMatches(String phone, JSONObject request) {
        String code = codes.get(phone);
        return code != null && code.equals(request.optString("sms_code"));
    }

    private static boolean validPassword(String password) {
        return password.length() >= 6 && password.length() <= 48;
    }

    /** The birthday in a well-formed 18-character id number, else null. */
    private static LocalDate birthday(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject session(User user) throws Exception {
        String token = UUID.randomUUID().toString();
        accountOfToken.put(token, user.account);
        return ok().put("data", new JSONObject().put("token", token).put("account", user.account)
                .put("phone", user.phone == null ? "" : user.phone).put("has_password", user.password != null)
                .put("real_name_verified", user.birthday != null));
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
