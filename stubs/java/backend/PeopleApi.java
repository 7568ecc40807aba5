// Backend stand-in (for the app's backend): the home list, likes, the photo album with its unlock
// requests, and reports.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PeopleApi {

    private final Store s;

    PeopleApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer b) {
        b.on("index/index", true, this::home);
        b.on("collect/edit", true, this::collect);
        b.on("collect/getmylove", true, this::myLove);
        b.on("photo/batchsave", true, this::batchSave);
        b.on("photo/del", true, this::deletePhoto);
        b.on("photo/setlockstatus", true, this::setLock);
        b.on("photo/requestunLock", true, this::requestUnlock);
        b.on("photo/getrequestdetail", true, r -> white(whiteOf(r)));
        b.on("photo/audit", true, this::audit);
        b.on("report/getoption", false, r -> s.data.list("report_options"));
        b.on("report/report", true, this::report);
    }

    /** A region code parameter; the pickers' placeholder "0" counts as none. */
    static String code(Req r, String name) {
        String v = r.str(name);
        return v.equals("0") || v.equals("null") ? "" : v;
    }

    /** Whether u lives in the asked city (or province when no city, anywhere when neither). */
    static boolean inArea(String uProv, String uCity, String prov, String city) {
        if (!city.isEmpty()) return city.equals(uCity);
        return prov.isEmpty() || prov.equals(uProv);
    }

    private Object home(Req r) {
        Store.User me = r.user;
        String prov = code(r, "prov"), city = code(r, "city");
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : s.st.users.values()) {
            if (u.id.equals(me.id) || !u.status.equals("1") || !u.isNeedCompleteInfo.equals("0")) continue;
            if (!me.sex.isEmpty() && (u.sex.isEmpty() || u.sex.equals(me.sex))) continue;
            if (inArea(u.prov_code, u.city_code, prov, city)) list.add(u);
        }
        Collections.reverse(list); // newest first, VIPs ahead
        list.sort((a, b) -> Boolean.compare(s.isVip(b), s.isVip(a)));
        List<JsonObject> out = new ArrayList<>();
        for (Store.User u : Store.page(list, r.num("p", 1), r.num("num", 10))) {
            JsonObject o = s.brief(u);
            o.addProperty("location", s.data.regionName(u.city_code));
            o.addProperty("isCollected", s.likes(me.id, u.id) ? "1" : "0");
            o.addProperty("isBeCollected", s.likes(u.id, me.id) ? 1 : 0);
            o.addProperty("photo_num", String.valueOf(u.photos.size()));
            out.add(o);
        }
        return out;
    }

    private Object collect(Req r) {
        Store.User to = s.needUser(r.need("to_uid", "用户不存在"));
        if (to.id.equals(r.user.id)) throw ApiError.of("不能喜欢自己");
        String status = r.str("collect_status");
        String me = r.user.id;
        if (status.equals("1")) {
            if (!s.likes(me, to.id)) {
                Store.Collect c = new Store.Collect();
                c.from = me;
                c.to = to.id;
                c.time = Store.now();
                s.st.collects.add(c);
            }
            r.msg = "已喜欢";
        } else if (status.equals("0")) {
            s.st.collects.removeIf(c -> c.from.equals(me) && c.to.equals(to.id));
            r.msg = "已取消喜欢";
        } else {
            throw ApiError.of("参数错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("collect_status", status);
        o.addProperty("is_mutual", status.equals("1") && s.likes(to.id, me) ? "1" : "0");
        return o;
    }

    private Object myLove(Req r) {
        String me = r.user.id;
        boolean fans = r.str("type").equals("getfans");
        List<Store.Collect> list = Store.filter(s.st.collects, c -> fans ? c.to.equals(me) : c.from.equals(me));
        Collections.reverse(list);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Collect c : Store.page(list, r.num("p", 1), r.num("num", 10))) {
            Store.User other = s.user(fans ? c.from : c.to);
            if (other == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("collect_status", s.likes(me, other.id) ? "1" : "0");
            o.addProperty("isBeCollected", s.likes(other.id, me) ? 1 : 0);
            o.addProperty("location", s.data.regionName(other.city_code) + other.location_area);
            o.add("toUserAr", s.brief(other));
            out.add(o);
        }
        return out;
    }

    private Store.Photo photo(Store.User u, String img) {
        Store.Photo p = Store.find(u.photos, x -> x.img.equals(img));
        if (p == null) throw ApiError.of("照片不存在");
        return p;
    }

    private static String lock(String v) {
        if (!v.equals("0") && !v.equals("1")) throw ApiError.of("参数错误");
        return v;
    }

    private Object batchSave(Req r) {
        List<JsonElement> items = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.need("imgs_data", "请选择图片")).getAsJsonArray()) items.add(e);
        } catch (RuntimeException e) {
            if (e instanceof ApiError) throw e;
            throw ApiError.of("参数错误");
        }
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            String img = s.ownUpload(r.user, o.get("img").getAsString()).id;
            String lock = lock(o.has("lock_status") ? o.get("lock_status").getAsString() : "1");
            Store.Photo p = Store.find(r.user.photos, x -> x.img.equals(img));
            if (p == null) {
                p = new Store.Photo();
                p.img = img;
                r.user.photos.add(p);
            }
            p.lock_status = lock;
        }
        r.msg = "保存成功";
        return null;
    }

    private Object deletePhoto(Req r) {
        r.user.photos.remove(photo(r.user, r.str("img")));
        r.msg = "删除成功";
        return null;
    }

    private Object setLock(Req r) {
        photo(r.user, r.str("img")).lock_status = lock(r.str("lock_status"));
        r.msg = "设置成功";
        return null;
    }

    private static JsonObject white(Store.PhotoWhite w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", w.id);
        o.addProperty("from_uid", w.from_uid);
        o.addProperty("to_uid", w.to_uid);
        o.addProperty("audit", w.audit);
        return o;
    }

    private Object requestUnlock(Req r) {
        Store.User owner = s.needUser(r.need("uid", "用户不存在"));
        String me = r.user.id;
        if (owner.id.equals(me)) throw ApiError.of("不能申请查看自己的相册");
        Store.PhotoWhite w = Store.find(s.st.whites, x -> x.from_uid.equals(owner.id) && x.to_uid.equals(me)
                && !x.audit.equals("2"));
        if (w == null) {
            w = new Store.PhotoWhite();
            w.id = s.next("white");
            w.from_uid = owner.id;
            w.to_uid = me;
            w.time = Store.now();
            s.st.whites.add(w);
        }
        r.msg = "已发送申请";
        return white(w);
    }

    /** The unlock request of photoWhiteId, seen by one of its two users. */
    private Store.PhotoWhite whiteOf(Req r) {
        String id = r.str("photoWhiteId"), me = r.user.id;
        Store.PhotoWhite w = Store.find(s.st.whites, x -> x.id.equals(id));
        if (w == null || !(w.from_uid.equals(me) || w.to_uid.equals(me))) throw ApiError.of("申请不存在");
        return w;
    }

    private Object audit(Req r) {
        Store.PhotoWhite w = whiteOf(r);
        if (!w.from_uid.equals(r.user.id)) throw ApiError.of("无权操作");
        if (!w.audit.equals("0")) throw ApiError.of("该申请已处理");
        String audit = r.str("audit");
        if (!audit.equals("1") && !audit.equals("2")) throw ApiError.of("参数错误");
        w.audit = audit;
        r.msg = audit.equals("1") ? "已同意" : "已拒绝";
        return white(w);
    }

    private Object report(Req r) {
        String type = r.str("type");
        if (s.data.find("report_options", type) == null) throw ApiError.of("请选择举报原因");
        Store.User to = s.needUser(r.str("report_to_uid"));
        if (to.id.equals(r.user.id)) throw ApiError.of("不能举报自己");
        List<String> imgs = new ArrayList<>();
        for (String id : r.str("imgs").split(",")) if (!id.trim().isEmpty()) imgs.add(s.ownUpload(r.user, id.trim()).id);
        if (imgs.isEmpty()) throw ApiError.of("请上传相关截图");
        if (r.str("content").length() > 200) throw ApiError.of("字数限制在200个字以内");
        Store.Report rep = new Store.Report();
        rep.id = s.next("report");
        rep.uid = r.user.id;
        rep.report_to_uid = to.id;
        rep.type = type;
        rep.imgs = String.join(",", imgs);
        rep.content = r.str("content");
        rep.time = Store.now();
        s.st.reports.add(rep);
        s.sysNotice(r.user.id, "您的举报已收到，我们会尽快核实处理，感谢您的监督。");
        r.msg = "举报成功";
        return null;
    }
}
