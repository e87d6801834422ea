package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * One call to the shop server: its query, its JSON body (or uploaded file) and the signed-in user.
 */
class Req {
    final Map<String, String> query;
    final JSONObject body;
    final JSONObject user;
    final byte[] file;

    Req(Map<String, String> query, JSONObject body, JSONObject user, byte[] file) {
        this.query = query;
        this.body = body;
        this.user = user;
        this.file = file;
    }

    /** A query value, "" when absent; the app writes a missing value as the text "null". */
    String q(String key) {
        String value = query.get(key);
        return value == null || value.equals("null") ? "" : value;
    }

    int num(String key) {
        try {
            return Integer.parseInt(q(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int page(String key) {
        return Math.max(1, num(key));
    }

    String s(String key) {
        String value = body.getString(key);
        return value == null ? "" : value.trim();
    }

    boolean bool(String key) {
        return Boolean.TRUE.equals(body.getBoolean(key));
    }

    /** A body amount; missing or not a number is refused. */
    BigDecimal amount(String key, String what) {
        try {
            return new BigDecimal(s(key));
        } catch (NumberFormatException e) {
            throw new Fail("2001", "请输入" + what);
        }
    }

    JSONArray array(String key) {
        JSONArray array = body.getJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /** Each signed-in call checks that a user is there. */
    JSONObject me() {
        if (user == null) {
            throw new Fail("1001", "请先登录");
        }
        return user;
    }
}
