// Backend stand-in (for the app's backend and the RongCloud IM service): the IM message store
// (im/connect, im/upload, im/send, im/fetch, keyed by the ronyun_token it issued) and mass sending ("群发同城").
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChatApi {

    private final Store s;

    ChatApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer b) {
        b.on("im/connect", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", imUser(r).id);
            return o;
        });
        b.on("im/upload", false, r -> {
            Req.Part file = r.files.get("file");
            if (file == null) throw ApiError.of("缺少文件");
            JsonObject o = new JsonObject();
            o.addProperty("url", s.fileUrl(s.saveUpload(imUser(r), file).id));
            return o;
        });
        b.on("im/send", false, this::imSend);
        b.on("im/fetch", false, this::imFetch);
        b.on("Mass/send", true, this::massSend);
        b.on("Mass/log", true, this::massLog);
        b.on("Mass/delLog", true, this::massDelete);
        b.on("Mass/getTemplateList", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.data.list("mass_templates")) {
                JsonObject o = new JsonObject();
                o.addProperty("content", e.getAsString());
                out.add(o);
            }
            return out;
        });
    }

    private Store.User imUser(Req r) {
        Store.User u = s.byImToken(r.str("token"));
        if (u == null) throw ApiError.of("token无效");
        return u;
    }

    private Object imSend(Req r) {
        Store.User u = imUser(r);
        String target = r.need("targetId", "缺少targetId");
        int type = r.num("conversationType", 1);
        Store.Msg m = s.message(u.id, target, type, r.need("objectName", "缺少objectName"), r.str("content"));
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.messageId);
        o.addProperty("sentTime", m.sentTime);
        return o;
    }

    /** Every message this user sent or received with messageId > after, ascending. */
    private Object imFetch(Req r) {
        Store.User u = imUser(r);
        long after;
        try {
            after = Long.parseLong(r.str("after"));
        } catch (NumberFormatException e) {
            after = 0;
        }
        List<Store.Msg> out = new ArrayList<>();
        for (Store.Msg m : s.st.messages) {
            if (m.messageId > after && (m.targetId.equals(u.id) || m.senderUserId.equals(u.id))) out.add(m);
        }
        return out;
    }

    /** Delivers a text or voice message from the sender to every user of the other sex in the sender's city. */
    private Object massSend(Req r) {
        Store.User u = r.user;
        if (u.sex.equals("1") && !s.isVip(u)) throw ApiError.of("群发同城功能仅能是VIP用户独享，赶快去个人中心充值VIP吧");
        if (!u.sex.equals("1") && !u.sex.equals("2")) throw ApiError.of("请先完善资料");
        if (u.city_code.isEmpty()) throw ApiError.of("未获取到您所在的城市，请开启定位后重试");
        Store.MassLog log = new Store.MassLog();
        String objectName;
        JsonObject content = new JsonObject();
        if (r.str("type").equals("1")) {
            Req.Part voice = r.files.get("voice");
            if (voice == null) throw ApiError.of("请录制语音");
            int secs = r.num("voice_time", 0);
            if (secs > 30) throw ApiError.of("请发送30秒内的语音");
            log.type = 1;
            log.voice_time = String.valueOf(secs);
            log.content = s.fileUrl(s.saveUpload(u, voice).id);
            objectName = "RC:HQVCMsg";
            content.addProperty("fileUrl", log.content);
            content.addProperty("duration", secs);
        } else {
            log.type = 0;
            log.content = r.need("content", "请输入内容");
            if (log.content.length() > 200) throw ApiError.of("字数限制在200个字以内");
            for (JsonElement w : s.data.list("sensitive_words")) {
                if (log.content.contains(w.getAsString())) throw ApiError.of("请勿输入敏感词汇");
            }
            objectName = "RC:TxtMsg";
            content.addProperty("content", log.content);
            content.addProperty("extra", s.coverPath(u));
        }
        String body = Store.GSON.toJson(content);
        for (Store.User to : s.st.users.values()) {
            if (to.id.equals(u.id) || to.sex.isEmpty() || to.sex.equals(u.sex) || !to.status.equals("1")
                    || !to.city_code.equals(u.city_code)) continue;
            s.message(u.id, to.id, 1, objectName, body);
            log.delivered++;
        }
        log.id = Integer.parseInt(s.next("mass"));
        log.uid = u.id;
        log.time = Store.now();
        s.st.massLogs.add(log);
        r.msg = "已送出消息，剩下的看缘分";
        JsonObject o = new JsonObject();
        o.addProperty("id", log.id);
        o.addProperty("count", log.delivered);
        return o;
    }

    private Object massLog(Req r) {
        List<Store.MassLog> list = Store.filter(s.st.massLogs, l -> l.uid.equals(r.user.id) && !l.deleted);
        Collections.reverse(list);
        List<JsonObject> out = new ArrayList<>();
        for (Store.MassLog l : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            o.addProperty("type", l.type);
            o.addProperty("content", l.content);
            o.addProperty("voice_time", l.voice_time);
            o.addProperty("create_time", Store.fmt(l.time, "yyyy-MM-dd HH:mm"));
            o.addProperty("count", l.delivered);
            out.add(o);
        }
        return out;
    }

    private Object massDelete(Req r) {
        int id = r.num("id", -1);
        Store.MassLog l = Store.find(s.st.massLogs, x -> x.id == id && x.uid.equals(r.user.id) && !x.deleted);
        if (l == null) throw ApiError.of("记录不存在");
        l.deleted = true;
        r.msg = "删除成功";
        return null;
    }
}
