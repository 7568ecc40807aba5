// Backend stand-in (for the app's backend): accounts, SMS codes, profile, options, config, regions,
// uploads, the seven-question survey and articles.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountApi {

    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer b) {
        b.on("sendcode/mobile", false, this::sendCode);
        b.on("auth/reg", false, this::register);
        b.on("auth/login", false, this::login);
        b.on("auth/forgetPassword", false, this::forgetPassword);
        b.on("user/updatePassword", true, this::updatePassword);
        b.on("user/getuserinfo", true, r -> s.userInfo(r.str("uid").isEmpty() ? r.user : s.needUser(r.str("uid")), r.user));
        b.on("user/completeuserinfo", true, this::completeInfo);
        b.on("user/alerteddiscount", true, this::alertedDiscount);
        b.on("user/getoption", false, r -> s.data.options(r.need("type", "缺少选项类型"), r.str("sexIds")));
        b.on("question/getlog", true, this::questionLog);
        b.on("question/submit", true, this::questionSubmit);
        b.on("other/getconfig", false, r -> s.data.configView());
        b.on("other/getcityarr", false, r -> s.data.cityTree());
        b.on("index/locationgetprovcityarea", false, this::locate);
        b.on("file/uploadimg", true, this::uploadImg);
        b.on("file/uploadimgs", true, this::uploadImgs);
        b.on("article/getdetail", false, this::article);
        b.on("article/getlists", false, this::articles);
        b.on("sensitive/getSensitiveList", false, r -> s.data.list("sensitive_words"));
    }

    // ---- accounts -----------------------------------------------------------------------------------

    private static String mobile(Req r) {
        String m = r.str("mobile");
        if (!m.matches("\\d{5,15}")) throw ApiError.of("请输入正确的手机号码");
        return m;
    }

    private static String newPassword(Req r) {
        String p = r.str("password");
        if (p.length() < 4) throw ApiError.of("请输入四位数以上密码");
        return p;
    }

    /** Checks and uses up the SMS code of the mobile. */
    private void checkCode(String mobile, Req r) {
        String want = s.st.codes.get(mobile);
        if (want == null || !want.equals(r.str("code"))) throw ApiError.of("验证码错误");
        s.st.codes.remove(mobile);
    }

    private Object sendCode(Req r) {
        String m = mobile(r);
        String code = Store.digits(4);
        s.st.codes.put(m, code);
        // The code is only printed to standard output here and no SMS is sent, whereas the SMS
        // gateway this stands in for delivers the code to the phone; tests read it back through
        // BackendServer.lastCode.
        System.out.println("[backend] SMS code for " + m + ": " + code);
        r.msg = "验证码已发送";
        return null;
    }

    private Object register(Req r) {
        String m = mobile(r);
        String password = newPassword(r);
        if (s.byMobile(m) != null) throw ApiError.of("该手机号已注册，请直接登录");
        checkCode(m, r);
        Store.User u = s.newUser(m, r.str("mobile_prefix").isEmpty() ? "186" : r.str("mobile_prefix"), password);
        s.sysNotice(u.id, "欢迎加入可乐约！完善资料、回答可乐七问即可领取新人奖励。");
        r.msg = "注册成功";
        return s.loginEntity(u);
    }

    private Object login(Req r) {
        Store.User u = s.byMobile(r.str("mobile"));
        if (u == null || !u.password_hash.equals(Store.hash(u.salt, r.str("password")))) {
            throw ApiError.of("手机号或密码错误");
        }
        if (u.status.equals("0")) throw ApiError.of("您的账号已被禁用");
        r.msg = "登录成功";
        return s.loginEntity(u);
    }

    private Object forgetPassword(Req r) {
        String m = mobile(r);
        String password = newPassword(r);
        Store.User u = s.byMobile(m);
        if (u == null) throw ApiError.of("该手机号未注册");
        checkCode(m, r);
        s.setPassword(u, password);
        r.msg = "找回密码成功";
        return null;
    }

    private Object updatePassword(Req r) {
        Store.User u = r.user;
        if (!u.password_hash.equals(Store.hash(u.salt, r.str("oldpassword")))) throw ApiError.of("旧密码错误");
        s.setPassword(u, newPassword(r));
        r.msg = "修改成功";
        return null;
    }

    // ---- profile ------------------------------------------------------------------------------------

    /** The parameter when it was sent (not absent, not the text "null"), else null. */
    private static String sent(Req r, String name) {
        String v = r.params.get(name);
        return v == null || v.trim().equals("null") ? null : v.trim();
    }

    /** Keeps the known option ids of a list like ",3,7," and gives it back in that form ("" if none). */
    private String idList(String type, String ids) {
        Set<String> keep = new LinkedHashSet<>();
        for (String id : ids.split(",")) if (s.data.isOption(type, id.trim())) keep.add(id.trim());
        return keep.isEmpty() ? "" : "," + String.join(",", keep) + ",";
    }

    private Object completeInfo(Req r) {
        Store.User u = r.user;
        Map<String, String> set = new HashMap<>();
        String cover = sent(r, "cover");
        if (cover != null && !cover.isEmpty()) set.put("cover", s.ownUpload(u, cover).id);
        String nickname = sent(r, "nickname");
        if (nickname != null) {
            if (nickname.isEmpty()) throw ApiError.of("请输入昵称");
            if (nickname.length() > 12) throw ApiError.of("请输入您6个字以内的昵称");
            set.put("nickname", nickname);
        }
        String sex = sent(r, "sex");
        if (sex != null) {
            if (!sex.equals("1") && !sex.equals("2")) throw ApiError.of("请选择性别");
            set.put("sex", sex);
        }
        String birth = sent(r, "birth");
        if (birth != null && !birth.isEmpty()) {
            if (!birth.matches("-?\\d+")) throw ApiError.of("请选择生日");
            set.put("birth", birth);
        }
        String prov = sent(r, "origin_prov");
        if (prov != null) {
            if (!prov.isEmpty() && !"0".equals(s.data.parent.get(prov))) prov = "";
            set.put("origin_prov", prov);
        }
        for (String type : new String[]{"job", "education", "body_shape", "finding_relation"}) {
            String v = sent(r, type);
            if (v == null) continue;
            if (!v.isEmpty() && !s.data.isOption(type, v)) throw ApiError.of("选项不存在");
            set.put(type, v);
        }
        String height = sent(r, "height");
        if (height != null) {
            if (!height.isEmpty() && !height.matches("\\d{2,3}")) throw ApiError.of("请输入您的身高");
            set.put("height", height);
        }
        String doing = sent(r, "doing_cool");
        if (doing != null) {
            if (doing.length() > 50) throw ApiError.of("字数限制在50个字以内");
            set.put("doing_cool", doing);
        }
        String gone = sent(r, "gone_splace");
        if (gone != null) set.put("gone_splace", idList("gone_splace", gone));
        String happy = sent(r, "happy_sources");
        if (happy != null) set.put("happy_sources", idList("happy_source", happy));
        String tag = sent(r, "happy_source_tag");
        if (tag != null) set.put("happy_source_tag", s.data.isOption("happy_source", tag) ? tag : "");

        // The first completion needs an avatar, a nickname and a sex.
        if (u.isNeedCompleteInfo.equals("1")) {
            if (!set.containsKey("cover") && u.cover.isEmpty()) throw ApiError.of("请上传头像");
            if (!set.containsKey("nickname") && u.nickname.isEmpty()) throw ApiError.of("请输入昵称");
            if (!set.containsKey("sex") && u.sex.isEmpty()) throw ApiError.of("请选择性别");
        }
        JsonObject o = Store.GSON.toJsonTree(u).getAsJsonObject();
        for (Map.Entry<String, String> e : set.entrySet()) o.addProperty(e.getKey(), e.getValue());
        Store.User nu = Store.GSON.fromJson(o, Store.User.class);
        nu.isNeedCompleteInfo = "0";
        s.st.users.put(nu.id, nu);
        r.msg = "保存成功";
        return null;
    }

    private Object alertedDiscount(Req r) {
        r.user.discount_alerted = "1";
        r.msg = "领取成功";
        return null;
    }

    private Object questionLog(Req r) {
        Store.User u = r.str("uid").isEmpty() ? r.user : s.needUser(r.str("uid"));
        JsonArray list = new JsonArray();
        for (String id : u.answers) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        return out;
    }

    private Object questionSubmit(Req r) {
        Set<String> ids = new LinkedHashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.need("data", "请回答全部问题")).getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                int n = Integer.parseInt(id);
                if (n < 1 || n > 36) throw ApiError.of("答案不存在");
                ids.add(id);
            }
        } catch (RuntimeException e) {
            if (e instanceof ApiError) throw e;
            throw ApiError.of("答案格式错误");
        }
        if (ids.size() < 7) throw ApiError.of("请回答全部问题");
        Store.User u = r.user;
        u.answers = new ArrayList<>(ids);
        JsonObject out = new JsonObject();
        if (u.isNeedCompleteQuestion.equals("1")) {
            u.isNeedCompleteQuestion = "0";
            if (u.sex.equals("1")) {
                int n = s.data.configInt("REG_MAN_SEND_COKE_FRUIT");
                s.fruit(u, n, "新人奖励");
                s.sysNotice(u.id, "新人奖励已到账：可乐果 +" + n);
                out.addProperty("send_coin_fruit", String.valueOf(n));
            } else if (u.sex.equals("2")) {
                int n = s.data.configInt("REG_WOMAN_SEND_COKE_COIN");
                s.coin(u, n, "新人奖励");
                s.sysNotice(u.id, "新人奖励已到账：可乐币 +" + n);
                out.addProperty("send_coin_fruit", String.valueOf(n));
            }
        }
        r.msg = "提交成功";
        return out;
    }

    // ---- location, uploads, articles -----------------------------------------------------------------

    private Object locate(Req r) {
        double lon, lat;
        try {
            lon = Double.parseDouble(r.str("lon"));
            lat = Double.parseDouble(r.str("lat"));
        } catch (NumberFormatException e) {
            lon = 0;
            lat = 0;
        }
        String[] loc = lon == 0 && lat == 0 ? null : s.data.locate(lat, lon);
        JsonObject o = new JsonObject();
        o.addProperty("provCode", loc == null ? "" : loc[0]);
        o.addProperty("cityCode", loc == null ? "" : loc[1]);
        o.addProperty("cityName", loc == null ? "" : s.data.regionName(loc[1]));
        o.addProperty("provName", loc == null ? "" : s.data.regionName(loc[0]));
        o.addProperty("areaName", loc == null ? "" : loc[2]);
        if (loc != null && r.user != null) {
            r.user.prov_code = loc[0];
            r.user.city_code = loc[1];
            r.user.location_area = loc[2];
            r.user.lon = String.valueOf(lon);
            r.user.lat = String.valueOf(lat);
        }
        return o;
    }

    private JsonObject uploaded(Store.Upload up) {
        JsonObject o = new JsonObject();
        o.addProperty("id", up.id);
        o.addProperty("url", s.fileUrl(up.id));
        return o;
    }

    private Object uploadImg(Req r) {
        Req.Part p = r.files.containsKey("file") ? r.files.get("file")
                : r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (p == null) throw ApiError.of("请选择图片");
        r.msg = "上传成功";
        return uploaded(s.saveUpload(r.user, p));
    }

    private Object uploadImgs(Req r) {
        if (r.files.isEmpty()) throw ApiError.of("请选择图片");
        JsonArray arr = new JsonArray();
        for (Req.Part p : r.files.values()) arr.add(uploaded(s.saveUpload(r.user, p)));
        JsonObject o = new JsonObject();
        o.add("arr", arr);
        r.msg = "上传成功";
        return o;
    }

    private Object article(Req r) {
        JsonObject a = s.data.find("articles", r.str("articleId"));
        if (a == null) throw ApiError.of("文章不存在");
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsString());
        o.addProperty("title", a.get("title").getAsString());
        o.addProperty("content", a.get("content").getAsString());
        return o;
    }

    private Object articles(Req r) {
        String cate = r.str("cateId").isEmpty() ? "1" : r.str("cateId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.list("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("cate").getAsString().equals(cate)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", a.get("id").getAsString());
            o.addProperty("title", a.get("title").getAsString());
            o.addProperty("h5url", s.host + "/articles/" + a.get("id").getAsString() + ".html");
            out.add(o);
        }
        return out;
    }
}
