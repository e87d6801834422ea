/*
 * Answers shop requests from the data held in a Db: each handler reads fields from a Req, filters
 * or changes Db's lists in place, and returns JSON or a page, throwing Fail with a code and
 * message on bad input. Checkout splits the items into one online order per merchant, all sharing
 * a groupId, takes the ordered quantities off stock, and splits each order's total into points,
 * balance and cash. Pay takes the points and balance off the user once per order, tracked by the
 * deducted flag. If cash is still owed, pay marks the orders Paying; otherwise it marks them Paid,
 * counts the sales and pays the referrer's commission. Cancel gives back any points and balance
 * that were taken, and the stock of online orders. Receive completes a Sent order and credits the
 * merchant for it.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop: goods, merchants, banners, config, and the online orders from checkout to refund.
 */
class Shopping {
    private final Db db;

    Shopping(Db db) {
        this.db = db;
    }

    Object config(Req r) {
        return db.config;
    }

    Object banners(Req r) {
        return Db.all(db.banners, b -> b.getString("kindId").equals(r.q("kindId")));
    }

    Object kinds(Req r) {
        return Db.all(db.kinds, k -> k.getString("parentCode").equals(r.q("code")));
    }

    private JSONObject kind(String code) {
        JSONObject kind = Db.one(db.kinds, "code", code);
        return kind == null ? new JSONObject() : kind;
    }

    /** Goods by name, second-level kind, and hot ("0": best sellers) or new ("1": newest) lists. */
    Object query(Req r) {
        String name = r.q("n"), k1 = r.q("k1"), k2 = r.q("k2"), lb = r.q("lb");
        List<JSONObject> rows = Db.all(db.goods, g -> g.getString("name").contains(name)
                && (k1.isEmpty() || k1.equals(kind(g.getString("kind2Code")).getString("parentCode")))
                && (k2.isEmpty() || k2.equals(g.getString("kind2Code"))));
        if ("0".equals(lb)) {
            rows.sort((a, b) -> b.getIntValue("sales") - a.getIntValue("sales"));
        } else if ("1".equals(lb)) {
            rows.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : rows) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"goodsID", "name", "thumbnail", "kind2Code"}) {
                row.put(key, g.get(key));
            }
            row.put("price", Db.money(Db.dec(g, "price")).toPlainString());
            row.put("deduction", Db.dec(g, "deduction").toPlainString());
            row.put("kind2", kind(g.getString("kind2Code")).getString("name"));
            row.put("kind1Code", kind(g.getString("kind2Code")).getString("parentCode"));
            row.put("kind1", kind(row.getString("kind1Code")).getString("name"));
            list.add(row);
        }
        return Db.page("goodses", list, r.page("cp"), r.query.containsKey("sz") ? r.page("sz") : 20);
    }

    Object detail(Req r) {
        JSONObject g = Db.one(db.goods, "goodsID", r.q("id"));
        if (g == null) {
            throw new Fail("4006", "找不到商品");
        }
        JSONObject row = (JSONObject) g.clone();
        JSONObject merchant = Db.one(db.merchants, "merchantID", g.getString("merchantId"));
        row.put("storeName", merchant == null ? "" : merchant.getString("storeName"));
        row.put("price", Db.money(Db.dec(g, "price")).toPlainString());
        row.put("kind2", kind(g.getString("kind2Code")).getString("name"));
        row.put("status", "OnSale");
        JSONObject reply = new JSONObject();
        reply.put("goodses", new Object[]{row});
        return reply;
    }

    /** Merchants by province, city and area code; mt "2" gives the featured ones. */
    Object merchants(Req r) {
        String pc = r.q("pc"), cc = r.q("cc"), ac = r.q("ac"), mt = r.q("mt");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : Db.all(db.merchants, m -> (pc.isEmpty() || pc.equals(m.getString("provinceCode")))
                && (cc.isEmpty() || cc.equals(m.getString("cityCode"))) && (ac.isEmpty() || ac.equals(m.getString("areaCode")))
                && (!"2".equals(mt) || m.getBooleanValue("featured")))) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"merchantID", "storeName", "tel", "storeAppearance", "storeAppearanceThumb"}) {
                row.put(key, m.get(key));
            }
            row.put("address", Db.address(m));
            rows.add(row);
        }
        return Db.page("merchants", rows, r.page("cp"), r.page("sz"));
    }

    Object merchantDetail(Req r) {
        JSONObject m = Db.one(db.merchants, "merchantID", r.q("id"));
        if (m == null) {
            throw new Fail("2001", "商家不存在");
        }
        JSONObject reply = new JSONObject();
        reply.put("merchantID", m.getString("merchantID"));
        reply.put("name", m.getString("legalPerson"));
        reply.put("storeName", m.getString("storeName"));
        reply.put("mobile", m.getString("tel"));
        reply.put("address", Db.address(m));
        reply.put("storeAppearance", m.getString("storeAppearance"));
        reply.put("storeInsideImages", m.getJSONArray("storeInsideImages"));
        return reply;
    }

    /** The store of the user with this mobile. */
    Object merchantByMobile(Req r) {
        JSONObject m = db.merchantOf(db.userByMobile(r.q("m")));
        if (m == null) {
            throw new Fail("4021", "此手机号码不是商户");
        }
        JSONObject reply = new JSONObject();
        for (String key : new String[]{"merchantID", "storeName", "tel", "legalPerson"}) {
            reply.put(key, m.getString(key));
        }
        reply.put("address", Db.address(m));
        return reply;
    }

    /**
     * The user's orders of one kind: 1 points paid to a merchant (as payer or merchant), 2 online,
     * 0 points a merchant gave the user, 3 points orders the user's store made.
     */
    Object orders(Req r) {
        JSONObject me = r.me();
        String id = me.getString("userID");
        JSONObject store = db.merchantOf(me);
        String storeId = store == null ? "" : store.getString("merchantID");
        int k = r.num("k");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : Db.all(db.orders, o -> k == 1 ? "points".equals(o.getString("type"))
                && (id.equals(o.getString("buyerID")) || storeId.equals(o.getString("merchantID")))
                : k == 2 ? "online".equals(o.getString("type")) && id.equals(o.getString("buyerID"))
                : k == 0 ? "giving".equals(o.getString("type")) && id.equals(o.getString("buyerID"))
                : "giving".equals(o.getString("type")) && storeId.equals(o.getString("merchantID")))) {
            rows.add(view(o));
        }
        JSONObject page = Db.page("orders", rows, r.page("cp"), r.page("sz"));
        page.put("kind", k);
        return page;
    }

    /** An order as the order lists show it. */
    JSONObject view(JSONObject o) {
        JSONObject buyer = db.user(o.getString("buyerID"));
        JSONObject merchant = Db.one(db.merchants, "merchantID", o.getString("merchantID"));
        JSONObject row = new JSONObject();
        for (String key : new String[]{"orderID", "payTradeNo", "createTime", "freight", "totalPrice", "givingScore",
                "payMethod", "payStatus", "orderStatus", "goodsName", "items"}) {
            row.put(key, o.get(key));
        }
        row.put("score", Db.dec(o, "payInScore"));
        row.put("buyer", buyer.getString("name"));
        row.put("buyerMobile", buyer.getString("mobile"));
        row.put("storeName", merchant.getString("storeName"));
        row.put("merchantMobile", db.user(merchant.getString("userID")).getString("mobile"));
        return row;
    }

    /**
     * Checkout: one order per merchant in a group. Points (1 point pays 1 yuan, up to each goods'
     * deduction) and, when asked, the balance are set against each order; the rest is cash.
     */
    Object checkout(Req r) {
        JSONObject me = r.me();
        JSONObject address = Db.one(db.addresses, "addressID", r.s("addressID"));
        if (address == null || !address.getString("userID").equals(me.getString("userID"))) {
            throw new Fail("2001", "请选择收货地址");
        }
        JSONArray items = r.array("items");
        if (items.isEmpty()) {
            throw new Fail("2001", "数据有误，请重新下单");
        }
        Map<String, List<JSONObject>> byMerchant = new LinkedHashMap<>();
        for (Object i : items) {
            JSONObject item = (JSONObject) i;
            JSONObject g = Db.one(db.goods, "goodsID", item.getString("goodsID"));
            int quantity = item.getIntValue("quantity");
            if (g == null || quantity <= 0) {
                throw new Fail("4006", "找不到商品");
            }
            if (g.getIntValue("sku") < quantity) {
                throw new Fail("4006", g.getString("name") + "库存不足");
            }
            JSONObject line = new JSONObject();
            line.put("goods", g);
            line.put("quantity", quantity);
            byMerchant.computeIfAbsent(g.getString("merchantId"), m -> new ArrayList<>()).add(line);
        }
        BigDecimal score = r.body.containsKey("score") ? r.amount("score", "抵扣积分") : BigDecimal.ZERO;
        BigDecimal cap = BigDecimal.ZERO;
        for (Object i : items) {
            JSONObject g = Db.one(db.goods, "goodsID", ((JSONObject) i).getString("goodsID"));
            cap = cap.add(Db.dec(g, "deduction").multiply(BigDecimal.valueOf(((JSONObject) i).getIntValue("quantity"))));
        }
        if (score.signum() < 0 || score.compareTo(cap) > 0) {
            throw new Fail("4003", "抵扣的积分超过允许上限");
        }
        JSONObject asset = me.getJSONObject("asset");
        if (score.compareTo(Db.dec(asset, "score")) > 0) {
            throw new Fail("4004", "没有足够的积分用来抵扣");
        }
        BigDecimal balance = r.bool("isUseBalance") ? Db.dec(asset, "balance") : BigDecimal.ZERO;
        String groupId = db.newId("G");
        JSONObject sum = new JSONObject();
        sum.put("groupId", groupId);
        for (Map.Entry<String, List<JSONObject>> entry : byMerchant.entrySet()) {
            JSONObject order = new JSONObject();
            order.put("orderID", db.newId("O"));
            order.put("groupId", groupId);
            order.put("type", "online");
            order.put("buyerID", me.getString("userID"));
            order.put("merchantID", entry.getKey());
            BigDecimal goodsTotal = BigDecimal.ZERO, freight = BigDecimal.ZERO, deduction = BigDecimal.ZERO;
            JSONArray lines = new JSONArray();
            for (JSONObject line : entry.getValue()) {
                JSONObject g = line.getJSONObject("goods");
                int quantity = line.getIntValue("quantity");
                BigDecimal qty = BigDecimal.valueOf(quantity);
                goodsTotal = goodsTotal.add(Db.dec(g, "price").multiply(qty));
                freight = freight.add(Db.dec(g, "freight"));
                deduction = deduction.add(Db.dec(g, "deduction").multiply(qty));
                g.put("sku", g.getIntValue("sku") - quantity);
                JSONObject item = new JSONObject();
                item.put("orderItemID", db.newId("I"));
                item.put("orderID", order.getString("orderID"));
                item.put("goodsID", g.getString("goodsID"));
                item.put("name", g.getString("name"));
                item.put("quantity", quantity);
                item.put("price", Db.money(Db.dec(g, "price")));
                item.put("goodsKind", kind(g.getString("kind2Code")).getString("name"));
                item.put("thumbnail", g.getString("thumbnail"));
                item.put("status", "New");
                lines.add(item);
            }
            BigDecimal total = goodsTotal.add(freight);
            BigDecimal byScore = score.min(deduction).min(total);
            score = score.subtract(byScore);
            BigDecimal byBalance = balance.min(total.subtract(byScore));
            balance = balance.subtract(byBalance);
            order.put("items", lines);
            order.put("freight", Db.money(freight));
            // The app reads totalPrice as the goods alone and adds the freight to it itself.
            order.put("totalPrice", Db.money(goodsTotal));
            order.put("payInScore", byScore);
            order.put("payInBalance", Db.money(byBalance));
            order.put("payInCash", Db.money(total.subtract(byScore).subtract(byBalance)));
            order.put("payInCommission", BigDecimal.ZERO);
            order.put("payInPaymentForGoods", BigDecimal.ZERO);
            order.put("payStatus", "Unpaid");
            order.put("orderStatus", "New");
            order.put("createTime", Db.now());
            order.put("address", Db.address(address));
            order.put("name", address.getString("name"));
            order.put("payDate", "");
            order.put("sentDate", "");
            order.put("givingScore", BigDecimal.ZERO);
            order.put("goodsName", lines.getJSONObject(0).getString("name"));
            db.orders.add(0, order);
            for (String key : new String[]{"payInCash", "payInBalance", "payInCommission", "payInScore", "payInPaymentForGoods"}) {
                sum.put(key, Db.dec(sum, key).add(Db.dec(order, key)));
            }
        }
        return sum;
    }

    private List<JSONObject> own(Req r, String id) {
        String me = r.me().getString("userID");
        List<JSONObject> rows = Db.all(db.orders, o -> "online".equals(o.getString("type")) && me.equals(o.getString("buyerID"))
                && (id.equals(o.getString("orderID")) || id.equals(o.getString("groupId"))));
        if (rows.isEmpty()) {
            throw new Fail("2001", "订单不存在");
        }
        return rows;
    }

    /**
     * Pays an order or a checkout group: points and balance are taken once; cash left over goes to
     * WeChat Pay or UnionPay, whose payment this stand-in never confirms.
     */
    Object pay(Req r) {
        JSONObject me = r.me();
        List<JSONObject> group = own(r, r.s("orderID"));
        BigDecimal total = BigDecimal.ZERO, cash = BigDecimal.ZERO;
        for (JSONObject o : group) {
            if ("Cancel".equals(o.getString("orderStatus"))) throw new Fail("4030", "订单已经取消");
            if ("Paid".equals(o.getString("payStatus"))) throw new Fail("4031", "订单已经支付过了");
            total = total.add(Db.dec(o, "totalPrice")).add(Db.dec(o, "freight"));
            cash = cash.add(Db.dec(o, "payInCash"));
        }
        Db.checkPay(me, r.bool("nopwd"), r.s("password"), total);
        if (cash.signum() > 0) {
            Db.needPayMethod(r.s("payMethod"));
        }
        for (JSONObject o : group) {
            if (!o.getBooleanValue("deducted")) {
                db.addScore(me, Db.dec(o, "payInScore").negate(), "购物抵扣 " + o.getString("orderID"));
                db.addAsset(me, "balance", Db.dec(o, "payInBalance").negate());
                o.put("deducted", true);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("orderId", r.s("orderID"));
        if (cash.signum() > 0) {
            String tradeNo = db.newId("T");
            for (JSONObject o : group) {
                o.put("payStatus", "Paying");
                o.put("payMethod", r.s("payMethod"));
                o.put("payTradeNo", tradeNo);
            }
            reply.putAll(db.prepay(r.s("payMethod"), tradeNo));
            reply.put("stillNeedToPay", "true");
            return reply;
        }
        for (JSONObject o : group) {
            o.put("payStatus", "Paid");
            o.put("payDate", Db.now());
            for (Object i : o.getJSONArray("items")) {
                JSONObject g = Db.one(db.goods, "goodsID", ((JSONObject) i).getString("goodsID"));
                g.put("sales", g.getIntValue("sales") + ((JSONObject) i).getIntValue("quantity"));
            }
            memberCommission(me, o);
        }
        reply.put("stillNeedToPay", "false");
        return reply;
    }

    /** The buyer's referrer earns gsd percent of what a paid order cost in money. */
    private void memberCommission(JSONObject buyer, JSONObject order) {
        JSONObject referrer = db.userByMobile(buyer.getString("referrerMobile"));
        BigDecimal base = Db.dec(order, "payInBalance").add(Db.dec(order, "payInCash"));
        if (referrer == null || "Ordinary".equals(referrer.getString("role")) || base.signum() == 0) {
            return;
        }
        BigDecimal rate = BigDecimal.valueOf(db.config.getIntValue("gsd")).movePointLeft(2);
        BigDecimal amount = Db.money(base.multiply(rate));
        db.addAsset(referrer, "commission", amount);
        JSONObject merchant = Db.one(db.merchants, "merchantID", order.getString("merchantID"));
        JSONObject row = new JSONObject();
        row.put("kind", "member");
        row.put("receiverID", referrer.getString("userID"));
        row.put("receiverMobile", referrer.getString("mobile"));
        row.put("receiverName", referrer.getString("name"));
        row.put("giverMobile", buyer.getString("mobile"));
        row.put("giverName", buyer.getString("name"));
        row.put("storeName", merchant.getString("storeName"));
        row.put("address", Db.address(merchant));
        row.put("commissionBase", base);
        row.put("rate", rate);
        row.put("amount", amount);
        row.put("createTime", Db.now());
        db.commissions.add(0, row);
    }

    Object payInfo(Req r) {
        JSONObject o = own(r, r.q("oid")).get(0);
        JSONObject reply = new JSONObject();
        for (String key : new String[]{"groupId", "payInCash", "payInBalance", "payInCommission", "payInScore", "payInPaymentForGoods"}) {
            reply.put(key, o.get(key));
        }
        return reply;
    }

    Object orderDetail(Req r) {
        JSONObject o = own(r, r.q("oid")).get(0);
        JSONObject reply = new JSONObject();
        for (String key : new String[]{"orderID", "totalPrice", "freight", "payStatus", "orderStatus", "address", "name",
                "createTime", "payDate", "sentDate"}) {
            reply.put(key, o.get(key));
        }
        reply.put("score", Db.dec(o, "payInScore").toPlainString());
        JSONArray items = new JSONArray();
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) ((JSONObject) i).clone();
            item.put("price", Db.money(Db.dec(item, "price")).toPlainString());
            item.put("quantity", item.getString("quantity"));
            item.put("note", "");
            items.add(item);
        }
        reply.put("items", items);
        return reply;
    }

    /** Cancels an unpaid order of the buyer's, or an unpaid points order of the merchant's own. */
    Object cancel(Req r) {
        JSONObject me = r.me();
        JSONObject o = Db.one(db.orders, "orderID", r.q("orderID"));
        JSONObject store = db.merchantOf(me);
        if (o == null || !(me.getString("userID").equals(o.getString("buyerID"))
                || store != null && store.getString("merchantID").equals(o.getString("merchantID")))) {
            throw new Fail("2001", "订单不存在");
        }
        if ("Cancel".equals(o.getString("orderStatus"))) {
            throw new Fail("4030", "订单已经取消");
        }
        if ("Paid".equals(o.getString("payStatus"))) {
            throw new Fail("4007", "已支付的订单不能取消");
        }
        if (o.getBooleanValue("deducted")) {
            db.addScore(me, Db.dec(o, "payInScore"), "取消订单退回 " + o.getString("orderID"));
            db.addAsset(me, "balance", Db.dec(o, "payInBalance"));
            o.put("deducted", false);
        }
        if ("online".equals(o.getString("type"))) {
            for (Object i : o.getJSONArray("items")) {
                JSONObject g = Db.one(db.goods, "goodsID", ((JSONObject) i).getString("goodsID"));
                g.put("sku", g.getIntValue("sku") + ((JSONObject) i).getIntValue("quantity"));
            }
        }
        o.put("orderStatus", "Cancel");
        return null;
    }

    /** The buyer received a sent order: it is complete and the merchant is paid for the goods. */
    Object receive(Req r) {
        JSONObject o = own(r, r.s("orderID")).get(0);
        if (!"Sent".equals(o.getString("orderStatus"))) {
            throw new Fail("2001", "订单还未发货");
        }
        o.put("orderStatus", "Complete");
        for (Object i : o.getJSONArray("items")) {
            if ("Sent".equals(((JSONObject) i).getString("status"))) {
                ((JSONObject) i).put("status", "Received");
            }
        }
        JSONObject merchant = Db.one(db.merchants, "merchantID", o.getString("merchantID"));
        db.addAsset(db.user(merchant.getString("userID")), "paymentForGoods", Db.dec(o, "totalPrice").add(Db.dec(o, "freight")));
        return null;
    }

    Object refundFreight(Req r) {
        JSONObject reply = new JSONObject();
        reply.put("freight", own(r, r.q("oid")).get(0).get("freight"));
        return reply;
    }

    /** Asks for a refund of one item of a paid order; the item then shows as refunding. */
    Object refund(Req r) {
        JSONObject o = own(r, r.s("orderID")).get(0);
        JSONObject item = null;
        for (Object i : o.getJSONArray("items")) {
            if (((JSONObject) i).getString("orderItemID").equals(r.s("orderItemID"))) item = (JSONObject) i;
        }
        if (item == null || !"Paid".equals(o.getString("payStatus")) || "Cancel".equals(o.getString("orderStatus"))) {
            throw new Fail("2001", "该商品不能退款");
        }
        if ("Refund".equals(item.getString("status")) || "Refunded".equals(item.getString("status"))) {
            throw new Fail("4033", "退款已申请");
        }
        item.put("status", "Refund");
        JSONObject request = new JSONObject();
        for (String key : new String[]{"amount", "freight", "kind", "expressCompany", "expressNum", "reason"}) {
            request.put(key, r.s(key));
        }
        request.put("images", r.array("images"));
        request.put("createTime", Db.now());
        item.put("refund", request);
        return null;
    }
}
