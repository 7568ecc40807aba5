// Backend stand-in (for the app's backend): meet-ups (publish, list, detail, sign up, choose, cancel,
// delete) and the meet-up reminders / system notices they write.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MeetApi {

    private final Store s;

    MeetApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer b) {
        b.on("meetting/getlist", true, this::list);
        b.on("meetting/getdetail", true, this::detail);
        b.on("meetting/apply", true, this::apply);
        b.on("meetting/addmeetting", true, this::add);
        b.on("meetting/getmymeetlist", true, this::myList);
        b.on("meetting/cancel", true, this::cancel);
        b.on("meetting/del", true, this::delete);
        b.on("meetting/getapplylist", true, this::applyList);
        b.on("meetting/choose", true, this::choose);
        b.on("meetting/getMyMeettingNoticeList", true, r -> notices(r, "meet"));
        b.on("meetting/getMySystemNoticeList", true, r -> notices(r, "sys"));
    }

    private Store.Meeting meeting(Req r) {
        Store.Meeting m = s.meeting(r.str("meettingId"));
        if (m == null || m.deleted) throw ApiError.of("约会不存在");
        return m;
    }

    private Store.Apply myApply(Store.Meeting m, Store.User u) {
        return Store.find(s.st.applies, a -> a.meet_id.equals(m.id) && a.uid.equals(u.id));
    }

    private int applyCount(Store.Meeting m) {
        return Store.filter(s.st.applies, a -> a.meet_id.equals(m.id)).size();
    }

    /** The fields shared by the list row, the detail and my-list row. */
    private JsonObject view(Store.Meeting m, Store.User viewer) {
        Store.User owner = s.user(m.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("uid", m.uid);
        o.add("userAr", s.profile(owner));
        o.addProperty("age", s.age(owner));
        o.addProperty("responseRate", s.responseRate(owner));
        o.addProperty("meetting_theme", m.theme);
        o.addProperty("meetting_theme_cn", s.data.title("meetting_theme", m.theme));
        o.add("condition_tag_arr", s.data.labels("condition_tag", String.join(",", m.tags)));
        o.addProperty("content", m.content);
        JsonArray imgs = new JsonArray();
        for (String id : m.imgs) imgs.add(s.fileUrl(id));
        o.add("imgs", imgs);
        o.addProperty("meetting_splace", m.place);
        o.addProperty("meetting_lat", m.lat);
        o.addProperty("meetting_lon", m.lon);
        o.addProperty("meetting_time", String.valueOf(m.time));
        o.addProperty("create_time", String.valueOf(m.created));
        o.addProperty("meetting_status", Store.meetStatus(m));
        o.addProperty("count_apply", String.valueOf(applyCount(m)));
        o.addProperty("is_love", s.likes(viewer.id, m.uid) ? "1" : "0");
        return o;
    }

    private Object list(Req r) {
        String prov = PeopleApi.code(r, "prov"), city = PeopleApi.code(r, "city"), sex = r.str("sex");
        List<Store.Meeting> list = new ArrayList<>();
        for (Store.Meeting m : s.st.meetings) {
            Store.User owner = s.user(m.uid);
            if (m.deleted || !Store.meetStatus(m).equals("0") || owner == null || !owner.status.equals("1")) continue;
            if ((sex.equals("1") || sex.equals("2")) && !owner.sex.equals(sex)) continue;
            if (PeopleApi.inArea(m.prov, m.city, prov, city)) list.add(m);
        }
        Collections.reverse(list);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Meeting m : Store.page(list, r.num("p", 1), r.num("num", 10))) out.add(view(m, r.user));
        return out;
    }

    /** is_apply: "0" none, "1" waiting, "2" refused, "3" accepted. */
    private Object detail(Req r) {
        Store.Meeting m = meeting(r);
        JsonObject o = view(m, r.user);
        Store.Apply a = myApply(m, r.user);
        o.addProperty("is_apply", a == null ? "0" : a.status.equals("0") ? "1" : a.status.equals("2") ? "2" : "3");
        return o;
    }

    private Object apply(Req r) {
        Store.Meeting m = meeting(r);
        Store.User u = r.user;
        if (m.uid.equals(u.id)) throw ApiError.of("不能报名自己发布的约会");
        if (!Store.meetStatus(m).equals("0")) throw ApiError.of("该约会已结束");
        if (myApply(m, u) != null) throw ApiError.of("您已报名过该约会");
        String content = r.str("content");
        if (content.length() > 100) throw ApiError.of("字数限制在100个字以内");
        if (u.sex.equals("1")) {
            int cost = s.data.configInt("MAN_APPLY_MEETTING_COST_COKE_FRUIT");
            if (u.coke_fruit < cost) throw ApiError.of("您的可乐果不足，请先前去充值");
            if (cost > 0) s.fruit(u, -cost, "报名约会");
        }
        Store.Apply a = new Store.Apply();
        a.id = s.next("apply");
        a.meet_id = m.id;
        a.uid = u.id;
        a.content = content;
        a.created = Store.nowSec();
        s.st.applies.add(a);
        s.meetNotice(m.uid, u.id, m.id, "你发布的约会收到了\"[nickname]\"的报名，快去看看吧");
        r.msg = "报名成功";
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        return o;
    }

    private Object add(Req r) {
        Store.User u = r.user;
        if (!u.sex.equals("1") && !u.sex.equals("2")) throw ApiError.of("请先完善资料");
        String content = r.need("content", "请输入约会内容");
        if (content.length() > 200) throw ApiError.of("字数限制在200个字以内");
        for (JsonElement w : s.data.list("sensitive_words")) {
            if (content.contains(w.getAsString())) throw ApiError.of("请勿输入敏感词汇");
        }
        List<String> imgs = new ArrayList<>();
        for (String id : r.str("imgs").split(",")) if (!id.trim().isEmpty()) imgs.add(s.ownUpload(u, id.trim()).id);
        if (imgs.isEmpty()) throw ApiError.of("请上传图片");
        if (imgs.size() > 3) throw ApiError.of("最多上传3张图片");
        String theme = r.str("meetting_theme");
        if (!s.data.isOption("meetting_theme", theme)) throw ApiError.of("请选择主题");
        List<String> tags = new ArrayList<>();
        for (String id : r.str("condition_tag").split(",")) {
            if (id.trim().isEmpty()) continue;
            if (!s.data.isOption("condition_tag", id.trim())) throw ApiError.of("条件标签不存在");
            tags.add(id.trim());
        }
        if (tags.size() > 3) throw ApiError.of("最多选择3个条件标签");
        String place = r.need("meetting_splace", "请选择约会地点");
        long time;
        try {
            time = Long.parseLong(r.str("meetting_time"));
        } catch (NumberFormatException e) {
            throw ApiError.of("请选择约会时间");
        }
        if (time + 86400 <= Store.nowSec()) throw ApiError.of("约会时间已过，请重新选择");

        boolean free = false;
        if (u.sex.equals("1")) {
            if (s.freeMeets(u) > 0) {
                free = true;
                u.free_meet_used++;
            } else {
                int cost = s.data.configInt("MAN_PUBLISH_MEETTING_COST_COKE_FRUIT");
                if (u.coke_fruit < cost) throw ApiError.of("您的可乐果不足，请先前去充值");
                if (cost > 0) s.fruit(u, -cost, "发布约会");
            }
        }
        Store.Meeting m = new Store.Meeting();
        m.id = s.next("meeting");
        m.uid = u.id;
        m.content = content;
        m.imgs = imgs;
        m.theme = theme;
        m.tags = tags;
        m.place = place;
        m.lon = r.str("meetting_lon").isEmpty() ? u.lon : r.str("meetting_lon");
        m.lat = r.str("meetting_lat").isEmpty() ? u.lat : r.str("meetting_lat");
        m.prov = PeopleApi.code(r, "prov").isEmpty() ? u.prov_code : PeopleApi.code(r, "prov");
        m.city = PeopleApi.code(r, "city").isEmpty() && PeopleApi.code(r, "prov").isEmpty() ? u.city_code : PeopleApi.code(r, "city");
        m.time = time;
        m.created = Store.nowSec();
        s.st.meetings.add(m);
        r.msg = "发布成功";
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("is_free", free ? "1" : "0");
        return o;
    }

    private Object myList(Req r) {
        String status = r.str("meetting_status");
        Store.User u = r.user;
        List<Store.Meeting> list = new ArrayList<>();
        for (Store.Meeting m : s.st.meetings) {
            if (!Store.meetStatus(m).equals(status)) continue;
            Store.Apply a = myApply(m, u);
            if (m.uid.equals(u.id) ? !m.deleted : a != null && !a.hidden) list.add(m);
        }
        Collections.reverse(list);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Meeting m : Store.page(list, r.num("p", 1), r.num("num", 10))) {
            JsonObject o = view(m, u);
            Store.Apply a = myApply(m, u);
            o.addProperty("applyStatus", a == null ? "0" : a.status);
            out.add(o);
        }
        return out;
    }

    private Object cancel(Req r) {
        Store.Meeting m = meeting(r);
        if (!m.uid.equals(r.user.id)) throw ApiError.of("无权操作");
        if (!Store.meetStatus(m).equals("0")) throw ApiError.of("该约会已结束");
        m.status = "1";
        for (Store.Apply a : s.st.applies) {
            if (a.meet_id.equals(m.id) && !a.status.equals("2")) {
                s.meetNotice(a.uid, m.uid, m.id, "你报名的约会已被\"[nickname]\"取消");
            }
        }
        r.msg = "已取消";
        return null;
    }

    private Object delete(Req r) {
        Store.Meeting m = meeting(r);
        if (Store.meetStatus(m).equals("0")) throw ApiError.of("进行中的约会不能删除");
        if (m.uid.equals(r.user.id)) {
            m.deleted = true;
        } else {
            Store.Apply a = myApply(m, r.user);
            if (a == null) throw ApiError.of("约会不存在");
            a.hidden = true;
        }
        r.msg = "删除成功";
        return null;
    }

    private Object applyList(Req r) {
        Store.Meeting m = meeting(r);
        if (!m.uid.equals(r.user.id)) throw ApiError.of("无权查看");
        List<Store.Apply> list = Store.filter(s.st.applies, a -> a.meet_id.equals(m.id));
        Collections.reverse(list);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Apply a : Store.page(list, r.num("p", 1), r.num("num", 10))) {
            Store.User u = s.user(a.uid);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("uid", a.uid);
            o.add("userAr", s.brief(u));
            o.addProperty("content", a.content);
            o.addProperty("apply_status", a.status);
            o.addProperty("is_like", s.likes(r.user.id, a.uid) ? "1" : "0");
            o.addProperty("create_time", String.valueOf(a.created));
            out.add(o);
        }
        return out;
    }

    private Object choose(Req r) {
        String id = r.str("applyId"), status = r.str("apply_status");
        Store.Apply a = Store.find(s.st.applies, x -> x.id.equals(id));
        Store.Meeting m = a == null ? null : s.meeting(a.meet_id);
        if (m == null || m.deleted) throw ApiError.of("报名不存在");
        if (!m.uid.equals(r.user.id)) throw ApiError.of("无权操作");
        if (!Store.meetStatus(m).equals("0")) throw ApiError.of("该约会已结束");
        if (!status.equals("1") && !status.equals("2")) throw ApiError.of("参数错误");
        if (!a.status.equals("0")) throw ApiError.of("该报名已处理");
        a.status = status;
        s.meetNotice(a.uid, m.uid, m.id, status.equals("1")
                ? "\"[nickname]\"接受了你的约会报名，快去私信TA吧"
                : "\"[nickname]\"婉拒了你的约会报名，看看其他约会吧");
        r.msg = status.equals("1") ? "已接受" : "已拒绝";
        return null;
    }

    /** Reminders (meet) with a date header row before each day's first row, or system notices (sys). */
    private Object notices(Req r, String kind) {
        List<Store.Notice> list = Store.filter(s.st.notices, n -> n.uid.equals(r.user.id) && n.kind.equals(kind));
        Collections.reverse(list);
        r.extra = new JsonObject();
        r.extra.addProperty("total", list.size());
        List<JsonObject> out = new ArrayList<>();
        String day = null;
        for (Store.Notice n : Store.page(list, r.num("page", 1), r.num("pagesize", 10))) {
            JsonObject o = new JsonObject();
            if (kind.equals("sys")) {
                o.addProperty("showtime", Store.fmt(n.time, "yyyy-MM-dd HH:mm"));
                o.addProperty("content", n.content);
                out.add(o);
                continue;
            }
            String d = Store.fmt(n.time, "yyyy-MM-dd");
            if (!d.equals(day)) {
                JsonObject head = new JsonObject();
                head.addProperty("showtime", d);
                out.add(head);
                day = d;
            }
            Store.User other = s.user(n.other_uid);
            o.addProperty("showtime", "");
            o.addProperty("content", n.content);
            o.addProperty("nickname", other == null ? "" : other.nickname);
            o.addProperty("cover", other == null ? "" : s.coverPath(other));
            o.addProperty("publisher_id", n.other_uid);
            o.addProperty("meetting_id", n.meet_id);
            o.addProperty("time", Store.fmt(n.time, "HH:mm"));
            out.add(o);
        }
        return out;
    }
}
