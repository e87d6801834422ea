/*
 * Wraps the app's personal-account server calls as static helpers. Each helper builds one request
 * and hands it to HttpUtil together with the caller's HttpUtilInterface callback, so the caller
 * gets nothing back from the method itself. Reads use GET with an empty RequestParams and put
 * every argument into the relative URL's query string. Writes gather fields into a fastjson
 * JSONObject and send it with POST or PUT. No state is shared between calls, every method issues
 * at most one request per call, and an exception while building or dispatching is only printed,
 * without notifying the callback.
 */
package com.oblatia.youbao.utils.http;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

//个人信息的网络请求api
public class PersonReq {

    // 查询商铺
    public static void queryBusinessReq(String number,
                                        HttpUtilInterface httpUtilInterface) {

        try {
            // The parameter object stays empty; the GET depends entirely on the query string built
            // into the URL, here the m value taken from number as given.
            RequestParams params = new RequestParams();
            String url = "merchant?m=" + number;
            // The callback is passed straight through; this method does nothing with the response
            // itself.
            HttpUtil.get(url, params, httpUtilInterface);
        } catch (Exception e) {
            // Any exception, whether from building the URL or from HttpUtil, ends here. The catch
            // only prints the stack trace and neither calls the callback nor rethrows, so the
            // caller cannot tell from this method that no request went out. The same pattern
            // repeats in every method below.
            e.printStackTrace();
        }

    }

    // /user/findRoleByMobile?mobile=
    // 查询手机号的用户角色
    public static void queryRoleReq(String number,
                                    HttpUtilInterface httpUtilInterface) {

        try {
            RequestParams params = new RequestParams();
            // number becomes the mobile query value unchanged; for example 123 gives
            // user/findRoleByMobile?mobile=123.
            String url = "user/findRoleByMobile?mobile=" + number;
            HttpUtil.get(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 获得地址
    // 空是省份 code是省份代码，市都代码，区代码
    // address?code=410000
    public static void getAddress(String code,
                                  HttpUtilInterface httpUtilInterface) {

        try {
            RequestParams params = new RequestParams();
            String url;
            // A null code throws NullPointerException at isEmpty, which the catch below swallows,
            // so nothing is sent and the callback is not reached through this method.
            if (code.isEmpty()) {
                url = "address";
            } else {
                url = "address?code=" + code;
            }

            HttpUtil.get(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 修改用户登录密码
    // user/login/password
    public static void modifyLoginPassword(String oldPaw, String password,
                                           HttpUtilInterface httpUtilInterface) {

        try {
            // Both passwords are sent exactly as given, with no local check that they differ or
            // are non-empty.
            JSONObject params = new JSONObject();
            params.put("currentPassword", oldPaw);
            params.put("newPassword", password);
            // modifyPayPassword sends the same two keys to user/password instead, so the endpoint
            // alone decides which password is changed.
            String url = "user/login/password";
            HttpUtil.post(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 修改支付密码
    // /user/password
    public static void modifyPayPassword(String oldPaw, String newPaw,
                                         HttpUtilInterface httpUtilInterface) {

        try {
            // The body has the same shape as in modifyLoginPassword; swapping the two URLs would
            // change the wrong password without any other visible difference.
            JSONObject params = new JSONObject();
            params.put("currentPassword", oldPaw);
            params.put("newPassword", newPaw);
            String url = "user/password";
            HttpUtil.post(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 忘记支付密码
    // user/password/reset
    public static void forgetPayPassword(String mobile, String code,
                                         String newPayPaw, HttpUtilInterface httpUtilInterface) {

        try {
            // There is no current-password field here; the reset is keyed by mobile plus the
            // captcha value, with newPayPaw sent under password.
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("password", newPayPaw);
            params.put("captcha", code);
            String url = "user/password/reset";
            HttpUtil.post(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 申请成为商家 /user/merchant
    public static void applyTrader(String mProvince, String mCity,
                                   String mArea, String mProvinceCode, String mCityCode,
                                   String mAreaCode, String mLicenseUrl, String mShopUrl,
                                   List<String> list, String mShopName, String mDetailsAddress,
                                   String mName, String mPid, String mPhone, String mReferrer,
                                   HttpUtilInterface httpUtilInterface) {

        try {
            // The long positional argument list maps one-to-one onto JSON keys, so callers must
            // keep each name aligned with its code (mProvince with mProvinceCode, and so on) or
            // the server receives mismatched region data.
            JSONObject params = new JSONObject();
            params.put("storeName", mShopName);
            params.put("street", mDetailsAddress);
            params.put("legalPerson", mName);
            params.put("idCard", mPid);
            params.put("tel", mPhone);
            params.put("referrerMobile", mReferrer);
            params.put("license", mLicenseUrl);
            params.put("storeAppearance", mShopUrl);
            // The List is stored in the object and fastjson serializes it as a JSON array of
            // strings, so an empty list goes out as [].
            params.put("storeInsideImages", list);
            // thumb is always the number 1, whatever the arguments are.
            params.put("thumb", 1);
            params.put("province", mProvince);
            params.put("city", mCity);
            params.put("area", mArea);
            params.put("provinceCode", mProvinceCode);
            params.put("cityCode", mCityCode);
            params.put("areaCode", mAreaCode);
            // /user/merchant
            String url = "user/merchant";
            // Submitting the application uses PUT on user/merchant, the same method that
            // applyManager uses for its own application.
            HttpUtil.put(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 申请成为客户管理员 /user/customermanager
    public static void applyManager(String mCustomerName, List<String> list,
                                    String mDetailsAddress, String mCustomerCertificate,
                                    String mProvince, String mCity, String mArea,
                                    String mProvinceCode, String mCityCode, String mAreaCode,
                                    HttpUtilInterface httpUtilInterface) {

        try {
            // Builds the applicant body the same way as applyTrader, with the same province, city
            // and area keys and codes but a different set of identity fields.
            JSONObject params = new JSONObject();
            params.put("applicantName", mCustomerName);
            params.put("street", mDetailsAddress);
            params.put("idCard", mCustomerCertificate);
            // 正面图
            params.put("legalPersonIDCardImage", list);
            params.put("legalPersonWithIDCardInHandImage", "");
            params.put("province", mProvince);
            params.put("city", mCity);
            params.put("area", mArea);
            params.put("provinceCode", mProvinceCode);
            params.put("cityCode", mCityCode);
            params.put("areaCode", mAreaCode);
            // Sent with PUT, matching applyTrader.
            String url = "user/customermanager";
            HttpUtil.put(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 修改个人数据
    public static void modifyPersonalData(String mRealName, String mSex,
                                          String mIdcard, String mMobile, String mProvince,
                                          String mProvinceCode, String mCity, String mCityCode,
                                          String mArea, String mAreaCode, String mDetailsAddress,
                                          HttpUtilInterface httpUtilInterface) {

        try {
            JSONObject params = new JSONObject();
            params.put("name", mRealName);
            // Only the exact string 男 maps to f; every other value, including an empty string,
            // maps to fm. A null mSex throws here and the request is never sent.
            if (mSex.equals("男")) {
                params.put("gender", "f");
            } else {

                params.put("gender", "fm");
            }
            params.put("idCard", mIdcard);
            params.put("mobile", mMobile);

            params.put("province", mProvince);
            params.put("provinceCode", mProvinceCode);

            params.put("city", mCity);
            params.put("cityCode", mCityCode);

            params.put("area", mArea);
            params.put("areaCode", mAreaCode);

            params.put("street", mDetailsAddress);
            // avatar is always sent as an empty string, so this call never carries an avatar
            // value.
            params.put("avatar", "");
            // 提交 user/detail
            String url = "user/detail";
            // Writes with POST to user/detail, the same path that queryPersonalData reads with
            // GET.
            HttpUtil.post(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获得个人信息
    public static void queryPersonalData( String sessionId,
                                          HttpUtilInterface resultCallback) {
        try {
            RequestParams params = new RequestParams();
            // This is the same user/detail path that modifyPersonalData posts to; here it is read
            // with an empty GET.
            String url = "user/detail";
            HttpUtil.get(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 查询积分
    public static void queryPointsReq(int cp, int sz,
                                      HttpUtilInterface httpUtilInterface) {

        try {
            RequestParams params = new RequestParams();
            // cp and sz are appended as integers; for example cp=2 and sz=20 give
            // user/findGrantScoreLog?cp=2&sz=20.
            String url = "user/findGrantScoreLog?cp=" + cp + "&sz=" + sz;
            HttpUtil.get(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获得地址
    public static void getAddress(HttpUtilInterface resultCallback) {
        try {
            RequestParams params = new RequestParams();
            // This overload takes no code and calls user/addresses, a different path from
            // getAddress(String, ...), so the argument count decides which endpoint is hit.
            String url = "user/addresses";
            HttpUtil.get(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交个人收货地址
     *
     * @param id       地址id，为空时新增(PUT)，否则修改(POST)
     * @param mName    名字
     * @param mPhone   电话
     * @param mCode    邮政编码
     * @param mAddress 详细地址
     * @param mPro     省份
     * @param mCity    城市
     * @param mArea    地区
     * @param proC     省份代码
     * @param ciC      城市代码
     * @param dis      地区代码
     */
    public static void modifyGoodsAddress(String id, String mName, String mPhone,
                                          String mCode, String mAddress, String mPro, String mCity,
                                          String mArea, String proC, String ciC, String dis, HttpUtilInterface resultCallback) {
        try {
            JSONObject params = new JSONObject();

            params.put("name", mName);
            // isDefault is fixed at 1, so every address saved through this method is submitted as
            // the default.
            params.put("isDefault", 1);
            params.put("postCode", mCode);
            params.put("mobile", mPhone);
            params.put("province", mPro);
            params.put("provinceCode", proC);
            params.put("city", mCity);
            params.put("cityCode", ciC);
            params.put("area", mArea);
            params.put("areaCode", dis);
            params.put("street", mAddress);

            // An empty id means a new address: the body has no id and is sent with PUT. A
            // non-empty id is added to the body and sent with POST to the same user/address path,
            // so only the HTTP method and the id field tell the two apart. A null id throws here,
            // and nothing is sent.
            if (id.isEmpty()) {
                String url = "user/address";
                HttpUtil.put(url, params, resultCallback);
            } else {
                params.put("id", id);
                String url = "user/address";

                HttpUtil.post(url, params, resultCallback);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取  Config

    public static void getConfig(HttpUtilInterface resultCallback) {
        try {
            RequestParams params = new RequestParams();
            // Takes no arguments; the fixed path is the whole request.
            String url = "config";
            HttpUtil.get(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 资金转出
     *
     * @param flags   　转出的是什么钱，0是货款，1是佣金，２是余额
     * @param amount  要转出的提现数额
     * @param account 银行卡账号
     * @param bank    银行
     */
    public static void assetsOff(int flags, String amount, String account, String bank,
                                 HttpUtilInterface resultCallback) {
        try {
            JSONObject params = new JSONObject();
            // amount is sent as the caller's string, with no parsing or range check.
            params.put("amount", amount);
            params.put("account", account);
            params.put("bank", bank);
            String url;
            // flags picks the endpoint: 0 gives transfer/paymentforgoods, 1 gives
            // transfer/commission and 2 gives transfer/balance. All three use PUT with the same
            // body. Any other value matches no case and there is no default, so the method returns
            // without sending anything.
            switch (flags) {
                case 0:
                    url = "transfer/paymentforgoods";
                    HttpUtil.put(url, params, resultCallback);
                    break;
                case 1:
                    url = "transfer/commission";
                    HttpUtil.put(url, params, resultCallback);
                    break;
                case 2:
                    url = "transfer/balance";
                    HttpUtil.put(url, params, resultCallback);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取给顾客加分的用户列表
     *
     * @param cp
     * @param sz
     */
    public static void getGivingCustomer(int cp, int sz, HttpUtilInterface resultCallback) {
        try {
            RequestParams params = new RequestParams();
            // This uses the same paging query as queryPointsReq; for example cp=1 and sz=10 give
            // merchant/users?cp=1&sz=10.
            String url = "merchant/users?cp=" + cp + "&sz=" + sz;
            HttpUtil.get(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取给商家加分的用户列表
     *
     * @param cp
     * @param sz
     */
    public static void getGivingBusiness(int cp, int sz, HttpUtilInterface resultCallback) {
        try {
            RequestParams params = new RequestParams();
            // This path is identical to the one in getCustomBusinessesPerformance, so for equal cp
            // and sz the two methods send the same request.
            String url = "customermanager/merchants?cp=" + cp + "&sz=" + sz;
            HttpUtil.get(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取给客户管理员加分的用户列表
     *
     * @param cp
     * @param sz
     */
    public static void getGivingManager(int cp, int sz, HttpUtilInterface resultCallback) {
        try {
            RequestParams params = new RequestParams();
            // Same paging form, under area/customermanager.
            String url = "area/customermanager?cp=" + cp + "&sz=" + sz;
            HttpUtil.get(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给顾客分配积分byMobile
     *
     * @param userMobile
     */
    public static void putCustomerPointsByMobile(String userMobile, HttpUtilInterface resultCallback) {
        try {
            JSONObject params = new JSONObject();
            // The receiver is identified by mobile. putCustomerPoints uses the same user/quota
            // path but keys by receiverID, and neither method sends a quota amount.
            params.put("mobile", userMobile);
            String url = "user/quota";
            // Sent with PUT, like the other quota calls below.
            HttpUtil.put(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给顾客分配积分
     *
     * @param receiverID　第一步查询用户（商家，管理员）信息后得到的id
     */
    public static void putCustomerPoints(String receiverID, HttpUtilInterface resultCallback) {
        try {
            JSONObject params = new JSONObject();
            // The body holds only receiverID; unlike putBusinessPoints and putManagerPoints, no
            // quota field is sent.
            params.put("receiverID", receiverID);
            String url = "user/quota";
            HttpUtil.put(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给商家分配积分
     *
     * @param receiverID　第一步查询用户（商家，管理员）信息后得到的id
     */
    public static void putBusinessPoints(String receiverID, String quota, HttpUtilInterface resultCallback) {
        try {
            JSONObject params = new JSONObject();
            params.put("receiverID", receiverID);
            // quota stays a String here, so fastjson writes it as a JSON string, not a number.
            params.put("quota", quota);
            String url = "merchant/quota";
            HttpUtil.put(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给客户管理员分配积分
     *
     * @param receiverID　第一步查询用户（商家，管理员）信息后得到的id
     */
    public static void putManagerPoints(String receiverID, String quota, HttpUtilInterface resultCallback) {
        try {
            JSONObject params = new JSONObject();
            params.put("receiverID", receiverID);
            params.put("quota", quota);
            // Same body as putBusinessPoints; only the customermanager/quota path differs.
            String url = "customermanager/quota";
            HttpUtil.put(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户管理员（消费任务）发放给商家工资　列表
     *
     * @param cp
     * @param sz
     */
    public static void getSalaryList(int cp, int sz, HttpUtilInterface resultCallback) {
        try {
            RequestParams params = new RequestParams();
            // Paged like the other list calls; for example cp=1 and sz=10 give
            // customermanager/wages?cp=1&sz=10.
            String url = "customermanager/wages?cp=" + cp + "&sz=" + sz;
            HttpUtil.get(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户管理员（消费任务）给商家发工资
     */
    public static void putSalary(String receiverID, HttpUtilInterface resultCallback) {
        try {
            JSONObject params = new JSONObject();
            // The receiverID argument goes out under the key userID, and the request is a POST,
            // unlike the PUT used by the quota calls.
            params.put("userID", receiverID);
            String url = "customermanager/wage";
            HttpUtil.post(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //点送积分

    /**
     * @param nopwd, password(支付密码), amount(任务积分), merchantMobile(合作商家手机号码)
     */
    public static void pointOrder(boolean isPassword, String
            merchantMobile, String amount, String password, HttpUtilInterface resultCallback) {

        try {
            JSONObject params = new JSONObject();
            // nopwd is filled straight from isPassword, so passing true sends nopwd=true. The
            // password is still included whatever that flag is.
            params.put("nopwd", isPassword);
            params.put("merchantMobile", merchantMobile);
            params.put("amount", amount);
            params.put("password", password);
            String url = "order/shoppingoffline";
            HttpUtil.put(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用户、商家向用户赠送积分订单
     *
     * @param goodsName  满足的任务
     * @param userMobile, score(任务积分), payMethod(支付方式1/2), goodsName(满足的任务),nopwd, orderId, password
     */
    public static void singleOrder(boolean isPassword, String payMethod, String orderId, String
            goodsName, String userMobile, String integral, String password, HttpUtilInterface
                                           resultCallback) {

        try {
            JSONObject params = new JSONObject();
            // Several keys differ from the parameter names: isPassword goes out as nopwd and
            // integral as score, while goodsName and orderId keep their names.
            params.put("nopwd", isPassword);
            params.put("payMethod", payMethod);
            params.put("goodsName", goodsName);
            params.put("userMobile", userMobile);
            params.put("orderId", orderId);
            params.put("score", integral);
            params.put("password", password);
            String url = "order/givingscore";
            // PUT to order/givingscore; pointOrder and recharge use the same PUT pattern with
            // their own paths.
            HttpUtil.put(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 商家充值,
     *
     * @param nopwd, payMethod(支付方式1/2), amount(积分), password(支付密码), orderId
     */
    public static void recharge(boolean isPassword, String payMethod, String
            score, String password, String orderId, HttpUtilInterface resultCallback) {

        try {
            JSONObject params = new JSONObject();
            params.put("nopwd", isPassword);
            params.put("payMethod", payMethod);
            // score is sent under the key amount, so a caller reading the request body will not
            // find a score field.
            params.put("amount", score);
            params.put("password", password);
            params.put("orderId", orderId);
            String url = "order/recharge";
            // The body mirrors singleOrder's payment fields (nopwd, payMethod, password, orderId)
            // without a user or goods name.
            HttpUtil.put(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //查询用户名userMobile

    /**
     * @param userMobile:返回用户姓名
     */
    public static void queryName(String userMobile, HttpUtilInterface resultCallback) {

        try {

            // The mobile value is concatenated into the query, and the GET params stay empty.
            String url = "user/userInfo?mobile=" + userMobile;
            RequestParams params = new RequestParams();
            HttpUtil.get(url, params, resultCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //收款页面查询的银行卡
    public static void findCard(HttpUtilInterface mHttpUtilInterface) {
        try {
            RequestParams params = new RequestParams();
            String url = "user/findCard";
            // No query values are sent; the fixed path is the whole request.
            HttpUtil.get(url, params, mHttpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存银行卡
    public static void putCard(String name, String branch, String account, HttpUtilInterface mHttpUtilInterface) {
        try {
            JSONObject params = new JSONObject();
            // name is sent under the key bank, the same key that assetsOff uses for its bank
            // argument.
            params.put("bank", name);
            params.put("branch", branch);
            params.put("account", account);
            String url = "user/card";
            // Saving uses PUT on user/card, while reading uses GET on user/findCard.
            HttpUtil.put(url, params, mHttpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param cp:页码　sz:条数,区域经理,获取商业绩统计列表
     */
    public static void getBusinessesPerformance(int cp, int sz, HttpUtilInterface mHttpUtilInterface) {
        try {
            RequestParams params = new RequestParams();
            // Only the path prefix separates this from the next method: area/merchants here,
            // customermanager/merchants there. Both take the same cp and sz paging.
            String url = "area/merchants?cp=" + cp + "&sz=" + sz;
            HttpUtil.get(url, params, mHttpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //客户管理员
    public static void getCustomBusinessesPerformance(int cp, int sz, HttpUtilInterface mHttpUtilInterface) {
        try {
            RequestParams params = new RequestParams();
            String url = "customermanager/merchants?cp=" + cp + "&sz=" + sz;
            HttpUtil.get(url, params, mHttpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用户查询地区
     */
    public static void queryPlacesReq(HttpUtilInterface resultCallback) {

        try {

            // Takes no filter; the fixed path is the whole request.
            String url = "mine/places";

            RequestParams params = new RequestParams();
            HttpUtil.get(url, params, resultCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询申请状态
     *
     * @param role 用户种类
     */
    public static void queryRoleApply(String userStates, String role, HttpUtilInterface resultCallback) {
        try {
            RequestParams params = new RequestParams();
            // userStates is sent as id and role as r; for example userStates 5 and role 2 give
            // apply?id=5&r=2.
            String url = "apply?id=" + userStates + "&r=" + role;
            HttpUtil.get(url, params, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * @param mobile 客户统计
     */
    public static void getAreaCustomer(String mobile, HttpUtilInterface httpUtilInterface) {
        try {
            RequestParams params = new RequestParams();
            // The query key here is amobile, unlike the plain mobile key used by the two methods
            // below.
            String url = "areamanager/statistics?amobile=" + mobile;
            HttpUtil.get(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mobile 商家统计
     */
    public static void getCustomerBusiness(String mobile, HttpUtilInterface httpUtilInterface) {
        try {
            RequestParams params = new RequestParams();
            // The key is mobile, with no paging values.
            String url = "customermanager/merchantsstatistics?mobile=" + mobile;
            HttpUtil.get(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mobile 获取指定（mobile）区域经理名下所有商家统计
     */
    public static void getAreaBusiness(String mobile, HttpUtilInterface httpUtilInterface) {
        try {
            RequestParams params = new RequestParams();
            // Also keyed by mobile, under the area/customermanager/merchants path.
            String url = "area/customermanager/merchants?mobile=" + mobile;
            HttpUtil.get(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //客户收取管理券时验证密码
    public static void verPassword(String password, HttpUtilInterface httpUtilInterface) {
        try {
            JSONObject params = new JSONObject();
            // The password goes under payPassword, a different key from the password key used by
            // the order methods above.
            params.put("payPassword", password);
            String url = "user/checkPayPassword";
            HttpUtil.post(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 领取积分红包返回列表
     * @param pk
     * @param cp
     * @param sz
     * @param httpUtilInterface
     */
    public static void getScoreRedList(String pk, int cp, int sz, HttpUtilInterface httpUtilInterface) {
        try {
            RequestParams params = new RequestParams();
            // pk comes first, followed by the paging values; for example pk abc, cp 1 and sz 10
            // give scoreRedPacketList?pk=abc&cp=1&sz=10.
            String url = "scoreRedPacketList?pk="+pk+"&cp=" + cp + "&sz=" + sz;
            HttpUtil.get(url, params, httpUtilInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
