// Stand-in for the app's own REST server (which can't be had here): JSON helpers over Gson.
package com.mitalix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;

final class Json {

    static final Gson GSON = new Gson();

    private Json() {
    }

    /** An object from key/value pairs; null values are left out, as Gson leaves out null fields. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value != null) {
            o.add(key, tree(value));
        }
    }

    static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    static JsonArray array(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    static JsonElement parse(String text) {
        if (text == null || text.isBlank()) {
            return new JsonObject();
        }
        return JsonParser.parseString(text);
    }

    static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.getAsString().trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException ex) {
            return (long) Double.parseDouble(s);
        }
    }

    static Double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) {
            return null;
        }
        return Double.parseDouble(e.getAsString().trim());
    }

    static double dbl(JsonObject o, String key, double dflt) {
        Double d = dbl(o, key);
        return d == null ? dflt : d;
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject o(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray a(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Rounds to two decimals, as nutrient values are shown. */
    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }
}
