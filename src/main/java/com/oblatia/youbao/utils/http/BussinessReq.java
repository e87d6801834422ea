/*
 * Builds the request for each server endpoint the app calls and hands it to HttpUtil, which sends
 * it and later reports the outcome on the given HttpUtilInterface. Lookups and the order cancel
 * carry their fields in a loopj RequestParams, sent as a query string for get and delete or as a
 * multipart form for the two uploads. Commands such as login, approvals, refunds and payments fill
 * a fastjson JSONObject, which HttpUtil sends as a JSON body by post or put. The methods are
 * static and share no state, and the call returns before the reply arrives. Only the two upload
 * methods report a local exception to the callback; the others only print it.
 */
package com.oblatia.youbao.utils.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.youbao.datamodel.FieldConstants;
import com.oblatia.youbao.utils.LogUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;

/**
 * Callers may pass a null listener: HttpUtil checks for null before calling it, so the request is
 * still sent and its reply is dropped.
 */
public class BussinessReq {

    /**
     * 添加公共参数（目前无）
     *
     * @param params 请求参数
     */
    public static void addBase(RequestParams params) {
    }

    /**
     * 上传文件
     *
     * @param path     本地路径
     * @param callback 请求回调监听对象
     */
    public static void uploadFile(String path, HttpUtilInterface callback) {
        // This goes to the same "upload" endpoint as uploadCompressFile, and only the absent
        // "thumb" field tells them apart. If no file exists at path, RequestParams.put throws
        // FileNotFoundException before anything is sent, and the callback hears of it.
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            File file = new File(path);
            params.put("file", file);
            // The upload goes through HttpUtil.uploadFile's separate client with its 60 s timeout,
            // and loopj sends it as a multipart form because params holds a File.
            HttpUtil.uploadFile("upload", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.failure(0, HttpUtil.failed("文件不存在"));
            }
        }
    }

    /**
     * 获取最新版本信息
     *
     * @param callback 请求回调监听对象
     */
    public static void reqUpdate(HttpUtilInterface callback) {
        try {
            RequestParams params = new RequestParams();
            // A bare GET of the config path: there is no addBase call and there are no query
            // fields.
            HttpUtil.get("config", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件（同时生成缩略图）
     *
     * @param path     本地路径
     * @param callback 请求回调监听对象
     */
    public static void uploadCompressFile(String path, HttpUtilInterface callback) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            File file = new File(path);
            params.put("file", file);
            // This is the only field added beyond what uploadFile sends; RequestParams turns the
            // int 1 into the form value "1".
            params.put("thumb", 1);
            HttpUtil.uploadFile("upload", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.failure(0, HttpUtil.failed("文件不存在"));
            }
        }
    }

    /**
     * 登录接口
     *
     * @param mobile
     * @param captcha
     * @param listener
     */
    public static void loginReq(String mobile, String captcha, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("captcha", captcha);
            // The mobile number and captcha go out as a JSON body in a POST; if building the body
            // throws, the exception is only printed and the listener is never called.
            HttpUtil.post("user/login", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取收货地址列表
     *
     * @param listener
     */
    public static void addresses(String sid, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // The session id goes out twice: as this query field and as the header that
            // HttpUtil.getHead adds to every get.
            params.put(FieldConstants.SID, sid);
            HttpUtil.get("user/addresses", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的主页信息
     *
     * @param listener
     */
    public static void userAbstract(HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            // No query fields are sent; the only per-user value in the request is the session
            // header from HttpUtil.getHead.
            HttpUtil.get("user/abstract", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的工资
     *
     * @param listener
     */
    public static void wage(HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            // A single GET of user/wage, separate from getWage below, which pages through
            // user/wages.
            HttpUtil.get("user/wage", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的订单
     *
     * @param k
     * @param cp
     * @param sz
     * @param listener 监听
     */
    public static void orders(int k, int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("k", k);
            params.put("cp", cp);
            // All three values go into the query string, so orders(1, 2, 10, l) asks for
            // user/orders with k=1, cp=2 and sz=10.
            params.put("sz", sz);
            HttpUtil.get("user/orders", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有待审核订单
     *
     * @param pid
     * @param cp
     * @param sz
     * @param listener 监听
     */
    public static void shenheOrders(int pid, int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // pid goes out under the key k, as orders does, but the request goes to the
            // givingscore path.
            params.put("k", pid);
            params.put("cp", cp);
            params.put("sz", sz);
            HttpUtil.get("givingscore", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批准消费券发放
     *
     * @param oid
     * @param listener 监听
     */
    public static void agreeOrder(String oid, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("orderID", oid);
            // Approving needs only orderID; rejectOrder sends the same key plus a reason.
            HttpUtil.post("givingscore/agree", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒绝消费券发放
     *
     * @param oid
     * @param msg
     * @param listener 监听
     */
    public static void rejectOrder(String oid, String msg, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("orderID", oid);
            params.put("reason", msg);
            HttpUtil.post("givingscore/reject", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列表审核信息列表
     *
     * @param pid
     * @param cp
     * @param sz
     * @param listener 监听
     */
    public static void shenheRoles(int pid, int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("k", pid);
            params.put("cp", cp);
            params.put("sz", sz);
            // Same paged k/cp/sz query as shenheOrders, sent to applies.
            HttpUtil.get("applies", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 审核变更身份的申请
     *
     * @param oid
     * @param listener 监听
     */
    public static void agreeRole(String oid, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            // Applications are keyed by applicationID, not orderID, although the parameter is
            // again called oid.
            params.put("applicationID", oid);
            HttpUtil.post("apply/allow", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒绝身份变更申请
     *
     * @param oid      申请id
     * @param msg      原因
     * @param listener 监听
     */
    public static void rejectRole(String oid, String msg, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("applicationID", oid);
            params.put("reason", msg);
            HttpUtil.post("apply/reject", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取待审核转移列表
     *
     * @param pid
     * @param cp
     * @param sz
     * @param listener 监听
     */
    public static void shenheTransfers(int pid, int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("k", pid);
            params.put("cp", cp);
            params.put("sz", sz);
            // Same paged k/cp/sz query, sent to area/transfers.
            HttpUtil.get("area/transfers", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同意转移申请
     *
     * @param oid
     * @param listener 监听
     */
    public static void agreeTransfer(String oid, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            // Transfers are keyed by transferID; rejectTransfer adds a reason under the same key.
            params.put("transferID", oid);
            HttpUtil.post("transfer/agree", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒绝转移申请
     *
     * @param oid      转移申请id
     * @param msg      原因
     * @param listener 监听
     */
    public static void rejectTransfer(String oid, String msg, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("transferID", oid);
            params.put("reason", msg);
            HttpUtil.post("transfer/reject", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交退款订单
     *
     * @param listener 监听
     */
    public static void refund(String orderID, String orderItemID, String amount, String freight, String kind, String expressCompany, String expressNum, String reason, String images, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("orderID", orderID);
            params.put("orderItemID", orderItemID);
            // Every refund field is a String, so an amount of "12.50" goes out as the JSON string
            // "12.50", not as a number.
            params.put("amount", amount);
            params.put("freight", freight);
            params.put("kind", kind);
            params.put("expressCompany", expressCompany);
            params.put("expressNum", expressNum);
            params.put("reason", reason);
            // The single images string is wrapped in a one-element array, so the server receives a
            // JSON array such as ["a.jpg"] and not a bare string.
            params.put("images", new String[]{images});
            HttpUtil.post("order/refund", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 运费
     *
     * @param listener 监听
     */
    public static void freight(String orderID, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // The same order id that refund sends as orderID goes out here under the key oid.
            params.put("oid", orderID);
            HttpUtil.get("order/refund/freight", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值记录
     *
     * @param cp
     * @param sz
     * @param listener 监听
     */
    public static void chongzhijilu(int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("cp", cp);
            params.put("sz", sz);
            // Only paging fields are sent, so cp 1 and sz 20 ask for user/recharges with cp=1 and
            // sz=20.
            HttpUtil.get("user/recharges", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转出记录
     *
     * @param cp
     * @param sz
     * @param listener 监听
     */
    public static void zichanzhuanchujilu(int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("cp", cp);
            params.put("sz", sz);
            HttpUtil.get("user/transfers", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 佣金记录
     *
     * @param cp
     * @param sz
     * @param listener 监听
     */
    public static void yongjinjilu(int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("cp", cp);
            params.put("sz", sz);
            // A top-level commissions path, not under user/; getCommission below uses commissionsT
            // with a different page key.
            HttpUtil.get("commissions", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商家列表
     *
     * @param pc
     * @param cc
     * @param ac
     * @param listener 监听
     */
    public static void merchants(String pc, String cc, String ac, int cp, int sz, String mt, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("pc", pc);
            params.put("cc", cc);
            params.put("ac", ac);
            params.put("cp", cp);
            params.put("sz", sz);
            // The four String filters are passed as given, and loopj's RequestParams skips a
            // String put whose value is null, so an unset filter is left out of the query.
            params.put("mt", mt);
            HttpUtil.get("merchants", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据商家ID，查询商家详情：merchant/detail
     *
     * @param id       商家id
     * @param listener 监听
     */
    public static void querymerchant(String id, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("id", id);
            // The merchant id is the only field, sent as id.
            HttpUtil.get("merchant/detail", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推荐用户：merchant/users
     *
     * @param listener 监听
     */
    public static void tuijianusers(int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("cp", cp);
            params.put("sz", sz);
            // A paged cp/sz query to merchant/users.
            HttpUtil.get("merchant/users", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单取消
     *
     * @param orderID
     * @param listener
     */
    public static void cancelOrder(String orderID, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("orderID", orderID);
            // The only request here sent with HTTP DELETE; orderID goes in the query string
            // through HttpUtil.delete's params.
            HttpUtil.delete("order/cancel", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单收货
     *
     * @param orderID
     * @param listener
     */
    public static void receiveOrder(String orderID, HttpUtilInterface listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("orderID", orderID);
            // Receipt is confirmed by POST with orderID as the only key of the JSON body.
            HttpUtil.post("order/receive", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商品分类对应的广告banner列表
     *
     * @param kindId
     * @param listener
     */
    public static void bannerByKind(String kindId, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("kindId", kindId);
            // kindId is the only query field.
            HttpUtil.get("bannerByKind", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户经理推荐商家：customermanager/merchants
     *
     * @param cp
     * @param sz
     * @param listener 监听
     */
    public static void tuijianmerchants(int cp, int sz, HttpUtilInterface listener) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            params.put("cp", cp);
            params.put("sz", sz);
            // The same paged cp/sz query as tuijianusers, sent to customermanager/merchants.
            HttpUtil.get("customermanager/merchants", params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     *
     * @param mobile
     * @param password
     * @param referrerMobile
     * @param ver
     * @param callback
     */
    public static void registerReq(String mobile, String password, String referrerMobile, String ver, HttpUtilInterface callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("password", password);
            params.put("referrerMobile", referrerMobile);
            // checkCaptcha is fixed at true, and the code in ver goes out under the key captcha.
            params.put("checkCaptcha", true);
            params.put("captcha", ver);
            // Registration is sent by PUT, while login and the password reset are sent by POST.
            HttpUtil.put("user/register", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 忘记密码
     *
     * @param mobile
     * @param captcha
     * @param password
     * @param callback
     */
    public static void forgetReq(String mobile, String captcha, String password, HttpUtilInterface callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("password", password);
            params.put("captcha", captcha);
            // All three values go out together as one JSON body by POST to the reset path.
            HttpUtil.post("user/login/password/reset", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mobile      要发送获取验证码的电话号码
     * @param type        验证码类型
     * @param httplistene 回调监听对象
     */
    public static void verificationReq(String mobile, String type, HttpUtilInterface httplistene) {
        try {
            JSONObject params = new JSONObject();
            params.put("kind", type);
            params.put("mobile", mobile);
            // type goes out under the key kind, and the captcha request is sent by PUT.
            HttpUtil.put("captcha", params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询商品
     *
     * @param name
     * @param k1
     * @param k2
     * @param cp
     * @param sz
     * @param lb
     * @param httplistene
     */
    public static void queryGoods(String name, String k1, String k2, int cp, int sz, String lb, HttpUtilInterface httplistene) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // The name is sent under the key n; k1, k2, lb and the paging values keep their own
            // names.
            params.put("n", name);
            params.put("k1", k1);
            params.put("k2", k2);
            params.put("cp", cp);
            params.put("sz", sz);
            params.put("lb", lb);
            HttpUtil.get("goods/query", params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得商品所有分类
     *
     * @param code        商品等级, 形如：01, 02
     * @param httplistene 监听
     */
    public static void getGoodsType(String code, HttpUtilInterface httplistene) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // code is joined into the path string itself, so "01" gives goods/kinds?code=01, and
            // the query params object is empty.
            HttpUtil.get("goods/kinds?code=" + code, new RequestParams(), httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     *
     * @param rechargeid  充值记录id
     * @param httplistene 监听
     */
    public static void getWxPay(String rechargeid, HttpUtilInterface httplistene) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // The recharge id is joined into the path as rid, and params carries nothing.
            HttpUtil.get("user/rechargeOrder?rid=" + rechargeid, params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得商品详情
     *
     * @param id          商品id
     * @param httplistene 监听
     */
    public static void getGoodsDetail(String id, HttpUtilInterface httplistene) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // The goods id is joined into the path as id rather than passed through params.
            HttpUtil.get("goods/detail?id=" + id, params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放入批量商品
     * @param addressID
     * @param isUseBalance
     * @param score
     * @param jsonArray
     * @param httplistene
     */
    public static void putGoodsData(String addressID, boolean isUseBalance, double score, JSONArray jsonArray, HttpUtilInterface httplistene) {
        try {
            JSONObject params = new JSONObject();
            params.put("addressID", addressID);
            params.put("isUseBalance", isUseBalance);
            params.put("score", score);
            // items holds the caller's JSONArray as it is, and score is a double, so both go out
            // as JSON values in the same body.
            params.put("items", jsonArray);
            // A null jsonArray throws here, before anything is sent, and the exception is only
            // printed.
            LogUtil.log("ersgethdsghserg", "items==" + jsonArray.toString());
            LogUtil.log("ersgethdsghserg", params.toString());
            // The batch order is sent by PUT to order/shoppingonlineBatch.
            HttpUtil.put("order/shoppingonlineBatch", params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得商品订单详情
     *
     * @param id          订单id
     * @param httplistene 监听
     */
    public static void getGoodsOrderDetail(String id, HttpUtilInterface httplistene) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // The order id is joined into the path under the key oid.
            HttpUtil.get("order/orderDetail?oid=" + id, params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线订单支付
     *
     * @param isnopwd     是否免密支付
     * @param orderID     订单id
     * @param payPassword 支付密码
     * @param payMethod   支付方式
     * @param httplistene 监听
     */
    public static void payOrder(boolean isnopwd, String orderID, String payPassword, String payMethod, HttpUtilInterface httplistene) {
        try {
            JSONObject params = new JSONObject();
            // The nopwd flag and password are both sent; the password goes out as given even when
            // nopwd is true.
            params.put("nopwd", isnopwd);
            params.put("orderID", orderID);
            params.put("password", payPassword);
            params.put("payMethod", payMethod);
            // Payment is sent by POST to onLineOrderPay with payMethod passed through unchanged.
            HttpUtil.post("onLineOrderPay", params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches order/lineOrderPayInfo by GET, placing goodsId in the path under the key oid.
     */
    public static void getPayMessage(String goodsId, HttpUtilInterface httplistene) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            HttpUtil.get("order/lineOrderPayInfo?oid=" + goodsId, params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a JSON body by PUT to scoreRedPacket; amount and number go out as JSON numbers, so
     * amount 10.0 and number 5 appear as "amount":10.0 and "number":5.
     */
    public static void putRed(double amount, int number, String amonutKind, String remark, boolean useScore, String packetKind, HttpUtilInterface httplistene) {
        try {
            JSONObject params = new JSONObject();
            params.put("amount", amount);
            params.put("number", number);
            params.put("amonutKind", amonutKind);
            params.put("remark", remark);
            params.put("useScore", useScore);
            params.put("packetKind", packetKind);
            HttpUtil.put("scoreRedPacket", params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays by POST to scoreRedPacketPay; the order key here is orderId, while payOrder sends
     * orderID.
     */
    public static void payUseRed(String orderid, String paypassword, boolean isnopwd, HttpUtilInterface httplistene) {
        try {
            JSONObject params = new JSONObject();
            params.put("nopwd", isnopwd);
            params.put("password", paypassword);
            params.put("orderId", orderid);
            HttpUtil.post("scoreRedPacketPay", params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getWage(int cp, int sz,HttpUtilInterface httplistene) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // The page number goes out as wcp, not the cp used by the other paged requests, so
            // getWage(2, 10, l) sends wcp=2 and sz=10.
            params.put("wcp", cp);
            params.put("sz", sz);
            HttpUtil.get("user/wages", params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getCommission(int cp, int sz,HttpUtilInterface httplistene) {
        try {
            RequestParams params = new RequestParams();
            addBase(params);
            // The page number goes out as gcp, and the path is commissionsT, not the commissions
            // path that yongjinjilu uses.
            params.put("gcp", cp);
            params.put("sz", sz);
            HttpUtil.get("commissionsT", params, httplistene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
