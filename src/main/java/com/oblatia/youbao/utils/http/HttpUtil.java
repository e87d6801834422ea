/*
 * Sends each request to BASE_URL plus a relative path through loopj's AsyncHttpClient, and turns
 * each reply into a ResultModel delivered to an HttpUtilInterface. get, delete, post and put share
 * one client and send the session id header, while uploadFile uses a fresh client with a longer
 * timeout and no header. post and put send a JSONObject as a UTF-8 JSON body. getHandler parses
 * the text reply with read. On an HTTP success, the model's isSuccess chooses between success and
 * failure; an HTTP error goes to failure.
 */
package com.oblatia.youbao.utils.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.youbao.datamodel.FieldConstants;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;

public class HttpUtil {
    /**
     * Read once, when the class loads; the youbao.server system property overrides the default,
     * and it needs a trailing slash because BASE_URL appends "api/" directly.
     */
    public static String BASE = System.getProperty("youbao.server", "https://www.shop-server.example/");

    /**
     * Computed once from BASE at class load, so assigning BASE later leaves request URLs
     * unchanged.
     */
    public static String BASE_URL = BASE + "api/";

    /**
     * One client serves get, delete, post and put, so these requests share its settings.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, HttpUtilInterface callback) {
        client.get(null, getAbsoluteUrl(url), getHead(), params, getHandler(callback));
    }

    public static void delete(String url, RequestParams params, HttpUtilInterface callback) {
        client.delete(null, getAbsoluteUrl(url), getHead(), params, getHandler(callback));
    }

    public static void uploadFile(String url, RequestParams params, HttpUtilInterface callback) {
        try {
            AsyncHttpClient cl = new AsyncHttpClient();
            // The timeout is 60 * 1000 = 60000 ms and applies only to this per-upload client, not
            // to the shared one.
            cl.setTimeout(60 * 1000);
            cl.post(null, getAbsoluteUrl(url), params, getHandler(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void post(String url, JSONObject jsonObject, HttpUtilInterface callback) {
        try {
            // The JSON text is encoded as UTF-8 bytes; UTF-8 is a charset Java must support, so
            // the catch below does not run in practice.
            ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            client.post(null, getAbsoluteUrl(url), getHead(), entity, "application/json", getHandler(callback));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void put(String url, JSONObject jsonObject, HttpUtilInterface callback) {
        try {
            ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            client.put(null, getAbsoluteUrl(url), getHead(), entity, "application/json", getHandler(callback));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    private static Header[] getHead() {
        // The session id is read from UserInfo on each call, so every request carries the session
        // current at send time.
        return new Header[]{new BasicHeader(FieldConstants.SID, UserInfo.getInstance().getSessionId())};
    }

    private static AsyncHttpResponseHandler getHandler(final HttpUtilInterface callback) {
        // TextHttpResponseHandler hands over the body as a String, which read parses.
        return new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    LogUtil.e("onFailure", responseString);
                    // responseString can be null when there is no body (no connection, say). That,
                    // or a body that is not JSON, still reaches failure, through read.
                    ResultModel model = read(statusCode, responseString);
                    if (callback != null) {
                        callback.failure(statusCode, model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    LogUtil.e("onSuccess", responseString);
                    ResultModel model = read(statusCode, responseString);
                    if (callback != null) {
                        // A 2xx reply whose body is not parseable JSON still reaches failure,
                        // because read then returns a result built with result set to false.
                        if (model.isSuccess()) {
                            callback.success(statusCode, model);
                        } else {
                            callback.failure(statusCode, model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    /**
     * The server's reply, or a failed one carrying the status code when the body is empty or not
     * the server's JSON, so that the caller still hears of the failure.
     */
    private static ResultModel read(int statusCode, String body) {
        try {
            ResultModel model = JSON.parseObject(body, ResultModel.class);
            if (model != null) {
                return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return failed("请求失败(" + statusCode + ")");
    }

    /** A failed result with the given message, for a request that got no usable reply. */
    static ResultModel failed(String msg) {
        ResultModel model = new ResultModel();
        model.result = false;
        model.msg = msg;
        return model;
    }

}
