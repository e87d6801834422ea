package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Merchants and managers: quotas (名额), referrals and performance figures, role applications, and
 * the area manager's reviews of applications, points orders and withdrawals.
 */
class Teams {
    private final Db db;

    Teams(Db db) {
        this.db = db;
    }

    // ---- quotas ----

    private static JSONObject pool(JSONObject user, String role) {
        for (Object p : user.getJSONArray("places")) {
            if (role.equals(((JSONObject) p).getString("role"))) return (JSONObject) p;
        }
        return null;
    }

    /** Merchants (and CM, AM) give from their merchant pool, managers from their own. */
    private static JSONObject givingPool(JSONObject user) {
        String role = user.getString("role");
        return pool(user, Db.isMerchant(role) ? "Merchants" : Db.isCustomerManager(role) ? "CustomerManager"
                : Db.isAreaManager(role) ? "AreaManager" : "-");
    }

    private static void take(JSONObject pool, int quota) {
        if (pool == null) {
            throw new Fail("3001", "没有操作权限");
        }
        if (quota <= 0) {
            throw new Fail("2001", "请输入赠送数量");
        }
        if (pool.getIntValue("totalQuota") - pool.getIntValue("usedQuota") < quota) {
            throw new Fail("4028", "可用名额不够");
        }
        pool.put("usedQuota", pool.getIntValue("usedQuota") + quota);
    }

    private static void give(JSONObject receiver, String role, int quota) {
        JSONObject pool = pool(receiver, role);
        if (pool == null) {
            pool = new JSONObject();
            pool.put("role", role);
            pool.put("usedQuota", 0);
            receiver.getJSONArray("places").add(pool);
        }
        pool.put("totalQuota", pool.getIntValue("totalQuota") + quota);
    }

    Object places(Req r) {
        return r.me().getJSONArray("places");
    }

    /** One experience place for a customer, by id or mobile; each customer gets one from a giver. */
    Object quotaToCustomer(Req r) {
        JSONObject me = r.me();
        JSONObject customer = r.body.containsKey("mobile") ? db.registered(r.s("mobile")) : db.user(r.s("receiverID"));
        if (customer == null) {
            throw new Fail("4005", "用户未注册");
        }
        JSONArray given = me.getJSONArray("quotaGiven");
        if (given != null && given.contains(customer.getString("userID"))) {
            throw new Fail("4029", "多次给普通会员体验名额");
        }
        take(givingPool(me), 1);
        if (given == null) {
            me.put("quotaGiven", given = new JSONArray());
        }
        given.add(customer.getString("userID"));
        return null;
    }

    Object quotaToMerchant(Req r) {
        JSONObject me = r.me();
        JSONObject store = Db.one(db.merchants, "merchantID", r.s("receiverID"));
        if (store == null || !me.getString("mobile").equals(store.getString("cmMobile"))) {
            throw new Fail("3001", "没有操作权限");
        }
        int quota = r.body.getIntValue("quota");
        take(pool(me, "CustomerManager"), quota);
        give(db.user(store.getString("userID")), "Merchants", quota);
        return null;
    }

    Object quotaToManager(Req r) {
        JSONObject me = Db.needAreaManager(r);
        JSONObject manager = db.user(r.s("receiverID"));
        if (manager == null || !Db.isCustomerManager(manager.getString("role")) || !Db.inArea(me, manager)) {
            throw new Fail("3001", "没有操作权限");
        }
        int quota = r.body.getIntValue("quota");
        take(pool(me, "AreaManager"), quota);
        give(manager, "CustomerManager", quota);
        return null;
    }

    // ---- referrals and performance ----

    private List<JSONObject> referred(JSONObject user) {
        return Db.all(db.users, u -> user.getString("mobile").equals(u.getString("referrerMobile")));
    }

    /** Referred users who have paid for at least one order. */
    private int validUsers(JSONObject user) {
        int count = 0;
        for (JSONObject u : referred(user)) {
            if (!Db.all(db.orders, o -> u.getString("userID").equals(o.getString("buyerID"))
                    && "Paid".equals(o.getString("payStatus"))).isEmpty()) count++;
        }
        return count;
    }

    private List<JSONObject> approved(JSONObject store) {
        return Db.all(db.orders, o -> "giving".equals(o.getString("type")) && "Agree".equals(o.getString("orderStatus"))
                && store.getString("merchantID").equals(o.getString("merchantID")));
    }

    private JSONObject merchantRow(JSONObject store) {
        JSONObject owner = db.user(store.getString("userID"));
        JSONObject pool = pool(owner, "Merchants");
        BigDecimal score = BigDecimal.ZERO;
        for (JSONObject o : approved(store)) score = score.add(Db.dec(o, "givingScore"));
        JSONObject row = new JSONObject();
        for (String key : new String[]{"merchantID", "storeName", "legalPerson", "tel", "createTime"}) {
            row.put(key, store.getString(key));
        }
        row.put("name", owner.getString("name"));
        row.put("mobile", owner.getString("mobile"));
        row.put("address", Db.address(store));
        row.put("totalQuota", pool == null ? 0 : pool.getIntValue("totalQuota"));
        row.put("usedQuota", pool == null ? 0 : pool.getIntValue("usedQuota"));
        row.put("recommended", referred(owner).size());
        row.put("recommendedMerchant", Db.all(db.merchants, m -> owner.getString("mobile")
                .equals(db.user(m.getString("userID")).getString("referrerMobile"))).size());
        row.put("totalCount", approved(store).size());
        row.put("totalScore", score);
        row.put("validUserCount", validUsers(owner));
        return row;
    }

    private List<JSONObject> merchantsOf(JSONObject manager) {
        return Db.isAreaManager(manager.getString("role")) ? Db.all(db.merchants, m -> Db.inArea(manager, m))
                : Db.all(db.merchants, m -> manager.getString("mobile").equals(m.getString("cmMobile")));
    }

    private List<JSONObject> rows(List<JSONObject> stores) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject store : stores) rows.add(merchantRow(store));
        return rows;
    }

    Object referredUsers(Req r) {
        JSONArray given = r.me().getJSONArray("quotaGiven");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : referred(r.user)) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"userID", "name", "mobile", "createTime"}) row.put(key, u.getString(key));
            row.put("giveScoreFlag", given != null && given.contains(u.getString("userID")) ? "1" : "0");
            rows.add(row);
        }
        return Db.page("users", rows, r.page("cp"), r.page("sz"));
    }

    Object managerMerchants(Req r) {
        JSONObject me = r.me();
        return Db.page("merchants", rows(Db.all(db.merchants, m -> me.getString("mobile").equals(m.getString("cmMobile")))),
                r.page("cp"), r.page("sz"));
    }

    Object areaMerchants(Req r) {
        JSONObject me = Db.needAreaManager(r);
        return Db.page("merchants", rows(Db.all(db.merchants, m -> Db.inArea(me, m))), r.page("cp"), r.page("sz"));
    }

    Object areaManagers(Req r) {
        JSONObject me = Db.needAreaManager(r);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject manager : Db.all(db.users, u -> Db.isCustomerManager(u.getString("role")) && Db.inArea(me, u))) {
            JSONObject pool = pool(manager, "CustomerManager");
            JSONObject row = new JSONObject();
            row.put("customerManagerID", manager.getString("userID"));
            row.put("name", manager.getString("name"));
            row.put("mobile", manager.getString("mobile"));
            row.put("totalQuota", String.valueOf(pool == null ? 0 : pool.getIntValue("totalQuota")));
            row.put("usedQuota", String.valueOf(pool == null ? 0 : pool.getIntValue("usedQuota")));
            row.put("recommended", String.valueOf(merchantsOf(manager).size()));
            row.put("address", Db.address(manager));
            row.put("createTime", manager.getString("createTime"));
            row.put("validUserCount", String.valueOf(validUsers(manager)));
            rows.add(row);
        }
        return Db.page("customerManagers", rows, r.page("cp"), r.page("sz"));
    }

    /** Totals over a manager's merchants, with the manager's own pool. */
    private JSONObject statistics(JSONObject manager) {
        boolean area = Db.isAreaManager(manager.getString("role"));
        JSONObject pool = pool(manager, area ? "AreaManager" : "CustomerManager");
        int count = 0, valid = validUsers(manager);
        BigDecimal score = BigDecimal.ZERO, fees = BigDecimal.ZERO;
        List<JSONObject> stores = merchantsOf(manager);
        for (JSONObject store : stores) {
            for (JSONObject o : approved(store)) {
                count++;
                score = score.add(Db.dec(o, "givingScore"));
                fees = fees.add(Db.dec(o, "fee"));
            }
            valid += validUsers(db.user(store.getString("userID")));
        }
        JSONObject stats = new JSONObject();
        stats.put("customerManagerCount", Db.all(db.users, u -> area && Db.isCustomerManager(u.getString("role"))
                && Db.inArea(manager, u)).size());
        stats.put("merchantCount", stores.size());
        stats.put("MerchantCount", stores.size());
        stats.put("validUserCount", valid);
        stats.put("totalQuota", pool == null ? 0 : pool.getIntValue("totalQuota"));
        stats.put("usedQuota", pool == null ? 0 : pool.getIntValue("usedQuota"));
        stats.put("syQuota", stats.getIntValue("totalQuota") - stats.getIntValue("usedQuota"));
        stats.put("totalCount", count);
        stats.put("totalScore", score.intValue());
        stats.put("totalPrice", fees.intValue());
        return stats;
    }

    Object areaStatistics(Req r) {
        r.me();
        JSONObject reply = new JSONObject();
        reply.put("totalCount", 1);
        reply.put("areaManagers", new Object[]{statistics(db.registered(r.q("amobile")))});
        return reply;
    }

    Object statistics(Req r) {
        r.me();
        return statistics(db.registered(r.q("mobile")));
    }

    // ---- role applications ----

    private static final String[] REGION = {"province", "provinceCode", "city", "cityCode", "area", "areaCode", "street"};

    private JSONObject application(Req r, String applyRole) {
        JSONObject me = r.me();
        if (!Db.all(db.applications, a -> a.getString("applicantID").equals(me.getString("userID"))
                && "Pending".equals(a.getString("status"))).isEmpty()) {
            throw new Fail("4013", "重复申请");
        }
        JSONObject a = new JSONObject();
        a.put("id", db.newId("AP"));
        a.put("applicantID", me.getString("userID"));
        a.put("applyRole", applyRole);
        a.put("crurrentRole", me.getString("role"));
        a.put("applicantMobile", me.getString("mobile"));
        a.put("status", "Pending");
        a.put("date", Db.now());
        a.put("recommended", String.valueOf(referred(me).size()));
        for (String key : REGION) {
            if (r.s(key).isEmpty()) throw new Fail("2001", "资料不全");
            a.put(key, r.s(key));
        }
        a.put("idCard", r.s("idCard"));
        a.put("storeInsideImages", new JSONArray());
        a.put("legalPersonIdCardImage", new JSONArray());
        a.put("legalPersonWithIdCardInHandImage", "");
        return a;
    }

    Object applyMerchant(Req r) {
        if (Db.isMerchant(r.me().getString("role"))) {
            throw new Fail("4022", "已经是商家");
        }
        JSONObject a = application(r, "Merchants");
        for (String key : new String[]{"storeName", "legalPerson", "tel", "idCard", "license", "storeAppearance"}) {
            if (r.s(key).isEmpty()) throw new Fail("2001", "资料不全");
            a.put(key, r.s(key));
        }
        a.put("applicantName", r.s("legalPerson"));
        a.put("storeInsideImages", r.array("storeInsideImages"));
        String referrer = r.s("referrerMobile");
        if (!referrer.isEmpty()) {
            JSONObject manager = db.userByMobile(referrer);
            if (manager == null) throw new Fail("4035", "客户经理账号未注册");
            if (!Db.isCustomerManager(manager.getString("role"))) throw new Fail("4041", "商家推荐人必须是客户经理");
            a.put("referrerMobile", referrer);
            a.put("referrerName", manager.getString("name"));
        }
        db.applications.add(0, a);
        return null;
    }

    Object applyManager(Req r) {
        String role = r.me().getString("role");
        if (!"Ordinary".equals(role) && !"Merchants".equals(role)) {
            throw new Fail("4022", "已经是区域经理/客户经理");
        }
        JSONObject a = application(r, "CustomerManager");
        if (r.s("applicantName").isEmpty() || r.s("idCard").isEmpty()) throw new Fail("2001", "资料不全");
        a.put("applicantName", r.s("applicantName"));
        a.put("legalPersonIdCardImage", r.array("legalPersonIDCardImage"));
        a.put("legalPersonWithIdCardInHandImage", r.s("legalPersonWithIDCardInHandImage"));
        db.applications.add(0, a);
        return null;
    }

    private JSONObject reviewable(JSONObject me, JSONArray list, String key, String id) {
        JSONObject row = Db.one(list, key, id);
        if (row == null) throw new Fail("2001", "记录不存在");
        JSONObject where = list == db.orders ? Db.one(db.merchants, "merchantID", row.getString("merchantID"))
                : list == db.transfers ? db.user(row.getString("applicantID")) : row;
        if (!Db.inArea(me, where)) throw new Fail("3001", "没有操作权限");
        return row;
    }

    Object applicationDetail(Req r) {
        JSONObject a = reviewable(Db.needAreaManager(r), db.applications, "id", r.q("id"));
        JSONObject reply = (JSONObject) a.clone();
        reply.put("totalCount", 0);
        return reply;
    }

    /** k=1: waiting for review in the area manager's area; k=0: already reviewed. */
    Object applications(Req r) {
        JSONObject me = Db.needAreaManager(r);
        boolean pending = r.num("k") == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : Db.all(db.applications, a -> Db.inArea(me, a) && pending == "Pending".equals(a.getString("status")))) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "applyRole", "applicantMobile", "applicantName", "referrerMobile",
                    "referrerName", "recommended", "status", "date"}) {
                row.put(key, a.get(key));
            }
            row.put("currentRole", a.getString("crurrentRole"));
            rows.add(row);
        }
        return Db.page("applies", rows, r.page("cp"), r.page("sz"));
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        if (ids.isEmpty()) throw new Fail("2001", "请选择要审核的记录");
        return ids;
    }

    private static void pending(JSONObject row, String key, String value) {
        if (!value.equals(row.getString(key))) throw new Fail("4019", "已经审批过了");
    }

    /** Approval gives the applicant the role and, for a merchant, the store. */
    Object allowApplications(Req r) {
        JSONObject me = Db.needAreaManager(r);
        for (String id : ids(r.s("applicationID"))) {
            JSONObject a = reviewable(me, db.applications, "id", id);
            pending(a, "status", "Pending");
            JSONObject applicant = db.user(a.getString("applicantID"));
            String role = applicant.getString("role"), apply = a.getString("applyRole");
            String next = "Merchants".equals(apply)
                    ? ("Ordinary".equals(role) ? "Merchants" : "CustomerManager".equals(role) ? "CM" : "AreaManager".equals(role) ? "AM" : null)
                    : ("Ordinary".equals(role) ? "CustomerManager" : "Merchants".equals(role) ? "CM" : null);
            if (next == null) throw new Fail("4022", "已经是" + role);
            applicant.put("role", next);
            if (applicant.getString("areaCode") == null) {
                for (String key : REGION) applicant.put(key, a.getString(key));
            }
            if ("Merchants".equals(apply)) {
                JSONObject store = new JSONObject();
                store.put("merchantID", db.newId("M"));
                store.put("userID", applicant.getString("userID"));
                for (String key : new String[]{"storeName", "legalPerson", "idCard", "tel", "license", "storeAppearance",
                        "storeInsideImages"}) {
                    store.put(key, a.get(key));
                }
                for (String key : REGION) store.put(key, a.getString(key));
                store.put("storeAppearanceThumb", a.getString("storeAppearance"));
                store.put("cmMobile", a.getString("referrerMobile"));
                store.put("featured", false);
                store.put("createTime", Db.now());
                db.merchants.add(store);
            }
            give(applicant, apply, 0);
            a.put("status", "Approval");
        }
        return null;
    }

    Object rejectApplication(Req r) {
        JSONObject a = reviewable(Db.needAreaManager(r), db.applications, "id", r.s("applicationID"));
        pending(a, "status", "Pending");
        a.put("status", "Reject");
        a.put("reason", r.s("reason"));
        return null;
    }

    // ---- review of merchants' points orders ----

    Object givingOrders(Req r) {
        JSONObject me = Db.needAreaManager(r);
        boolean pending = r.num("k") == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : Db.all(db.orders, o -> "giving".equals(o.getString("type")) && "Paid".equals(o.getString("payStatus"))
                && pending == "New".equals(o.getString("orderStatus")) && !"Cancel".equals(o.getString("orderStatus"))
                && Db.inArea(me, Db.one(db.merchants, "merchantID", o.getString("merchantID"))))) {
            JSONObject store = Db.one(db.merchants, "merchantID", o.getString("merchantID"));
            JSONObject customer = db.user(o.getString("buyerID"));
            JSONObject row = new JSONObject();
            for (String key : new String[]{"orderID", "givingScore", "goodsName", "orderStatus", "createTime", "reason"}) {
                row.put(key, o.get(key));
            }
            row.put("storeName", store.getString("storeName"));
            row.put("tel", store.getString("tel"));
            row.put("givenUser", customer.getString("name"));
            row.put("givenUserMobile", customer.getString("mobile"));
            row.put("goodsKind", "");
            rows.add(row);
        }
        return Db.page("orders", rows, r.page("cp"), r.page("sz"));
    }

    /** Approval credits the customer the points and pays the area manager a commission on the fee. */
    Object allowGivingOrders(Req r) {
        JSONObject me = Db.needAreaManager(r);
        for (String id : ids(r.s("orderID"))) {
            JSONObject o = reviewable(me, db.orders, "orderID", id);
            pending(o, "orderStatus", "New");
            pending(o, "payStatus", "Paid");
            JSONObject store = Db.one(db.merchants, "merchantID", o.getString("merchantID"));
            JSONObject owner = db.user(store.getString("userID"));
            db.addScore(db.user(o.getString("buyerID")), Db.dec(o, "givingScore"), "商家赠送 " + store.getString("storeName"));
            o.put("orderStatus", "Agree");
            o.put("reviewTime", Db.now());
            BigDecimal rate = BigDecimal.valueOf(db.config.getIntValue("gsd")).movePointLeft(2);
            BigDecimal amount = Db.money(Db.dec(o, "fee").multiply(rate));
            db.addAsset(me, "commission", amount);
            JSONObject row = new JSONObject();
            row.put("kind", "area");
            row.put("receiverID", me.getString("userID"));
            row.put("receiverMobile", me.getString("mobile"));
            row.put("receiverName", me.getString("name"));
            row.put("giverMobile", owner.getString("mobile"));
            row.put("giverName", owner.getString("name"));
            row.put("storeName", store.getString("storeName"));
            row.put("address", Db.address(store));
            row.put("commissionBase", Db.dec(o, "fee"));
            row.put("rate", rate);
            row.put("amount", amount);
            row.put("createTime", Db.now());
            db.commissions.add(0, row);
        }
        return null;
    }

    /** Rejection returns the fee to the merchant. */
    Object rejectGivingOrder(Req r) {
        JSONObject o = reviewable(Db.needAreaManager(r), db.orders, "orderID", r.s("orderID"));
        pending(o, "orderStatus", "New");
        pending(o, "payStatus", "Paid");
        JSONObject store = Db.one(db.merchants, "merchantID", o.getString("merchantID"));
        db.addAsset(db.user(store.getString("userID")), "balance", Db.dec(o, "fee"));
        o.put("orderStatus", "Reject");
        o.put("reason", r.s("reason"));
        o.put("reviewTime", Db.now());
        return null;
    }

    // ---- review of withdrawals ----

    /** k=0: waiting for review; k=1: already reviewed. */
    Object withdrawals(Req r) {
        JSONObject me = Db.needAreaManager(r);
        boolean pending = r.num("k") == 0;
        return Db.page("transfers", Db.all(db.transfers, t -> pending == "New".equals(t.getString("status"))
                && Db.inArea(me, db.user(t.getString("applicantID")))), r.page("cp"), r.page("sz"));
    }

    Object allowWithdrawals(Req r) {
        JSONObject me = Db.needAreaManager(r);
        for (String id : ids(r.s("transferID"))) {
            JSONObject t = reviewable(me, db.transfers, "transferID", id);
            pending(t, "status", "New");
            t.put("status", "Agree");
        }
        return null;
    }

    /** Rejection returns the held amount. */
    Object rejectWithdrawal(Req r) {
        JSONObject t = reviewable(Db.needAreaManager(r), db.transfers, "transferID", r.s("transferID"));
        pending(t, "status", "New");
        String kind = t.getString("transferKind");
        db.addAsset(db.user(t.getString("applicantID")), "Balance".equals(kind) ? "balance"
                : "Commission".equals(kind) ? "commission" : "paymentForGoods", Db.dec(t, "amount"));
        t.put("status", "Reject");
        t.put("reason", r.s("reason"));
        return null;
    }
}
