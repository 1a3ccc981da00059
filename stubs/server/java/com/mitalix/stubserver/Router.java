// Stand-in for the app's own REST server (which can't be had here): matches requests to routes and answers JSON.
package com.mitalix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Router implements HttpHandler {

    /** Who may call a route: anyone, a signed-in user whose email may still be unconfirmed, or a fully usable user. */
    enum Access { PUBLIC, SIGNED_IN, USER }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A non-JSON answer (HTML page, PDF). */
    static final class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Raw html(String body) {
            return new Raw("text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private record Route(String method, String[] segments, Access access, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** path starts with "v1/" or "v2/"; "{name}" segments are parameters. */
    Router add(String method, String path, Access access, Handler handler) {
        routes.add(new Route(method, path.split("/"), access, handler));
        return this;
    }

    Router get(String path, Access access, Handler h) {
        return add("GET", path, access, h);
    }

    Router post(String path, Access access, Handler h) {
        return add("POST", path, access, h);
    }

    Router put(String path, Access access, Handler h) {
        return add("PUT", path, access, h);
    }

    Router delete(String path, Access access, Handler h) {
        return add("DELETE", path, access, h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            result = dispatch(ex);
        } catch (ApiError e) {
            status = e.status;
            result = Json.obj("message", e.getMessage());
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            status = 400;
            result = Json.obj("message", "Bad request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = Json.obj("message", "Server error: " + e);
        }
        byte[] bytes;
        String type;
        if (result instanceof Raw raw) {
            bytes = raw.bytes;
            type = raw.contentType;
        } else {
            bytes = Json.GSON.toJson(result instanceof JsonElement ? result : Json.tree(result)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (Boolean.getBoolean("kym.server.log")) {
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String rawPath = ex.getRequestURI().getRawPath();
        if (!rawPath.startsWith("/api/")) {
            throw new ApiError(404, "Not found");
        }
        List<String> segs = new ArrayList<>();
        for (String s : rawPath.substring(5).split("/")) {
            segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        while (!segs.isEmpty() && segs.get(segs.size() - 1).isEmpty()) {
            segs.remove(segs.size() - 1);
        }
        String method = ex.getRequestMethod().toUpperCase();
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> params = match(r.segments, segs);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(method)) {
                continue;
            }
            Call call = new Call(ex, store, params, readBody(ex));
            synchronized (store) {
                if (r.access != Access.PUBLIC) {
                    call.account = store.authenticate(ex.getRequestHeaders().getFirst("Authorization"));
                    if (r.access == Access.USER && store.mustConfirmEmail(call.account)) {
                        throw new ApiError(403, "Please confirm your email address first");
                    }
                }
                return r.handler.handle(call);
            }
        }
        throw new ApiError(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "Not found: " + rawPath);
    }

    private static Map<String, String> match(String[] pattern, List<String> segs) {
        if (pattern.length != segs.size()) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                params.put(p.substring(1, p.length() - 1), segs.get(i));
            } else if (!p.equals(segs.get(i))) {
                return null;
            }
        }
        return params;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** One request: its path parameters, query, body and the signed-in account. */
    static final class Call {
        final HttpExchange exchange;
        final Store store;
        final Map<String, String> path;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] rawBody;
        Store.User account;

        Call(HttpExchange exchange, Store store, Map<String, String> path, byte[] rawBody) {
            this.exchange = exchange;
            this.store = store;
            this.path = path;
            this.rawBody = rawBody;
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
        }

        String body() {
            return new String(rawBody, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; an empty body or a JSON string gives an empty object. */
        JsonObject json() {
            JsonElement e = Json.parse(body());
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String q(String name) {
            return query.get(name);
        }

        String p(String name) {
            return path.get(name);
        }

        long pLong(String name) {
            try {
                return Long.parseLong(path.get(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Invalid " + name + ": " + path.get(name));
            }
        }

        /** The profile named by a path parameter: the signed-in account or one of its dependents. */
        Store.User profile(String name) {
            return store.profileOf(account, pLong(name));
        }

        /** The profile named by a body field (a user id), or the signed-in account when the field is absent. */
        Store.User profile(JsonObject body, String key) {
            Long id = Json.lng(body, key);
            return id == null ? account : store.profileOf(account, id);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }
}
