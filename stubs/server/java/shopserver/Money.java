package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * Money and points: top-ups, points paid to merchants, merchants' points orders, red packets,
 * withdrawals, wages and commissions, and the records of each.
 */
class Money {
    private final Db db;

    Money(Db db) {
        this.db = db;
    }

    private static List<JSONObject> mine(JSONArray list, String key, Req r) {
        String id = r.me().getString("userID");
        return Db.all(list, row -> id.equals(row.getString(key)));
    }

    /** A top-up is paid by WeChat Pay or UnionPay, which this stand-in never confirms. */
    Object recharge(Req r) {
        JSONObject me = r.me();
        BigDecimal amount = r.amount("amount", "充值金额");
        if (amount.signum() <= 0) {
            throw new Fail("2001", "请输入充值金额");
        }
        Db.needPayMethod(r.s("payMethod"));
        Db.checkPay(me, r.bool("nopwd"), r.s("password"), amount);
        JSONObject record = Db.one(db.recharges, "id", r.s("orderId"));
        if (record == null || !record.getString("userID").equals(me.getString("userID")) || "Paid".equals(record.getString("payStatus"))) {
            record = new JSONObject();
            record.put("id", db.newId("R"));
            record.put("userID", me.getString("userID"));
            record.put("userName", me.getString("name"));
            record.put("userMobile", me.getString("mobile"));
            record.put("amount", Db.money(amount));
            record.put("payStatus", "Unpaid");
            record.put("createTime", Db.now());
            db.recharges.add(0, record);
        }
        record.put("payMethod", r.s("payMethod"));
        record.put("payTradeNo", db.newId("T"));
        JSONObject reply = db.prepay(r.s("payMethod"), record.getString("payTradeNo"));
        reply.put("stillNeedToPay", "true");
        reply.put("orderId", record.getString("id"));
        return reply;
    }

    Object recharges(Req r) {
        return Db.page("recharges", mine(db.recharges, "userID", r), r.page("cp"), r.page("sz"));
    }

    /** WeChat prepay data again, for an unpaid top-up or an unpaid points order of the user's store. */
    Object rechargeOrder(Req r) {
        JSONObject me = r.me();
        JSONObject row = Db.one(db.recharges, "id", r.q("rid"));
        if (row == null || !row.getString("userID").equals(me.getString("userID"))) {
            row = Db.one(db.orders, "orderID", r.q("rid"));
            JSONObject store = db.merchantOf(me);
            if (row == null || store == null || !store.getString("merchantID").equals(row.getString("merchantID"))) {
                throw new Fail("2001", "订单不存在");
            }
        }
        if ("Paid".equals(row.getString("payStatus"))) {
            throw new Fail("4031", "订单已经支付过了");
        }
        row.put("payMethod", "TengPayApp");
        row.put("payTradeNo", db.newId("T"));
        return db.prepay("TengPayApp", row.getString("payTradeNo")).getJSONObject("wxdata");
    }

    Object scoreLog(Req r) {
        return Db.page("grantScoreLog", mine(db.scoreLog, "userID", r), r.page("cp"), r.page("sz"));
    }

    /**
     * 积分兑换: the user pays a merchant in points. When the points don't cover the amount, they
     * are all taken and the rest is paid by UnionPay, which this stand-in never confirms.
     */
    Object payMerchant(Req r) {
        JSONObject me = r.me();
        JSONObject owner = db.userByMobile(r.s("merchantMobile"));
        JSONObject store = db.merchantOf(owner);
        if (store == null) {
            throw new Fail("4021", "此手机号码不是商户");
        }
        if (owner == me) {
            throw new Fail("4018", "不能自己做积分兑换");
        }
        BigDecimal amount = r.amount("amount", "积分数");
        if (amount.signum() <= 0) {
            throw new Fail("2001", "请输入积分数");
        }
        Db.checkPay(me, r.bool("nopwd"), r.s("password"), amount);
        BigDecimal byScore = amount.min(Db.dec(me.getJSONObject("asset"), "score"));
        db.addScore(me, byScore.negate(), "积分兑换 " + store.getString("storeName"));
        JSONObject order = order("points", me, store, "积分兑换");
        order.put("payInScore", byScore);
        order.put("payInCash", amount.subtract(byScore));
        order.put("totalPrice", amount);
        order.put("deducted", true);
        JSONObject item = new JSONObject();
        item.put("orderItemID", db.newId("I"));
        item.put("orderID", order.getString("orderID"));
        item.put("name", "积分兑换");
        item.put("quantity", 1);
        item.put("price", amount);
        item.put("status", "New");
        order.getJSONArray("items").add(item);
        JSONObject reply = new JSONObject();
        reply.put("orderId", order.getString("orderID"));
        if (byScore.compareTo(amount) < 0) {
            order.put("payStatus", "Paying");
            order.put("payMethod", "Unionpay");
            order.put("payTradeNo", db.newId("T"));
            reply.putAll(db.prepay("Unionpay", order.getString("payTradeNo")));
            reply.put("stillNeedToPay", true);
            return reply;
        }
        db.addScore(owner, amount, "积分兑换收入 " + me.getString("mobile"));
        order.put("payStatus", "Paid");
        reply.put("stillNeedToPay", false);
        return reply;
    }

    private JSONObject order(String type, JSONObject buyer, JSONObject store, String goodsName) {
        JSONObject order = new JSONObject();
        order.put("orderID", db.newId("O"));
        order.put("type", type);
        order.put("buyerID", buyer.getString("userID"));
        order.put("merchantID", store.getString("merchantID"));
        order.put("goodsName", goodsName);
        order.put("items", new JSONArray());
        order.put("freight", BigDecimal.ZERO);
        order.put("payInScore", BigDecimal.ZERO);
        order.put("givingScore", BigDecimal.ZERO);
        order.put("payMethod", "");
        order.put("payTradeNo", "");
        order.put("orderStatus", "New");
        order.put("createTime", Db.now());
        db.orders.add(0, order);
        return order;
    }

    /**
     * 商家做单: a merchant records points for a customer and pays a service fee of pr percent of
     * them, from the balance when it covers the fee, else by WeChat Pay or UnionPay. The points
     * reach the customer once an area manager approves the order.
     */
    Object givePoints(Req r) {
        JSONObject me = r.me();
        JSONObject store = db.merchantOf(me);
        if (!Db.isMerchant(me.getString("role")) || store == null) {
            throw new Fail("3001", "没有操作权限");
        }
        JSONObject customer = db.registered(r.s("userMobile"));
        if (customer == me) {
            throw new Fail("2001", "不能给自己做单");
        }
        BigDecimal score = r.amount("score", "积分数");
        if (score.signum() <= 0) {
            throw new Fail("2001", "请输入积分数");
        }
        if (score.compareTo(BigDecimal.valueOf(100000)) > 0) {
            throw new Fail("4023", "做单超过限额100000");
        }
        BigDecimal fee = Db.money(score.multiply(BigDecimal.valueOf(db.config.getIntValue("pr"))).movePointLeft(2));
        JSONObject order = Db.one(db.orders, "orderID", r.s("orderId"));
        if (order == null || !store.getString("merchantID").equals(order.getString("merchantID"))
                || "Paid".equals(order.getString("payStatus")) || "Cancel".equals(order.getString("orderStatus"))) {
            order = order("giving", customer, store, r.s("goodsName"));
            order.put("payStatus", "Unpaid");
        }
        order.put("buyerID", customer.getString("userID"));
        order.put("goodsName", r.s("goodsName"));
        order.put("givingScore", score);
        order.put("fee", fee);
        order.put("totalPrice", fee);
        Db.checkPay(me, r.bool("nopwd"), r.s("password"), fee);
        JSONObject reply = new JSONObject();
        reply.put("orderId", order.getString("orderID"));
        if (Db.dec(me.getJSONObject("asset"), "balance").compareTo(fee) >= 0) {
            db.addAsset(me, "balance", fee.negate());
            order.put("payStatus", "Paid");
            order.put("payMethod", "Balance");
            reply.put("stillNeedToPay", false);
            return reply;
        }
        Db.needPayMethod(r.s("payMethod"));
        order.put("payStatus", "Paying");
        order.put("payMethod", r.s("payMethod"));
        order.put("payTradeNo", db.newId("T"));
        reply.putAll(db.prepay(r.s("payMethod"), order.getString("payTradeNo")));
        reply.put("stillNeedToPay", true);
        return reply;
    }

    /** A red packet of points, paid from usable points ("score") or the points pool ("scoreInPool"). */
    Object newRedPacket(Req r) {
        JSONObject me = r.me();
        BigDecimal amount = r.amount("amount", "积分数");
        int number = r.body.getIntValue("number");
        if (number < 1) {
            throw new Fail("2001", "请输入红包个数");
        }
        if (amount.divide(BigDecimal.valueOf(number), 2, BigDecimal.ROUND_DOWN).compareTo(new BigDecimal("0.01")) < 0) {
            throw new Fail("2001", "每个红包不能小于0.01");
        }
        if (!"Split".equals(r.s("amonutKind")) && !"Random".equals(r.s("amonutKind"))
                || !"score".equals(r.s("packetKind")) && !"scoreInPool".equals(r.s("packetKind"))) {
            throw new Fail("2001", "红包类型有误");
        }
        JSONObject red = new JSONObject();
        red.put("orderId", db.newId("P"));
        red.put("userID", me.getString("userID"));
        red.put("amount", amount);
        red.put("number", number);
        red.put("amonutKind", r.s("amonutKind"));
        red.put("remark", r.s("remark"));
        red.put("useScore", r.bool("useScore"));
        red.put("packetKind", r.s("packetKind"));
        red.put("orderStatus", "Unpaid");
        red.put("createTime", Db.now());
        db.reds.add(0, red);
        JSONObject reply = new JSONObject();
        reply.put("orderId", red.getString("orderId"));
        reply.put("payInScore", amount);
        for (String key : new String[]{"payInCash", "payInBalance", "payInCommission", "payInPaymentForGoods"}) {
            reply.put(key, 0);
        }
        return reply;
    }

    Object payRedPacket(Req r) {
        JSONObject me = r.me();
        JSONObject red = Db.one(db.reds, "orderId", r.s("orderId"));
        if (red == null || !me.getString("userID").equals(red.getString("userID"))) {
            throw new Fail("4043", "红包不存在");
        }
        if (!"Unpaid".equals(red.getString("orderStatus"))) {
            throw new Fail("4031", "红包已经支付过了");
        }
        BigDecimal amount = Db.dec(red, "amount");
        Db.checkPay(me, r.bool("nopwd"), r.s("password"), amount);
        if ("score".equals(red.getString("packetKind"))) {
            db.addScore(me, amount.negate(), "积分红包");
        } else {
            db.addAsset(me, "scoreInPool", amount.negate());
        }
        red.put("orderStatus", "New");
        red.put("title", "优良宝积分红包");
        red.put("content", red.getString("remark"));
        red.put("url", db.base + "red.html?id=" + red.getString("orderId"));
        JSONObject reply = new JSONObject();
        for (String key : new String[]{"title", "content", "url"}) {
            reply.put(key, red.getString(key));
        }
        return reply;
    }

    Object redPackets(Req r) {
        List<JSONObject> rows = Db.all(db.reds, red -> red.getString("userID").equals(r.me().getString("userID"))
                && red.getString("packetKind").equals(r.q("pk")) && !"Unpaid".equals(red.getString("orderStatus")));
        return Db.page("reds", rows, r.page("cp"), r.page("sz"));
    }

    /** A withdrawal of goods money, commission or balance; the amount is held until reviewed. */
    Object withdraw(Req r, String kind, String assetKey) {
        JSONObject me = r.me();
        BigDecimal amount = r.amount("amount", "转出金额");
        if (amount.signum() <= 0) {
            throw new Fail("2001", "请输入转出金额");
        }
        if (r.s("account").isEmpty() || r.s("bank").isEmpty()) {
            throw new Fail("2001", "请输入银行卡和开户行");
        }
        db.addAsset(me, assetKey, amount.negate());
        JSONObject store = db.merchantOf(me);
        JSONObject transfer = new JSONObject();
        transfer.put("transferID", db.newId("W"));
        transfer.put("applicantID", me.getString("userID"));
        transfer.put("transferKind", kind);
        transfer.put("amount", amount);
        transfer.put("name", me.getString("name"));
        transfer.put("account", r.s("account"));
        transfer.put("bank", r.s("bank"));
        transfer.put("createTime", Db.now());
        transfer.put("status", "New");
        transfer.put("address", Db.address(me));
        transfer.put("storeName", store == null ? "" : store.getString("storeName"));
        transfer.put("role", me.getString("role"));
        transfer.put("areaCode", me.getString("areaCode"));
        db.transfers.add(0, transfer);
        return null;
    }

    Object transfers(Req r) {
        return Db.page("transfers", mine(db.transfers, "applicantID", r), r.page("cp"), r.page("sz"));
    }

    Object commissions(Req r, String kind, String key, String pageKey) {
        List<JSONObject> rows = Db.all(db.commissions, c -> kind.equals(c.getString("kind"))
                && c.getString("receiverID").equals(r.me().getString("userID")));
        return Db.page(key, rows, r.page(pageKey), r.page("sz"));
    }

    /**
     * This month's wage of a manager: a share of the fees of the approved points orders of the
     * merchants a customer manager brought in, or of the merchants in an area manager's area.
     */
    JSONObject wage(JSONObject manager) {
        boolean area = Db.isAreaManager(manager.getString("role"));
        String month = Db.month();
        int count = 0;
        BigDecimal score = BigDecimal.ZERO, fees = BigDecimal.ZERO;
        for (JSONObject o : Db.all(db.orders, o -> "giving".equals(o.getString("type")) && "Agree".equals(o.getString("orderStatus"))
                && o.getString("reviewTime").startsWith(month))) {
            JSONObject store = Db.one(db.merchants, "merchantID", o.getString("merchantID"));
            if (area ? Db.inArea(manager, store) : manager.getString("mobile").equals(store.getString("cmMobile"))) {
                count++;
                score = score.add(Db.dec(o, "givingScore"));
                fees = fees.add(Db.dec(o, "fee"));
            }
        }
        BigDecimal rate = BigDecimal.valueOf(db.config.getIntValue(area ? "amWageRate" : "cmWageRate")).movePointLeft(2);
        JSONObject wage = new JSONObject();
        wage.put("wage", Db.money(fees.multiply(rate)));
        wage.put("totalNumber", count);
        wage.put("totalScore", score);
        wage.put("totalAmount", fees);
        wage.put("rate", rate);
        return wage;
    }

    Object myWage(Req r) {
        String role = r.me().getString("role");
        if (!Db.isAreaManager(role) && !Db.isCustomerManager(role)) {
            throw new Fail("3001", "没有操作权限");
        }
        return wage(r.user);
    }

    Object myWages(Req r) {
        return Db.page("wages", mine(db.wages, "userID", r), r.page("wcp"), r.page("sz"));
    }

    private List<JSONObject> managersInArea(JSONObject areaManager) {
        return Db.all(db.users, u -> Db.isCustomerManager(u.getString("role")) && Db.inArea(areaManager, u));
    }

    /** The customer managers of the area manager's area and this month's wage of each. */
    Object managerWages(Req r) {
        JSONObject me = Db.needAreaManager(r);
        JSONArray rows = new JSONArray();
        for (JSONObject manager : managersInArea(me)) {
            JSONObject row = new JSONObject();
            row.put("customerManagerID", manager.getString("userID"));
            row.put("wage", wage(manager).getString("wage"));
            row.put("mobile", manager.getString("mobile"));
            row.put("address", Db.address(manager));
            rows.add(row);
        }
        JSONObject page = Db.page("wages", rows, r.page("cp"), r.page("sz"));
        page.put("year", Db.month().substring(0, 4));
        page.put("month", Db.month().substring(5));
        return page;
    }

    /** Pays a customer manager this month's wage into the balance, once a month. */
    Object payWage(Req r) {
        JSONObject me = Db.needAreaManager(r);
        JSONObject manager = db.user(r.s("userID"));
        if (manager == null || !managersInArea(me).contains(manager)) {
            throw new Fail("3001", "没有操作权限");
        }
        if (!Db.all(db.wages, w -> w.getString("userID").equals(manager.getString("userID"))
                && w.getString("date").startsWith(Db.month())).isEmpty()) {
            throw new Fail("4027", "当月工资已经支付过了");
        }
        JSONObject wage = wage(manager);
        if (Db.dec(wage, "wage").signum() == 0) {
            throw new Fail("4026", "工资还未算出");
        }
        db.addAsset(manager, "balance", Db.dec(wage, "wage"));
        JSONObject store = db.merchantOf(manager);
        JSONObject row = new JSONObject();
        row.put("userID", manager.getString("userID"));
        row.put("wage", wage.getString("wage"));
        row.put("rate", wage.getString("rate"));
        row.put("totalAmount", wage.getString("totalAmount"));
        row.put("mobile", manager.getString("mobile"));
        row.put("address", Db.address(manager));
        row.put("storeName", store == null ? "" : store.getString("storeName"));
        row.put("date", Db.now());
        db.wages.add(0, row);
        return null;
    }
}
