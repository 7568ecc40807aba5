// Backend stand-in (for the app's backend): recharge orders (left unpaid: payment is the billing
// service's, see BackendServer.payOrder), coin records, wallet, withdrawals and gifts.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MoneyApi {

    private final Store s;

    MoneyApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer b) {
        b.on("recharge/getoption", false, this::rechargeOptions);
        b.on("recharge/addorder", true, this::addOrder);
        b.on("finance/getlists", true, this::records);
        b.on("finance/myMoneyBag", true, this::wallet);
        b.on("withdrawal/apply", true, this::withdraw);
        b.on("gift/getoption", false, this::giftOptions);
        b.on("gift/mansend", true, this::manSend);
        b.on("gift/womanaudit", true, this::womanAudit);
        b.on("gift/womanask", true, this::womanAsk);
        b.on("gift/manrefuse", true, this::manRefuse);
        b.on("gift/getgiftsenddetail", true, r -> send(giftOf(r)));
        b.on("gift/getgiftaskdetail", true, r -> ask(askOf(r)));
    }

    private Object rechargeOptions(Req r) {
        JsonObject all = s.data.root.getAsJsonObject("recharge");
        String scene = r.str("scene");
        if (!all.has(scene)) throw ApiError.of("充值类型不存在");
        return all.getAsJsonArray(scene);
    }

    private Object addOrder(Req r) {
        String scene = r.str("scene"), payType = r.str("payType");
        JsonObject opt = s.rechargeOption(scene, r.str("optionId"));
        if (opt == null) throw ApiError.of("请先选择充值类型");
        if (!payType.equals("appWxPay") && !payType.equals("appAliPay")) throw ApiError.of("请选择支付方式");
        Store.Order o = new Store.Order();
        o.order_no = Store.fmt(Store.now(), "yyyyMMddHHmmss") + Store.digits(6);
        o.uid = r.user.id;
        o.scene = scene;
        o.option_id = opt.get("id").getAsString();
        o.pay_type = payType;
        o.price = opt.get("price").getAsString();
        o.time = Store.now();
        s.st.orders.add(o);
        String nonce = Store.token(8), stamp = String.valueOf(Store.nowSec());
        String payParam;
        if (payType.equals("appWxPay")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx00colameet0000");
            wx.addProperty("partnerid", "1900000109");
            // The prepay id here is built from the order number, and the sign is a local hash.
            // WeChat Pay differs: it issues prepay ids from its own order API and checks the sign
            // against the merchant key. So these parameters start no payment with WeChat.
            wx.addProperty("prepayid", "wx" + o.order_no);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", nonce);
            wx.addProperty("timestamp", stamp);
            wx.addProperty("sign", Store.hash(nonce, o.order_no + stamp).substring(0, 32).toUpperCase());
            wx.addProperty("orderNo", o.order_no);
            payParam = Store.GSON.toJson(wx);
        } else {
            // The trade number, amount and subject sit at the top level here, and the sign is a
            // local hash. Alipay's app-pay call differs: it reads those fields from biz_content
            // and checks an RSA signature.
            payParam = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + stamp
                    + "&out_trade_no=" + o.order_no + "&total_amount=" + o.price + "&subject="
                    + opt.get("title").getAsString() + "&sign=" + Store.hash(nonce, o.order_no);
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", o.order_no);
        out.addProperty("payParam", payParam);
        r.msg = "下单成功";
        return out;
    }

    /** type "0": every coin / fruit movement; "1": withdrawals. */
    private Object records(Req r) {
        String kind = r.str("type").equals("1") ? "1" : "0";
        String me = r.user.id;
        List<Store.Finance> list = Store.filter(s.st.finance, f -> f.uid.equals(me) && (kind.equals("0") || f.kind.equals("1")));
        Collections.reverse(list);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Finance f : Store.page(list, r.num("p", 1), r.num("num", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", f.id);
            o.addProperty("type", f.label);
            o.addProperty("change", (f.amount > 0 ? "+" : "") + f.amount);
            o.addProperty("time", Store.fmt(f.time, "yyyy-MM-dd HH:mm"));
            o.addProperty("currency", f.currency);
            if (f.kind.equals("1")) o.addProperty("status", f.status);
            out.add(o);
        }
        return out;
    }

    private Object wallet(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("coke_coin", r.user.coke_coin);
        o.addProperty("coke_fruit", r.user.coke_fruit);
        return o;
    }

    private Object withdraw(Req r) {
        Store.User u = r.user;
        int money;
        try {
            money = Integer.parseInt(r.str("money"));
        } catch (NumberFormatException e) {
            throw ApiError.of("请输入可提现的可乐币");
        }
        int min = s.data.configInt("WITHDRAWAL_MIN_MONEY");
        if (money <= 0) throw ApiError.of("请输入可提现的可乐币");
        if (money < min) throw ApiError.of("最少" + min + "个起提");
        if (money > u.coke_coin) throw ApiError.of("您输入的提现可乐币不能大于可提现的可乐币");
        String realName = r.need("real_name", "请输入收款人的真实姓名");
        String account = r.need("account", "请输入收款账号");
        String type = r.str("type");
        if (!type.equals("1") && !type.equals("2")) throw ApiError.of("请选择提现方式");
        double rate;
        try {
            rate = Double.parseDouble(s.data.config("WITHDRAWAL_SERVER_MONEY_RATE"));
        } catch (NumberFormatException e) {
            rate = 0;
        }
        String fee = String.format("%.2f", money * rate);
        u.coke_coin -= money;
        Store.Finance f = s.record(u, "1", type.equals("1") ? "提现到微信" : "提现到支付宝", "coin", -money);
        f.account = account;
        f.real_name = realName;
        f.pay_type = type;
        f.fee = fee;
        f.status = "审核中";
        s.sysNotice(u.id, "您的提现申请（" + money + "个可乐币，手续费¥" + fee + "）已提交，请耐心等待审核");
        r.msg = "已提交申请";
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("money", String.valueOf(money));
        o.addProperty("fee", fee);
        return o;
    }

    // ---- gifts --------------------------------------------------------------------------------------

    private Object giftOptions(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : s.data.list("gifts")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", g.get("id").getAsString());
            o.addProperty("title", g.get("title").getAsString());
            o.addProperty("coke_coin", g.get("coke_coin").getAsString());
            o.addProperty("img", s.host + "/static/gift_" + g.get("id").getAsString() + ".png");
            out.add(o);
        }
        return out;
    }

    private static JsonObject send(Store.GiftSend g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("from_uid", g.from_uid);
        o.addProperty("to_uid", g.to_uid);
        o.addProperty("coke_coin", String.valueOf(g.coke_coin));
        o.addProperty("audit", g.audit);
        return o;
    }

    private static JsonObject ask(Store.GiftAsk a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("from_uid", a.from_uid);
        o.addProperty("to_uid", a.to_uid);
        o.addProperty("audit", a.audit);
        return o;
    }

    private Store.GiftSend giftOf(Req r) {
        String id = r.str("giftSendId"), me = r.user.id;
        Store.GiftSend g = Store.find(s.st.gifts, x -> x.id.equals(id));
        if (g == null || !(g.from_uid.equals(me) || g.to_uid.equals(me))) throw ApiError.of("礼物不存在");
        return g;
    }

    private Store.GiftAsk askOf(Req r) {
        String id = r.str("giftAskId"), me = r.user.id;
        Store.GiftAsk a = Store.find(s.st.asks, x -> x.id.equals(id));
        if (a == null || !(a.from_uid.equals(me) || a.to_uid.equals(me))) throw ApiError.of("索要记录不存在");
        return a;
    }

    /** The man's cola fruit leaves him now; it reaches her as cola coin when she accepts. */
    private Object manSend(Req r) {
        Store.User man = r.user;
        Store.User to = s.needUser(r.need("to_uid", "用户不存在"));
        if (to.id.equals(man.id)) throw ApiError.of("不能给自己送礼物");
        int amount;
        try {
            amount = Integer.parseInt(r.str("coke_coin"));
        } catch (NumberFormatException e) {
            throw ApiError.of("请输入正确的数量");
        }
        if (amount <= 0) throw ApiError.of("请输入正确的数量");
        Store.GiftAsk ask = null;
        String askId = r.str("giftAskId");
        if (!askId.isEmpty() && !askId.equals("0")) {
            ask = Store.find(s.st.asks, x -> x.id.equals(askId));
            if (ask == null || !ask.to_uid.equals(man.id) || !ask.from_uid.equals(to.id)) throw ApiError.of("索要记录不存在");
            if (!ask.audit.equals("0")) throw ApiError.of("该索要已处理");
        }
        if (man.coke_fruit < amount) throw ApiError.of("您的可乐果不足，请先充值");
        s.fruit(man, -amount, "赠送礼物");
        if (ask != null) ask.audit = "1";
        Store.GiftSend g = new Store.GiftSend();
        g.id = s.next("gift");
        g.from_uid = man.id;
        g.to_uid = to.id;
        g.ask_id = ask == null ? "0" : ask.id;
        g.coke_coin = amount;
        g.time = Store.now();
        s.st.gifts.add(g);
        r.msg = "赠送成功";
        return send(g);
    }

    private Object womanAudit(Req r) {
        Store.GiftSend g = giftOf(r);
        if (!g.to_uid.equals(r.user.id)) throw ApiError.of("无权操作");
        if (!g.audit.equals("0")) throw ApiError.of("该礼物已处理");
        String audit = r.str("audit");
        if (audit.equals("1")) {
            s.coin(r.user, g.coke_coin, "收到礼物");
            r.msg = "已收下";
        } else if (audit.equals("2")) {
            Store.User man = s.user(g.from_uid);
            if (man != null) s.fruit(man, g.coke_coin, "礼物被拒收退回");
            r.msg = "已拒收";
        } else {
            throw ApiError.of("参数错误");
        }
        g.audit = audit;
        return send(g);
    }

    /** from_uid is the man asked; the record's from_uid is the asking woman (the app's message order). */
    private Object womanAsk(Req r) {
        Store.User man = s.needUser(r.need("from_uid", "用户不存在"));
        if (man.id.equals(r.user.id)) throw ApiError.of("不能向自己索要礼物");
        Store.GiftAsk a = new Store.GiftAsk();
        a.id = s.next("ask");
        a.from_uid = r.user.id;
        a.to_uid = man.id;
        a.time = Store.now();
        s.st.asks.add(a);
        r.msg = "已发送索要请求";
        return ask(a);
    }

    private Object manRefuse(Req r) {
        Store.GiftAsk a = askOf(r);
        if (!a.to_uid.equals(r.user.id)) throw ApiError.of("无权操作");
        if (!a.audit.equals("0")) throw ApiError.of("该索要已处理");
        a.audit = "2";
        r.msg = "已拒绝";
        return ask(a);
    }
}
