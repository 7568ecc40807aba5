// Backend stand-in (for the app's backend): one parsed API request.
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

final class Req {

    /** An uploaded file of a multipart body. */
    static final class Part {
        String filename;
        String type;
        byte[] data;
    }

    String path;
    /** Query, form and multipart text fields together. */
    final Map<String, String> params = new HashMap<>();
    /** Multipart file parts by field name, sorted (files[0], files[1], ...). */
    final Map<String, Part> files = new TreeMap<>(Req::compareNames);
    /** The signed-in user (null on public endpoints without a valid login_token). */
    Store.User user;
    String msg = "操作成功";
    /** Optional envelope "extraData". */
    JsonObject extra;

    /** The parameter, trimmed; "" when absent. */
    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter, or an ApiError with msg when it is empty. */
    String need(String name, String msg) {
        String v = str(name);
        if (v.isEmpty()) throw new ApiError(0, msg);
        return v;
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Natural order of field names so that files[10] comes after files[9]. */
    private static int compareNames(String a, String b) {
        String da = a.replaceAll("\\D", ""), db = b.replaceAll("\\D", "");
        String pa = a.replaceAll("\\d", ""), pb = b.replaceAll("\\d", "");
        if (pa.equals(pb) && !da.isEmpty() && !db.isEmpty() && da.length() < 10 && db.length() < 10) {
            int c = Integer.compare(Integer.parseInt(da), Integer.parseInt(db));
            if (c != 0) return c;
        }
        return a.compareTo(b);
    }
}
