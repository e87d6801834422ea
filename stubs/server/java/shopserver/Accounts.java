/*
 * Handles account requests against the in-memory Db: each handler checks what the Req gives it and
 * then either throws a Fail with an error code and message, or changes the shared JSON rows in
 * place and returns the reply (null when there is nothing to send). Captchas sit in db.captchas
 * under "mobile|kind" and are used up by the first matching check, so a captcha call must come
 * before register or a password reset. Register and login end by putting a new session ID, mapped
 * to the userID, into db.sessions. Addresses are rows in db.addresses tied to a user by userID,
 * and each user has one default.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Users: captchas, register, log in, passwords, profile, bank card, shipping addresses, regions.
 */
class Accounts {
    private final Db db;

    Accounts(Db db) {
        this.db = db;
    }

    /** Issues a code for (mobile, kind) and logs it, as an SMS would carry it. */
    Object captcha(Req r) {
        String mobile = r.s("mobile"), kind = r.s("kind");
        if (mobile.isEmpty()) {
            throw new Fail("2001", "手机号码不能为空");
        }
        // Register needs an unknown mobile and every other kind needs a known one, so a
        // non-Register kind for a new number fails with 4005.
        boolean known = db.userByMobile(mobile) != null;
        if ("Register".equals(kind) && known) {
            throw new Fail("4014", "用户重复注册");
        }
        if (!"Register".equals(kind) && !known) {
            throw new Fail("4005", "用户未注册");
        }
        // A new code for the same mobile and kind overwrites the old one, so only the latest code
        // is accepted.
        String code = db.digits(6);
        db.captchas.put(mobile + "|" + kind, code);
        // In this method the code leaves the server only through this log line.
        System.out.println("[shop-server] captcha for " + mobile + " (" + kind + "): " + code);
        return null;
    }

    /**
     * Fails with 4002 when no code is stored for the pair (never issued, or already used) and with
     * 4001 when the code differs. A wrong guess leaves the code in place, and a match removes it,
     * so each code works once.
     */
    private void checkCaptcha(String mobile, String kind, String code) {
        String issued = db.captchas.get(mobile + "|" + kind);
        if (issued == null) {
            throw new Fail("4002", "验证码过期");
        }
        if (!issued.equals(code)) {
            throw new Fail("4001", "验证码错误");
        }
        db.captchas.remove(mobile + "|" + kind);
    }

    private JSONObject session(JSONObject user) {
        // The ID is a fresh "S" id followed by 8 random digits. A second login adds another entry
        // and keeps the old one, so earlier session IDs stay valid.
        String sid = db.newId("S") + db.digits(8);
        db.sessions.put(sid, user.getString("userID"));
        JSONObject reply = new JSONObject();
        reply.put("sessionID", sid);
        return reply;
    }

    Object register(Req r) {
        String mobile = r.s("mobile"), password = r.s("password"), referrer = r.s("referrerMobile");
        if (mobile.isEmpty() || password.isEmpty()) {
            throw new Fail("2001", "手机号码和密码不能为空");
        }
        if (db.userByMobile(mobile) != null) {
            throw new Fail("4014", "用户重复注册");
        }
        // userByMobile gives null for a referrer who is not a user, so a referrer is required and
        // must already be registered.
        if (db.userByMobile(referrer) == null) {
            throw new Fail("4011", "推荐人未注册");
        }
        // The captcha is checked after the other checks, so a failed mobile or referrer check
        // leaves the issued code unused.
        checkCaptcha(mobile, "Register", r.s("captcha"));
        JSONObject user = new JSONObject();
        user.put("userID", db.newId("U"));
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("payPassword", "");
        user.put("name", "");
        user.put("role", "Ordinary");
        user.put("referrerMobile", referrer);
        user.put("createTime", Db.now());
        // This is the password-free payment limit that Db.checkPay compares amounts against.
        user.put("noSecretAmount", 200);
        JSONObject asset = new JSONObject();
        // Every balance starts at BigDecimal zero, which Db.dec and addAsset read and update.
        for (String key : new String[]{"score", "balance", "commission", "paymentForGoods", "point", "scoreInPool",
                "grantScore", "givenScore", "noSettlementScore"}) {
            asset.put(key, BigDecimal.ZERO);
        }
        user.put("asset", asset);
        user.put("places", new JSONArray());
        db.users.add(user);
        return session(user);
    }

    /** The login password comes under the key "captcha". */
    Object login(Req r) {
        // db.registered throws 4005 for an unknown mobile before any comparison. Passwords are
        // stored and compared as plain strings.
        JSONObject user = db.registered(r.s("mobile"));
        if (!user.getString("password").equals(r.s("captcha"))) {
            throw new Fail("4001", "密码错误");
        }
        return session(user);
    }

    Object resetLoginPassword(Req r) {
        return reset(r, "RestLoginPwd", "password");
    }

    Object resetPayPassword(Req r) {
        return reset(r, "RestPayPwd", "payPassword");
    }

    /**
     * Both resets use this method. kind picks the captcha that must match ("RestLoginPwd" or
     * "RestPayPwd"), and key picks the field that is overwritten. No current password is needed,
     * only the captcha.
     */
    private Object reset(Req r, String kind, String key) {
        JSONObject user = db.registered(r.s("mobile"));
        if (r.s("password").isEmpty()) {
            throw new Fail("2001", "密码不能为空");
        }
        checkCaptcha(user.getString("mobile"), kind, r.s("captcha"));
        user.put(key, r.s("password"));
        return null;
    }

    Object changeLoginPassword(Req r) {
        return change(r, "password", "4001", "当前密码错误");
    }

    Object changePayPassword(Req r) {
        return change(r, "payPassword", "4015", "当前支付密码错误");
    }

    private Object change(Req r, String key, String code, String msg) {
        JSONObject user = r.me();
        // A new user's payPassword is "", so an empty currentPassword matches it until a pay
        // password has been set.
        if (!user.getString(key).equals(r.s("currentPassword"))) {
            throw new Fail(code, msg);
        }
        if (r.s("newPassword").isEmpty()) {
            throw new Fail("2001", "请输入新密码");
        }
        user.put(key, r.s("newPassword"));
        return null;
    }

    Object checkPayPassword(Req r) {
        // This is a plain string comparison. A user whose payPassword is still the "" set at
        // register passes when the value sent is empty.
        if (!r.me().getString("payPassword").equals(r.s("payPassword"))) {
            throw new Fail("4015", "支付密码错误");
        }
        return null;
    }

    Object summary(Req r) {
        JSONObject user = r.me();
        JSONObject reply = new JSONObject();
        for (String key : new String[]{"mobile", "name", "role", "avatar", "level", "noSecretAmount", "asset"}) {
            reply.put(key, user.get(key));
        }
        // The address is built only once a province is stored, which saveDetail does.
        reply.put("address", user.containsKey("province") ? Db.address(user) : "");
        return reply;
    }

    private static final String[] PROFILE = {"name", "gender", "idCard", "mobile", "province", "provinceCode", "city",
            "cityCode", "area", "areaCode", "street"};

    Object detail(Req r) {
        JSONObject user = r.me(), reply = new JSONObject();
        for (String key : PROFILE) {
            reply.put(key, user.getString(key));
        }
        reply.put("userID", user.getString("userID"));
        // getIntValue gives 0 when level is absent.
        reply.put("level", user.getIntValue("level"));
        reply.put("avatar", user.getString("avatar"));
        return reply;
    }

    /** The avatar is kept: the app always sends it empty. The mobile is the account and stays. */
    Object saveDetail(Req r) {
        JSONObject user = r.me();
        // Only name and areaCode are required. Every other PROFILE field except mobile is
        // overwritten with the value sent, even when that value is empty.
        if (r.s("name").isEmpty() || r.s("areaCode").isEmpty()) {
            throw new Fail("2001", "请填写姓名并选择地区");
        }
        for (String key : PROFILE) {
            if (!key.equals("mobile")) {
                user.put(key, r.s(key));
            }
        }
        return null;
    }

    Object userInfo(Req r) {
        // Looks up any registered user by mobile, not the caller, and exposes only name, gender
        // and mobile.
        JSONObject user = db.registered(r.q("mobile")), reply = new JSONObject();
        reply.put("name", user.getString("name"));
        reply.put("gender", user.getString("gender"));
        reply.put("mobile", user.getString("mobile"));
        return reply;
    }

    /** The key is "Role", as the app reads it. */
    Object roleByMobile(Req r) {
        JSONObject user = db.registered(r.q("mobile")), reply = new JSONObject();
        reply.put("Role", user.getString("role"));
        reply.put("userID", user.getString("userID"));
        reply.put("createTime", user.getString("createTime"));
        return reply;
    }

    Object findCard(Req r) {
        JSONObject user = r.me(), card = user.getJSONObject("card"), reply = new JSONObject();
        reply.put("userID", user.getString("userID"));
        reply.put("accountname", user.getString("name"));
        for (String key : new String[]{"cardID", "bank", "branch", "account"}) {
            // Each card field is "" until putCard has stored a card; accountname comes from the
            // profile name, not from the card.
            reply.put(key, card == null ? "" : card.getString(key));
        }
        return reply;
    }

    Object putCard(Req r) {
        if (r.s("bank").isEmpty() || r.s("branch").isEmpty() || r.s("account").isEmpty()) {
            throw new Fail("2001", "请填写完整的银行卡信息");
        }
        JSONObject card = new JSONObject();
        card.put("cardID", db.newId("C"));
        card.put("bank", r.s("bank"));
        card.put("branch", r.s("branch"));
        card.put("account", r.s("account"));
        // Replaces any earlier card, with a new cardID.
        r.me().put("card", card);
        return null;
    }

    /** Provinces, or the children of a province or city code. */
    Object regions(Req r) {
        String code = r.q("code");
        JSONArray level = db.regions;
        // A province code gives its cities and a city code gives its areas. An area code or an
        // unknown code leaves level as the new empty array, so the reply is empty. The loops don't
        // stop at a match, so a later match wins.
        if (!code.isEmpty()) {
            level = new JSONArray();
            for (Object p : db.regions) {
                JSONObject province = (JSONObject) p;
                if (province.getString("code").equals(code)) level = province.getJSONArray("cities");
                for (Object c : province.getJSONArray("cities")) {
                    if (((JSONObject) c).getString("code").equals(code)) level = ((JSONObject) c).getJSONArray("areas");
                }
            }
        }
        // Each row is cut down to name and code, so nested cities and areas are not sent.
        List<JSONObject> reply = new ArrayList<>();
        for (Object o : level) {
            JSONObject row = new JSONObject();
            row.put("name", ((JSONObject) o).getString("name"));
            row.put("code", ((JSONObject) o).getString("code"));
            reply.add(row);
        }
        return reply;
    }

    /** The user's addresses, the default first. */
    Object addresses(Req r) {
        String userID = r.me().getString("userID");
        List<JSONObject> rows = Db.all(db.addresses, a -> a.getString("userID").equals(userID));
        // saveAddress writes isDefault as "1" or "0", so the descending string sort puts the
        // default first.
        rows.sort((a, b) -> b.getString("isDefault").compareTo(a.getString("isDefault")));
        return rows;
    }

    private static final String[] ADDRESS = {"name", "postCode", "mobile", "province", "provinceCode", "city", "cityCode",
            "area", "areaCode", "street"};

    Object createAddress(Req r) {
        JSONObject address = new JSONObject();
        address.put("addressID", db.newId("A"));
        address.put("userID", r.me().getString("userID"));
        // saveAddress throws before the add when a field is empty, so a failed create stores
        // nothing.
        db.addresses.add(saveAddress(r, address));
        return null;
    }

    Object updateAddress(Req r) {
        JSONObject address = Db.one(db.addresses, "addressID", r.s("id"));
        // Another user's address is reported as missing, just like an unknown id.
        if (address == null || !address.getString("userID").equals(r.me().getString("userID"))) {
            throw new Fail("2001", "地址不存在");
        }
        saveAddress(r, address);
        return null;
    }

    /** The saved address becomes the user's default. */
    private JSONObject saveAddress(Req r, JSONObject address) {
        // Every ADDRESS field is required and checked in order; the first empty one stops the
        // save.
        for (String key : ADDRESS) {
            if (r.s(key).isEmpty()) {
                throw new Fail("2001", "请填写完整的收货地址");
            }
            address.put(key, r.s(key));
        }
        // All of the user's stored addresses, this one included if it is already stored, are set
        // to "0" before this one gets "1", which keeps a single default per user.
        for (JSONObject other : Db.all(db.addresses, a -> a.getString("userID").equals(address.getString("userID")))) {
            other.put("isDefault", "0");
        }
        address.put("isDefault", "1");
        return address;
    }
}
