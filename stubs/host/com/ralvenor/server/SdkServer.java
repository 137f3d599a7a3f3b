/*
 * Stand-in for the SDK's sign-in and billing backend, which can't be had here. It listens on the
 * base address it is given and answers every path the SDK posts to, in the shape that
 * BaseHttpUtils.responseData reads; its answers are computed from what is posted, and it keeps
 * the accounts it signs in while it runs.
 */
package com.ralvenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SdkServer {
    private final HttpServer server;
    private final String baseUrl;
    private final AtomicLong lastId = new AtomicLong(100000);
    private final AtomicLong orders = new AtomicLong();
    private final Map<String, Long> userIds = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> realNamed = ConcurrentHashMap.newKeySet();

    public SdkServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        this.baseUrl = baseUrl;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject();
        try {
            reply.put("status", 200).put("msg", "ok");
            answer(exchange.getRequestURI().getPath(), form, reply);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void answer(String path, Map<String, String> form, JSONObject reply) throws JSONException {
        JSONObject data = new JSONObject();
        reply.put("data", data);
        String userId = form.getOrDefault("user_id", "");
        boolean signedIn = !form.getOrDefault("token", "").isEmpty() && form.get("token").equals(tokens.get(userId));
        if ((path.startsWith("/api/user/") || path.equals("/sdk/pay")) && !signedIn) {
            fail(reply, -1, "登录已失效，请重新登录");
            return;
        }
        switch (path) {
            case "/api/config":
                data.put("channel_info", new JSONObject()
                        .put("app_id", form.get("app_id"))
                        .put("channel_id", form.get("channel_id"))
                        .put("must_update", 0)
                        .put("links", new JSONArray()));
                data.put("switch_config", new JSONObject().put("real_auth", 0).put("real_auth_msg", "根据国家规定，游戏用户需要进行实名认证"));
                break;
            case "/sdk/login":
                String uid = form.getOrDefault("uid", "");
                if (uid.isEmpty()) {
                    fail(reply, -1, "缺少渠道账号");
                    break;
                }
                long id = userIds.computeIfAbsent(form.get("sdk") + ":" + uid, k -> lastId.incrementAndGet());
                String token = UUID.randomUUID().toString();
                tokens.put(String.valueOf(id), token);
                data.put("user_id", id).put("token", token);
                break;
            case "/api/user/info":
                data.put("user_id", userId).put("nick", "玩家" + userId).put("reg_sdk_id", 1)
                        .put("real_auth", realNamed.contains(userId) ? 1 : 0);
                break;
            case "/api/user/check_time":
                data.put("status", 0).put("msg", "").put("game_time_limit", 0);
                break;
            case "/api/user/real_auth":
                if (form.getOrDefault("real_name", "").isEmpty() || form.getOrDefault("id_card", "").length() != 18) {
                    fail(reply, -1, "身份信息有误");
                    break;
                }
                realNamed.add(userId);
                data.put("real_auth", 1).put("game_time_limit", 0).put("game_time_status", 0);
                break;
            case "/sdk/pay":
                data.put("order_no", "SDK" + orders.incrementAndGet())
                        .put("cp_order_id", form.get("order_id"))
                        .put("price", form.get("price"))
                        .put("goods_name", form.get("goods_name"))
                        .put("user_id", userId);
                break;
            case "/active/act/config":
                data.put("act_param", new JSONObject().put("H5Url", baseUrl + "/h5/" + form.get("param")));
                data.put("method", "webview").put("portrait", 1);
                break;
            case "/log/button/click":
            case "/log/client/role":
                break;
            default:
                fail(reply, -404, "no such path " + path);
        }
    }

    private static void fail(JSONObject reply, int status, String msg) throws JSONException {
        reply.put("status", status).put("msg", msg);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
