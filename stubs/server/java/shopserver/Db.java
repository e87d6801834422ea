/*
 * Holds the whole shop-server state. At construction it reads seed.json from the class path,
 * rewrites picture paths and a month placeholder, and keeps each top-level array as a live
 * JSONArray that handlers search with one and all and change in place. Sessions, captchas and
 * files are maps that start empty. The helpers page rows, look up users, test roles and areas, and
 * move assets and points as BigDecimal, throwing Fail when a balance would go negative or a pay
 * password does not match. prepay builds what a UnionPay or WeChat payment continues with.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * The shop server's state, held in memory and seeded from seed.json, with the helpers the
 * handlers share.
 */
class Db {
    /**
     * Joined directly to "images/", so it must carry its own trailing separator.
     */
    final String base;
    final JSONObject config, payment;
    final JSONArray users, regions, kinds, goods, merchants, banners, orders, addresses, recharges, transfers,
            applications, reds, commissions, wages, scoreLog;
    /**
     * Session ID to userID, filled by Accounts on register and login.
     */
    final Map<String, String> sessions = new HashMap<>();
    /**
     * Latest issued code per "mobile|kind" key.
     */
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    /**
     * Counter behind newId; its last three digits keep apart ids made in the same millisecond.
     */
    private int sequence;

    Db(String base) {
        this.base = base;
        String text;
        // getResourceAsStream gives null when seed.json is absent. The null then fails in
        // readAllBytes and is reported through the IllegalStateException below.
        try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json can't be read", e);
        }
        // Pictures are named by path in the seed and served by this server.
        JSONObject seed = JSON.parseObject(text.replace("\"images/", "\"" + base + "images/").replace("THIS_MONTH", month()));
        config = seed.getJSONObject("config");
        payment = seed.getJSONObject("payment");
        users = seed.getJSONArray("users");
        regions = seed.getJSONArray("regions");
        kinds = seed.getJSONArray("kinds");
        goods = seed.getJSONArray("goods");
        merchants = seed.getJSONArray("merchants");
        banners = seed.getJSONArray("banners");
        orders = seed.getJSONArray("orders");
        addresses = seed.getJSONArray("addresses");
        recharges = seed.getJSONArray("recharges");
        transfers = seed.getJSONArray("transfers");
        applications = seed.getJSONArray("applications");
        reds = seed.getJSONArray("reds");
        commissions = seed.getJSONArray("commissions");
        wages = seed.getJSONArray("wages");
        scoreLog = seed.getJSONArray("scoreLog");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String month() {
        // The first seven characters of now() are the yyyy-MM part.
        return now().substring(0, 7);
    }

    String newId(String prefix) {
        // Joins the prefix, the clock in milliseconds mod 100000000 and a three-digit counter. A
        // clock ending in 45678901 with the counter at 7 gives U45678901007. The remainder is not
        // zero-padded, so it can be shorter, and the counter wraps every 1000.
        return prefix + System.currentTimeMillis() % 100000000 + String.format("%03d", ++sequence % 1000);
    }

    /**
     * Built as a string, so leading zeros are kept; digits(6) can give "004217".
     */
    String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /**
     * Returns the first row whose value under key, read as a string, equals value.toString(). A
     * null value, or a row without the key, never matches.
     */
    static JSONObject one(JSONArray list, String key, Object value) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject row = list.getJSONObject(i);
            if (value != null && value.toString().equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Keeps list order and returns the stored row objects themselves, so changing them changes the
     * Db.
     */
    static List<JSONObject> all(JSONArray list, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (test.test(list.getJSONObject(i))) {
                rows.add(list.getJSONObject(i));
            }
        }
        return rows;
    }

    /** One page of rows, with the total across all pages. */
    static JSONObject page(String key, List<?> rows, int cp, int sz) {
        int from = Math.min(rows.size(), (cp - 1) * Math.max(sz, 1));
        int to = Math.min(rows.size(), from + Math.max(sz, 1));
        JSONObject page = new JSONObject();
        page.put("currentPage", cp);
        page.put("totalCount", rows.size());
        page.put(key, new ArrayList<>(rows.subList(from, to)));
        return page;
    }

    JSONObject user(String userID) {
        return one(users, "userID", userID);
    }

    JSONObject userByMobile(String mobile) {
        return one(users, "mobile", mobile);
    }

    /**
     * Like userByMobile, but throws 4005 instead of returning null.
     */
    JSONObject registered(String mobile) {
        JSONObject user = userByMobile(mobile);
        if (user == null) {
            throw new Fail("4005", "用户未注册");
        }
        return user;
    }

    JSONObject merchantOf(JSONObject user) {
        return user == null ? null : one(merchants, "userID", user.getString("userID"));
    }

    /**
     * CM and AM count as merchants as well as customer or area managers.
     */
    static boolean isMerchant(String role) {
        return "Merchants".equals(role) || "CM".equals(role) || "AM".equals(role);
    }

    static boolean isCustomerManager(String role) {
        return "CustomerManager".equals(role) || "CM".equals(role);
    }

    static boolean isAreaManager(String role) {
        return "AreaManager".equals(role) || "AM".equals(role);
    }

    /**
     * Throws 3001 for any role other than AreaManager or AM.
     */
    static JSONObject needAreaManager(Req r) {
        if (!isAreaManager(r.me().getString("role"))) {
            throw new Fail("3001", "没有操作权限");
        }
        return r.user;
    }

    /**
     * Joins the parts without separators and treats a missing part as empty: province A, no city,
     * area B and street C give ABC.
     */
    static String address(JSONObject o) {
        StringBuilder address = new StringBuilder();
        for (String key : new String[]{"province", "city", "area", "street"}) {
            address.append(o.getString(key) == null ? "" : o.getString(key));
        }
        return address.toString();
    }

    /** Whether a user, merchant or request lies in an area manager's area. */
    static boolean inArea(JSONObject areaManager, JSONObject o) {
        return areaManager.getString("areaCode") != null && areaManager.getString("areaCode").equals(o.getString("areaCode"));
    }

    /**
     * A missing value reads as zero.
     */
    static BigDecimal dec(JSONObject o, String key) {
        BigDecimal value = o.getBigDecimal(key);
        return value == null ? BigDecimal.ZERO : value;
    }

    /**
     * Two decimals, half up: 1.005 gives 1.01 and 2.344 gives 2.34.
     */
    static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /** Adds to (or, with a negative amount, takes from) a user's asset, never below zero. */
    void addAsset(JSONObject user, String key, BigDecimal delta) {
        JSONObject asset = user.getJSONObject("asset");
        BigDecimal value = dec(asset, key).add(delta);
        // The sum is checked before it is stored, so a failed take leaves the balance unchanged.
        // With a balance of 50, delta -80 throws 4038 and delta -30 leaves 20.
        if (value.signum() < 0) {
            throw new Fail("4038", "积分、余额、佣金或货款不足");
        }
        asset.put(key, value);
    }

    /** Moves points and writes the user's points log. */
    void addScore(JSONObject user, BigDecimal delta, String why) {
        // A zero change writes no log entry.
        if (delta.signum() == 0) {
            return;
        }
        // Checked here so that a points shortage reports 4004 rather than addAsset's 4038.
        if (dec(user.getJSONObject("asset"), "score").add(delta).signum() < 0) {
            throw new Fail("4004", "没有足够的积分");
        }
        addAsset(user, "score", delta);
        JSONObject log = new JSONObject();
        log.put("userID", user.getString("userID"));
        log.put("createTime", now());
        // Signed, with trailing zeros dropped: 20.00 gives "+20" and -5.50 gives "-5.5".
        log.put("point", (delta.signum() > 0 ? "+" : "") + delta.stripTrailingZeros().toPlainString());
        log.put("grantScore", why);
        // The newest entry goes first.
        scoreLog.add(0, log);
    }

    /**
     * The pay password is needed unless the user asked for password-free payment and the amount is
     * within the user's password-free limit.
     */
    static void checkPay(JSONObject user, boolean nopwd, String password, BigDecimal amount) {
        // With a limit of 200 and nopwd set, 150 passes without a password but 250 needs one. A
        // missing limit reads as 0, so then only amounts of zero or less skip the password.
        if (nopwd && amount.compareTo(dec(user, "noSecretAmount")) <= 0) {
            return;
        }
        if (password == null || !password.equals(user.getString("payPassword"))) {
            throw new Fail("4015", "支付密码错误");
        }
    }

    /** Region names by code, from the region tree. */
    String regionName(String code) {
        // Tries each province, then its cities, then their areas, and returns the first name whose
        // code matches; an unknown code gives "".
        for (Object p : regions) {
            JSONObject province = (JSONObject) p;
            if (province.getString("code").equals(code)) return province.getString("name");
            for (Object c : province.getJSONArray("cities")) {
                JSONObject city = (JSONObject) c;
                if (city.getString("code").equals(code)) return city.getString("name");
                for (Object a : city.getJSONArray("areas")) {
                    if (((JSONObject) a).getString("code").equals(code)) return ((JSONObject) a).getString("name");
                }
            }
        }
        return "";
    }

    /** What a third-party payment needs to go on: a UnionPay TN or WeChat prepay data. */
    JSONObject prepay(String payMethod, String tradeNo) {
        // The ordered JSONObject keeps the keys in the order they are put.
        JSONObject wx = new JSONObject(true);
        wx.put("appid", payment.getString("wxAppId"));
        wx.put("partnerid", payment.getString("wxPartnerId"));
        wx.put("prepayid", tradeNo);
        wx.put("noncestr", digits(16));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the uppercase hex MD5 of appid, partnerid, prepay id, noncestr and timestamp
        // joined directly, followed by the configured wxKey.
        wx.put("sign", md5(wx.getString("appid") + wx.getString("partnerid") + tradeNo
                + wx.getString("noncestr") + wx.getString("timestamp") + payment.getString("wxKey")));
        JSONObject reply = new JSONObject();
        // The WeChat data is built for either method, but thirdTradeNo carries the trade number
        // only for Unionpay.
        reply.put("thirdTradeNo", "Unionpay".equals(payMethod) ? tradeNo : "");
        reply.put("wxdata", wx);
        return reply;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Two uppercase hex digits per byte give 32 characters. The checked exception from
            // getInstance is rethrown unchecked.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void needPayMethod(String payMethod) {
        // Only these two exact, case-sensitive names pass.
        if (!"Unionpay".equals(payMethod) && !"TengPayApp".equals(payMethod)) {
            throw new Fail("2001", "请选择支付方式");
        }
    }
}
