// Backend stand-in (for the app's backend): the server's state (users, uploads, photos, likes, meet-ups,
// coins and their records, gifts, notices, IM messages), its persistence, and the JSON views the app reads.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    // ---- records ----------------------------------------------------------------------------------------

    static final class User {
        String id, mobile, mobile_prefix, password_hash, salt, login_token, ronyun_token;
        String nickname = "", sex = "", birth = "", cover = "", job = "", education = "", body_shape = "";
        String finding_relation = "", origin_prov = "", height = "", doing_cool = "", gone_splace = "";
        String happy_sources = "", happy_source_tag = "";
        String prov_code = "", city_code = "", location_area = "", lon = "", lat = "";
        int coke_fruit, coke_coin, free_meet_used;
        long vip_expire;
        String status = "1", isNeedCompleteInfo = "1", isNeedCompleteQuestion = "1", discount_alerted = "0";
        List<String> answers = new ArrayList<>();
        List<Photo> photos = new ArrayList<>();
        long created;
    }

    static final class Photo {
        String img, lock_status; // "1" open, "0" locked (private)
    }

    static final class Upload {
        String id, uid, name, file, type;
        long size, time;
    }

    static final class Collect {
        String from, to;
        long time;
    }

    /** An album unlock request: the owner (from_uid) lets the asker (to_uid) see locked photos once audit is "1". */
    static final class PhotoWhite {
        String id, from_uid, to_uid, audit = "0";
        long time;
    }

    static final class Meeting {
        String id, uid, content, theme, place, lon, lat, prov, city, status = "0"; // "1" cancelled
        List<String> imgs = new ArrayList<>(), tags = new ArrayList<>();
        long time, created; // seconds
        boolean deleted;
    }

    static final class Apply {
        String id, meet_id, uid, content, status = "0"; // "1" accepted, "2" rejected
        long created;
        boolean hidden;
    }

    /** kind "meet": a meet-up reminder about other_uid ([nickname] in content); kind "sys": a system notice. */
    static final class Notice {
        String id, uid, kind, content, other_uid = "", meet_id = "";
        long time;
    }

    /** A coin movement: kind "0" coin/fruit record, "1" withdrawal. */
    static final class Finance {
        String id, uid, kind, label, currency; // "fruit" | "coin"
        int amount;
        long time;
        String account, real_name, pay_type, fee, status;
    }

    static final class Order {
        String order_no, uid, scene, option_id, pay_type, price, status = "0"; // "1" paid
        long time, paid_time;
    }

    static final class GiftSend {
        String id, from_uid, to_uid, ask_id, audit = "0"; // "1" accepted, "2" refused (returned)
        int coke_coin;
        long time;
    }

    /** A woman (from_uid) asks a man (to_uid) for a gift; audit "1" when he sent one, "2" when he refused. */
    static final class GiftAsk {
        String id, from_uid, to_uid, audit = "0";
        long time;
    }

    static final class Report {
        String id, uid, report_to_uid, type, imgs, content;
        long time;
    }

    static final class MassLog {
        int id, type; // 0 text, 1 voice
        String uid, content, voice_time = "";
        int delivered;
        long time;
        boolean deleted;
    }

    static final class Msg {
        long messageId, sentTime;
        String senderUserId, targetId, objectName, content;
        int conversationType;
    }

    static final class State {
        Map<String, Long> seq = new HashMap<>();
        Map<String, String> codes = new HashMap<>();
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, Upload> uploads = new LinkedHashMap<>();
        List<Collect> collects = new ArrayList<>();
        List<PhotoWhite> whites = new ArrayList<>();
        List<Meeting> meetings = new ArrayList<>();
        List<Apply> applies = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Finance> finance = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<GiftSend> gifts = new ArrayList<>();
        List<GiftAsk> asks = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
        List<MassLog> massLogs = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
    }

    final Data data = new Data();
    State st = new State();
    /** "http://127.0.0.1:port", set when the server is bound; every URL handed out starts with it. */
    String host = "";
    private final File stateFile;
    private final File filesDir;
    private final Map<String, byte[]> hiddenCache = new HashMap<>();

    Store(File stateFile) {
        this.stateFile = stateFile;
        try {
            if (stateFile != null) {
                filesDir = new File(stateFile.getAbsolutePath() + ".files");
                if (stateFile.isFile()) {
                    try (Reader in = new InputStreamReader(new FileInputStream(stateFile), StandardCharsets.UTF_8)) {
                        State loaded = GSON.fromJson(in, State.class);
                        if (loaded != null) st = loaded;
                    }
                }
            } else {
                filesDir = Files.createTempDirectory("backend-files").toFile();
                filesDir.deleteOnExit();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        filesDir.mkdirs();
    }

    /** Writes the state file (when there is one): to a temp file, then renamed over it. */
    void save() {
        if (stateFile == null) return;
        File tmp = new File(stateFile.getAbsolutePath() + ".tmp");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(st, w);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            Files.move(tmp.toPath(), stateFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- ids, time, lookups -------------------------------------------------------------------------------

    String next(String kind) {
        long start = kind.equals("user") ? 10001 : 1;
        long v = st.seq.containsKey(kind) ? st.seq.get(kind) + 1 : start;
        st.seq.put(kind, v);
        return String.valueOf(v);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static long nowSec() {
        return now() / 1000;
    }

    static String fmt(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(ZONE);
        return f.format(new Date(ms));
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : d) s.append(String.format("%02x", x));
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    /** Page p (1-based) of num rows. */
    static <T> List<T> page(List<T> list, int p, int num) {
        int from = Math.max(0, (Math.max(p, 1) - 1) * Math.max(num, 1));
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(num, 1))));
    }

    User user(String id) {
        return id == null ? null : st.users.get(id);
    }

    /** The user, or an ApiError "用户不存在". */
    User needUser(String id) {
        User u = user(id);
        if (u == null) throw ApiError.of("用户不存在");
        return u;
    }

    User byMobile(String mobile) {
        for (User u : st.users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : st.users.values()) if (token.equals(u.login_token)) return u;
        return null;
    }

    User byImToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : st.users.values()) if (token.equals(u.ronyun_token)) return u;
        return null;
    }

    User newUser(String mobile, String prefix, String password) {
        User u = new User();
        u.id = next("user");
        u.mobile = mobile;
        u.mobile_prefix = prefix;
        setPassword(u, password);
        u.ronyun_token = token(24);
        u.created = now();
        st.users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String password) {
        u.salt = token(8);
        u.password_hash = hash(u.salt, password);
        u.login_token = token(16); // a new password signs every old session out
    }

    void setUserField(String mobile, String key, String value) {
        User u = byMobile(mobile);
        if (u == null) throw new IllegalArgumentException("no user with mobile " + mobile);
        switch (key) {
            case "vip_end_time":
            case "vip_days":
                long days = Long.parseLong(value);
                u.vip_expire = days <= 0 ? 0 : now() + days * 86400000L;
                return;
            case "city":
                if (!data.regions.containsKey(value)) throw new IllegalArgumentException("unknown city code " + value);
                u.city_code = value;
                u.prov_code = data.provOf(value);
                return;
            case "password":
                setPassword(u, value);
                return;
            default:
                JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
                if (!o.has(key)) throw new IllegalArgumentException("no user field " + key);
                o.addProperty(key, value);
                st.users.put(u.id, GSON.fromJson(o, User.class));
        }
    }

    boolean isVip(User u) {
        return u.vip_expire > now();
    }

    boolean likes(String from, String to) {
        for (Collect c : st.collects) if (c.from.equals(from) && c.to.equals(to)) return true;
        return false;
    }

    // ---- coins, notices, messages -----------------------------------------------------------------------

    /** Moves cola fruit (men's coins) and records it. */
    void fruit(User u, int delta, String label) {
        u.coke_fruit += delta;
        record(u, "0", label, "fruit", delta);
    }

    /** Moves cola coin (women's coins) and records it. */
    void coin(User u, int delta, String label) {
        u.coke_coin += delta;
        record(u, "0", label, "coin", delta);
    }

    Finance record(User u, String kind, String label, String currency, int amount) {
        Finance f = new Finance();
        f.id = next("finance");
        f.uid = u.id;
        f.kind = kind;
        f.label = label;
        f.currency = currency;
        f.amount = amount;
        f.time = now();
        st.finance.add(f);
        return f;
    }

    /** A meet-up reminder for uid about otherUid; content holds "[nickname]" in quotes. */
    void meetNotice(String uid, String otherUid, String meetId, String content) {
        Notice n = new Notice();
        n.id = next("notice");
        n.uid = uid;
        n.kind = "meet";
        n.other_uid = otherUid;
        n.meet_id = meetId;
        n.content = content;
        n.time = now();
        st.notices.add(n);
    }

    void sysNotice(String uid, String content) {
        Notice n = new Notice();
        n.id = next("notice");
        n.uid = uid;
        n.kind = "sys";
        n.content = content;
        n.time = now();
        st.notices.add(n);
    }

    Msg message(String sender, String target, int conversationType, String objectName, String content) {
        Msg m = new Msg();
        m.messageId = Long.parseLong(next("message"));
        m.senderUserId = sender;
        m.targetId = target;
        m.conversationType = conversationType;
        m.objectName = objectName;
        m.content = content;
        m.sentTime = now();
        st.messages.add(m);
        return m;
    }

    // ---- payment ---------------------------------------------------------------------------------------

    boolean payOrder(String orderNo) {
        Order o = find(st.orders, x -> x.order_no.equals(orderNo));
        if (o == null || o.status.equals("1")) return false;
        User u = user(o.uid);
        JsonObject opt = rechargeOption(o.scene, o.option_id);
        if (u == null || opt == null) return false;
        o.status = "1";
        o.paid_time = now();
        if (o.scene.equals("vip")) {
            long days = Long.parseLong(opt.get("day").getAsString());
            u.vip_expire = Math.max(u.vip_expire, now()) + days * 86400000L;
            int bonus = intOf(opt, "send_coke_fruit");
            if (bonus > 0) fruit(u, bonus, "VIP赠送可乐果");
            sysNotice(u.id, "您已成功开通VIP会员" + days + "天");
        } else {
            fruit(u, intOf(opt, "num") + intOf(opt, "bonus"), "充值可乐果");
        }
        return true;
    }

    JsonObject rechargeOption(String scene, String id) {
        JsonObject all = data.root.getAsJsonObject("recharge");
        if (!all.has(scene)) return null;
        for (com.google.gson.JsonElement e : all.getAsJsonArray(scene)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) ? Integer.parseInt(o.get(key).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- uploads and pages -------------------------------------------------------------------------------

    Upload saveUpload(User u, Req.Part p) {
        if (p.data.length == 0) throw ApiError.of("上传的文件为空");
        Upload up = new Upload();
        up.id = next("file");
        up.uid = u.id;
        up.name = p.filename;
        String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
        up.file = up.id + ext;
        up.type = p.type;
        up.size = p.data.length;
        up.time = now();
        try {
            Files.write(new File(filesDir, up.file).toPath(), p.data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        st.uploads.put(up.id, up);
        return up;
    }

    /** An upload of u, or an ApiError. */
    Upload ownUpload(User u, String id) {
        Upload up = st.uploads.get(id);
        if (up == null || !up.uid.equals(u.id)) throw ApiError.of("图片不存在");
        return up;
    }

    String fileUrl(String id) {
        Upload up = st.uploads.get(id);
        return up == null ? "" : host + "/files/" + up.file;
    }

    /** URL of a locked photo for viewers without the owner's approval: a coarse, unrecognisable copy. */
    String hiddenUrl(String id) {
        Upload up = st.uploads.get(id);
        return up == null ? "" : host + "/files/hidden/" + up.id + ".png";
    }

    /** Non-API GET paths: uploaded files, hidden copies, gift icons, article pages. {contentType, bytes} or null. */
    Object[] page(String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/files/hidden/")) {
            String id = path.substring(14).replace(".png", "");
            Upload up = st.uploads.get(id);
            if (up == null) return null;
            byte[] png = hiddenCache.get(id);
            if (png == null) {
                png = hidden(Files.readAllBytes(new File(filesDir, up.file).toPath()));
                hiddenCache.put(id, png);
            }
            return new Object[]{"image/png", png};
        }
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            for (Upload up : st.uploads.values()) {
                if (up.file.equals(name)) {
                    return new Object[]{up.type, Files.readAllBytes(new File(filesDir, up.file).toPath())};
                }
            }
            return null;
        }
        if (path.matches("/static/gift_\\d+\\.png")) {
            JsonObject g = data.find("gifts", path.replaceAll("\\D", ""));
            return g == null ? null : new Object[]{"image/png", giftIcon(g.get("color").getAsString())};
        }
        String article = null;
        if (path.matches("/articles/\\d+\\.html")) article = path.replaceAll("\\D", "");
        if (path.equals("/home/index/articleDetails")) article = q.get("id");
        if (article != null) {
            JsonObject a = data.find("articles", article);
            if (a == null) return null;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width\"><title>" + a.get("title").getAsString() + "</title></head><body>"
                    + "<h2>" + a.get("title").getAsString() + "</h2>" + a.get("content").getAsString() + "</body></html>";
            return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
        }
        return null;
    }

    /** The image shrunk to 6 px wide and blown up again; undecodable data gives a grey square. */
    private static byte[] hidden(byte[] src) throws IOException {
        BufferedImage in = null;
        try {
            in = ImageIO.read(new ByteArrayInputStream(src));
        } catch (IOException | RuntimeException ignored) {
        }
        BufferedImage out = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        if (in == null) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, 240, 240);
        } else {
            BufferedImage tiny = new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB);
            Graphics2D t = tiny.createGraphics();
            t.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            t.drawImage(in, 0, 0, 6, 6, null);
            t.dispose();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(tiny, 0, 0, 240, 240, null);
        }
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(out, "png", b);
        return b.toByteArray();
    }

    /** A round gift token in the gift's colour. */
    private static byte[] giftIcon(String hex) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.decode(hex));
        g.fillOval(8, 8, 80, 80);
        g.setColor(Color.WHITE);
        g.fillOval(30, 30, 36, 36);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    // ---- views ------------------------------------------------------------------------------------------

    String coverPath(User u) {
        return u.cover.isEmpty() ? "" : fileUrl(u.cover);
    }

    /** VIP days left as text, "0" when not VIP. */
    String vipDays(User u) {
        long left = u.vip_expire - now();
        return left <= 0 ? "0" : String.valueOf((left + 86399999L) / 86400000L);
    }

    String age(User u) {
        try {
            long birthMs = Long.parseLong(u.birth) * 1000;
            java.util.Calendar b = java.util.Calendar.getInstance(ZONE), n = java.util.Calendar.getInstance(ZONE);
            b.setTimeInMillis(birthMs);
            int age = n.get(java.util.Calendar.YEAR) - b.get(java.util.Calendar.YEAR);
            if (n.get(java.util.Calendar.DAY_OF_YEAR) < b.get(java.util.Calendar.DAY_OF_YEAR)) age--;
            return String.valueOf(Math.max(age, 0));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The fields every "userAr" of the app reads. */
    JsonObject brief(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("uid", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("coverPath", coverPath(u));
        o.addProperty("vip_end_time", vipDays(u));
        o.addProperty("sex", u.sex);
        o.addProperty("age", age(u));
        o.addProperty("job_cn", data.title("job", u.job));
        o.addProperty("doing_cool", u.doing_cool);
        o.addProperty("happy_source_tag_cn", data.title("happy_source", u.happy_source_tag));
        o.addProperty("location_city", data.regionName(u.city_code));
        o.addProperty("location_area", u.location_area);
        return o;
    }

    /** brief plus the profile details a meet-up detail shows. */
    JsonObject profile(User u) {
        JsonObject o = brief(u);
        o.addProperty("height", u.height);
        o.addProperty("body_shape_cn", data.title("body_shape", u.body_shape));
        o.addProperty("finding_relation_cn", data.title("finding_relation", u.finding_relation));
        o.addProperty("education_cn", data.title("education", u.education));
        o.add("gone_splace_arr", data.labels("gone_splace", u.gone_splace));
        o.add("happy_sources_arr", data.labels("happy_source", u.happy_sources));
        return o;
    }

    /** auth/reg and auth/login: the login entity. */
    JsonObject loginEntity(User u) {
        JsonObject ar = brief(u);
        ar.addProperty("mobile", u.mobile);
        ar.addProperty("coke_fruit", String.valueOf(u.coke_fruit));
        ar.addProperty("coke_coin", String.valueOf(u.coke_coin));
        ar.addProperty("ongoing_meeting_num", String.valueOf(ongoingMeetings(u)));
        JsonObject o = new JsonObject();
        o.addProperty("login_token", u.login_token);
        o.addProperty("ronyun_token", u.ronyun_token);
        o.add("userAr", ar);
        return o;
    }

    /** user/getuserinfo: the full record for its owner, the public part with like flags for others. */
    JsonObject userInfo(User u, User viewer) {
        boolean own = viewer != null && viewer.id.equals(u.id);
        JsonObject o = profile(u);
        o.addProperty("birth", u.birth);
        o.addProperty("cover", u.cover);
        o.addProperty("status", u.status);
        for (String type : new String[]{"job", "education", "body_shape", "finding_relation"}) {
            o.addProperty(type, type.equals("job") ? u.job : type.equals("education") ? u.education
                    : type.equals("body_shape") ? u.body_shape : u.finding_relation);
        }
        o.addProperty("origin_prov", u.origin_prov);
        o.addProperty("origin_prov_cn", data.regionName(u.origin_prov));
        o.addProperty("gone_splace", u.gone_splace);
        o.addProperty("happy_sources", u.happy_sources);
        o.addProperty("happy_source_tag", u.happy_source_tag);
        boolean approved = viewer != null && find(st.whites, w -> w.from_uid.equals(u.id)
                && w.to_uid.equals(viewer.id) && w.audit.equals("1")) != null;
        JsonArray imgs = new JsonArray();
        for (Photo p : u.photos) {
            JsonObject i = new JsonObject();
            boolean open = p.lock_status.equals("1");
            i.addProperty("img", p.img);
            i.addProperty("imgPath", open || own || approved ? fileUrl(p.img) : hiddenUrl(p.img));
            i.addProperty("imgResStatus", open ? "1" : own ? "2" : approved ? "1" : "3");
            imgs.add(i);
        }
        o.add("imgsArr", imgs);
        o.addProperty("is_love", viewer != null && likes(viewer.id, u.id) ? "1" : "0");
        o.addProperty("is_be_love", viewer != null && likes(u.id, viewer.id) ? 1 : 0);
        o.addProperty("ongoing_meeting_num", String.valueOf(ongoingMeetings(u)));
        JsonObject stats = new JsonObject();
        stats.addProperty("responseRate", responseRate(u));
        stats.addProperty("countMyLove", String.valueOf(filter(st.collects, c -> c.from.equals(u.id)).size()));
        stats.addProperty("countMyFans", String.valueOf(filter(st.collects, c -> c.to.equals(u.id)).size()));
        o.add("centerStatistics", stats);
        if (own) {
            o.addProperty("mobile", u.mobile);
            o.addProperty("coke_fruit", String.valueOf(u.coke_fruit));
            o.addProperty("coke_coin", String.valueOf(u.coke_coin));
            o.addProperty("restAddMeetFreeCount", String.valueOf(freeMeets(u)));
            o.addProperty("isNeedCompleteInfo", u.isNeedCompleteInfo);
            o.addProperty("isNeedCompleteQuestion", u.isNeedCompleteQuestion);
            o.addProperty("isNeedAlertDiscountInCenter",
                    u.sex.equals("1") && !isVip(u) && u.discount_alerted.equals("0") ? "1" : "0");
        }
        return o;
    }

    /** Free meet-up publishes left: a man with VIP gets VIP_FREE_MEET_COUNT. */
    int freeMeets(User u) {
        if (!u.sex.equals("1") || !isVip(u)) return 0;
        return Math.max(0, data.configInt("VIP_FREE_MEET_COUNT") - u.free_meet_used);
    }

    /** Share of sign-ups to u's meet-ups that u answered; "100%" while there are none. */
    String responseRate(User u) {
        int all = 0, answered = 0;
        for (Apply a : st.applies) {
            Meeting m = meeting(a.meet_id);
            if (m == null || !m.uid.equals(u.id)) continue;
            all++;
            if (!a.status.equals("0")) answered++;
        }
        return all == 0 ? "100%" : (answered * 100 / all) + "%";
    }

    Meeting meeting(String id) {
        return find(st.meetings, m -> m.id.equals(id));
    }

    /** "0" ongoing, "1" cancelled, "3" ended (its day is over). */
    static String meetStatus(Meeting m) {
        if (m.status.equals("1")) return "1";
        return nowSec() >= m.time + 86400 ? "3" : "0";
    }

    int ongoingMeetings(User u) {
        int n = 0;
        for (Meeting m : st.meetings) {
            if (m.deleted || !meetStatus(m).equals("0")) continue;
            if (m.uid.equals(u.id) || find(st.applies, a -> a.meet_id.equals(m.id) && a.uid.equals(u.id)
                    && !a.status.equals("2")) != null) n++;
        }
        return n;
    }
}
