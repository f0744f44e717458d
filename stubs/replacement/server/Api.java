package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement server: HTTP routing for the areas. A JSON endpoint answers
 * {"errcode":0,"data":...,"msg":""} with whatever its handler returns (turned into JSON by Gson),
 * or {"errcode":code,"msg":...} when it throws an Api.Error.
 */
public class Api {

    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /**
     * A failure reported to the client in errcode and msg.
     */
    public static class Error extends Exception {
        public final int code;

        public Error(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final int TOKEN_INVALID = 401;

    /**
     * One request: query and form parameters merged, headers, the raw body.
     */
    public static class Request {
        public final HttpExchange exchange;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        private final Store store;

        Request(HttpExchange exchange, Store store) throws IOException {
            this.exchange = exchange;
            this.store = store;
            this.body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public long longParam(String name) throws Error {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw new Error(400, "bad " + name);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /**
         * The access token from an access_token parameter or header.
         */
        public String token() {
            String token = param("access_token");
            return token != null ? token : header("access_token");
        }

        /**
         * The user the access token belongs to; an unknown or expired token fails the request.
         */
        public Store.User user() throws Error {
            Store.User user = store.userByToken(token());
            if (user == null || user.tokenExpiresAt > 0 && user.tokenExpiresAt < System.currentTimeMillis() / 1000) {
                throw new Error(TOKEN_INVALID, "invalid access token");
            }
            return user;
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Gson gson = new Gson();

    Api(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /**
     * A JSON endpoint at the path (GET or POST).
     */
    public void json(String path, final Endpoint endpoint) {
        http.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject reply = new JsonObject();
                try {
                    Object data = endpoint.handle(new Request(exchange, store));
                    reply.addProperty("errcode", 0);
                    reply.add("data", gson.toJsonTree(data));
                    reply.addProperty("msg", "");
                } catch (Error e) {
                    reply.addProperty("errcode", e.code);
                    reply.addProperty("msg", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    reply.addProperty("errcode", 500);
                    reply.addProperty("msg", String.valueOf(e));
                }
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * Any other handler at the path.
     */
    public void raw(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
