// Backend stand-in (for the app's backend): the fixed data of /backend/data.json (config, option lists,
// regions with codes and coordinates, report/gift/recharge options, articles, sensitive words, templates).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {

    final JsonObject root;
    /** Province, city and area nodes by code; parent code by code. */
    final Map<String, JsonObject> regions = new LinkedHashMap<>();
    final Map<String, String> parent = new HashMap<>();

    Data() {
        try (InputStream in = Data.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IllegalStateException("/backend/data.json is not on the class path");
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        index(root.getAsJsonArray("regions"), "0");
    }

    private void index(JsonArray nodes, String pid) {
        if (nodes == null) return;
        for (JsonElement e : nodes) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("id").getAsString();
            regions.put(id, o);
            parent.put(id, pid);
            index(o.getAsJsonArray("_child"), id);
        }
    }

    String config(String key) {
        JsonElement v = root.getAsJsonObject("config").get(key);
        return v == null ? "" : v.getAsString();
    }

    int configInt(String key) {
        try {
            return Integer.parseInt(config(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** other/getconfig: every key as {"value": "..."}. */
    JsonObject configView() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("config").entrySet()) {
            JsonObject v = new JsonObject();
            v.addProperty("value", e.getValue().getAsString());
            out.add(e.getKey(), v);
        }
        return out;
    }

    JsonArray list(String key) {
        JsonArray a = root.getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }

    /** The element of list key whose "id" is id, or null. */
    JsonObject find(String key, String id) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray optionList(String type) {
        JsonArray a = root.getAsJsonObject("options").getAsJsonArray(type);
        return a == null ? new JsonArray() : a;
    }

    /** user/getoption: the options of type whose sex ("0" any, "1" men, "2" women) is among sexIds. */
    JsonArray options(String type, String sexIds) {
        List<String> sexes = Arrays.asList((sexIds.isEmpty() ? "0,1,2" : sexIds).split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : optionList(type)) {
            JsonObject o = e.getAsJsonObject();
            if (!sexes.contains(o.get("sex").getAsString())) continue;
            out.add(label(o.get("id").getAsString(), o.get("title").getAsString()));
        }
        return out;
    }

    String title(String type, String id) {
        for (JsonElement e : optionList(type)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("title").getAsString();
            }
        }
        return "";
    }

    boolean isOption(String type, String id) {
        return !id.isEmpty() && !title(type, id).isEmpty();
    }

    /** [{id,title}] of the known ids in a list like ",3,7," or "3,7". */
    JsonArray labels(String type, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            String t = title(type, id.trim());
            if (!t.isEmpty()) out.add(label(id.trim(), t));
        }
        return out;
    }

    static JsonObject label(String id, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        return o;
    }

    /** other/getcityarr: provinces → cities → areas as {id,title,pid,_child}. */
    JsonArray cityTree() {
        return tree(root.getAsJsonArray("regions"), "0");
    }

    private JsonArray tree(JsonArray nodes, String pid) {
        JsonArray out = new JsonArray();
        if (nodes == null) return out;
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = label(n.get("id").getAsString(), n.get("title").getAsString());
            o.addProperty("pid", pid);
            if (n.has("_child")) o.add("_child", tree(n.getAsJsonArray("_child"), o.get("id").getAsString()));
            out.add(o);
        }
        return out;
    }

    String regionName(String code) {
        JsonObject o = regions.get(code);
        return o == null ? "" : o.get("title").getAsString();
    }

    /** The province code of a city code (or the code itself when it is a province). */
    String provOf(String code) {
        String p = parent.get(code);
        return p == null ? "" : p.equals("0") ? code : p;
    }

    /** The nearest area to lat/lon: {provCode, cityCode, areaName}; null when nothing has coordinates. */
    String[] locate(double lat, double lon) {
        String best = null;
        double bestD = Double.MAX_VALUE;
        for (Map.Entry<String, JsonObject> e : regions.entrySet()) {
            JsonObject o = e.getValue();
            if (!o.has("lat") || o.has("_child")) continue;
            double dLat = o.get("lat").getAsDouble() - lat;
            double dLon = (o.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestD) {
                bestD = d;
                best = e.getKey();
            }
        }
        if (best == null) return null;
        String city = parent.get(best);
        return new String[]{parent.get(city), city, regionName(best)};
    }
}
