// Stand-in for the app's backend (Url.APP_API_BASE, not reachable here) and for the SMS gateway and the
// IM service: a small local HTTP server (JDK HttpServer + Gson) that keeps its state in memory (optionally in
// a JSON file) and answers every endpoint the app calls with the envelope {"code","msg","data"}.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One endpoint: gets the parsed request, returns the envelope's data (or throws ApiError). */
    interface Api {
        Object call(Req r);
    }

    private static final class Route {
        final boolean session;
        final Api api;

        Route(boolean session, Api api) {
            this.session = session;
            this.api = api;
        }
    }

    private static final int MAX_BODY = 30 * 1024 * 1024;

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    /** The last 1000 API request lines received (method and URI), as a server's access log keeps them. */
    private final List<String> requestLines = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private int port;

    private BackendServer(File stateFile) {
        store = new Store(stateFile);
        new AccountApi(store).routes(this);
        new PeopleApi(store).routes(this);
        new MeetApi(store).routes(this);
        new MoneyApi(store).routes(this);
        new ChatApi(store).routes(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port), state in memory. */
    public static BackendServer start(int port) {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port; with a state file the state is loaded from it and saved after each request. */
    public static BackendServer start(int port, File stateFile) {
        BackendServer s = new BackendServer(stateFile);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.port = s.http.getAddress().getPort();
        s.store.host = "http://127.0.0.1:" + s.port;
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    void on(String path, boolean session, Api api) {
        routes.put(path.toLowerCase(), new Route(session, api));
    }

    // ---- accessors for tests --------------------------------------------------------------------------

    /** The API request lines received so far (e.g. "POST /api/auth/reg", the last 1000), a copy. */
    public List<String> requestLines() {
        synchronized (requestLines) {
            return new ArrayList<>(requestLines);
        }
    }

    /** The last SMS code made for that mobile (null if none). */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.st.codes.get(mobile);
        }
    }

    /** The user's record as the server holds it (a copy), or null. */
    public JsonObject userByMobile(String mobile) {
        synchronized (store) {
            Store.User u = store.byMobile(mobile);
            return u == null ? null : Store.GSON.toJsonTree(u).getAsJsonObject();
        }
    }

    /**
     * Sets one field of a user's record for test setup: any field of userByMobile's record (coke_fruit,
     * coke_coin, sex, nickname, status, ...), plus "vip_end_time" (VIP days from now), "city" (a city code of
     * data.json; sets province and city) and "password".
     */
    public void setUserField(String mobile, String key, String value) {
        synchronized (store) {
            store.setUserField(mobile, key, value);
            store.save();
        }
    }

    /** Makes a user with a completed profile (no SMS step); returns its id. */
    public String addUser(String mobile, String password, String sex, String nickname, String cityCode) {
        synchronized (store) {
            Store.User u = store.newUser(mobile, "186", password);
            u.sex = sex;
            u.nickname = nickname;
            u.birth = String.valueOf(System.currentTimeMillis() / 1000 - 25L * 365 * 86400);
            u.isNeedCompleteInfo = "0";
            u.isNeedCompleteQuestion = "0";
            if (cityCode != null && !cityCode.isEmpty()) store.setUserField(mobile, "city", cityCode);
            store.save();
            return u.id;
        }
    }

    /** The order number of the user's latest recharge order, or null. */
    public String lastOrderNo(String mobile) {
        synchronized (store) {
            Store.User u = store.byMobile(mobile);
            String no = null;
            for (Store.Order o : store.st.orders) if (u != null && o.uid.equals(u.id)) no = o.order_no;
            return no;
        }
    }

    /** The billing service's notice that an order was paid: credits VIP days / cola fruit. */
    public boolean payOrder(String orderNo) {
        synchronized (store) {
            boolean ok = store.payOrder(orderNo);
            store.save();
            return ok;
        }
    }

    /** Everything the server holds (a copy), for checks the accessors above don't cover. */
    public JsonObject state() {
        synchronized (store) {
            return Store.GSON.toJsonTree(store.st).getAsJsonObject();
        }
    }

    // ---- HTTP -----------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD")) {
                Map<String, String> q = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), q);
                Object[] page;
                synchronized (store) {
                    page = store.page(path, q);
                }
                if (page == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, (String) page[0], (byte[]) page[1]);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        synchronized (requestLines) {
            requestLines.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (requestLines.size() > 1000) requestLines.remove(0);
        }
        Req r = new Req();
        r.path = path;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readBody(ex.getRequestBody());
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        } else if (body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }

        JsonObject env = new JsonObject();
        int status = 200;
        Route route = routes.get(path.toLowerCase());
        synchronized (store) {
            try {
                if (route == null) {
                    status = 404;
                    throw new ApiError(0, "接口不存在: " + path);
                }
                r.user = store.byToken(r.str("login_token"));
                if (route.session && r.user == null) throw new ApiError(-1002, "登录已失效，请重新登录");
                Object data = route.api.call(r);
                env.addProperty("code", 1);
                env.addProperty("msg", r.msg);
                env.add("data", data == null ? new JsonObject() : data instanceof JsonElement
                        ? (JsonElement) data : Store.GSON.toJsonTree(data));
                if (r.extra != null) env.add("extraData", r.extra);
                store.save();
            } catch (ApiError e) {
                env.addProperty("code", e.code);
                env.addProperty("msg", e.getMessage());
                env.add("data", new JsonObject());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                env.addProperty("code", 0);
                env.addProperty("msg", "服务器错误");
                env.add("data", new JsonObject());
            }
        }
        send(ex, status, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new IOException("request body too large");
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    /** Splits a multipart/form-data body: parts with a filename go to r.files, the others to r.params. */
    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, blank, start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head), t = PART_TYPE.matcher(head);
            if (n.find()) {
                if (f.find()) {
                    Req.Part p = new Req.Part();
                    p.filename = f.group(1);
                    p.type = t.find() ? t.group(1).trim() : "application/octet-stream";
                    p.data = content;
                    r.files.put(n.group(1), p);
                } else {
                    r.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** java backend.BackendServer [port [stateFile]]: serves until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("backend stand-in: " + s.baseUrl());
    }
}
