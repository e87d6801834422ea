/*
 * Lists the user's online-purchase orders in a paged pull-to-refresh list and carries out the
 * cancel, confirm-receipt, refund and pay actions that the adapter triggers. req() fetches one
 * page using currentPage and totalCount. Every action that changes orders resets these to 1 and -1
 * and calls req() again, so the list reloads from page one. Payment runs getPayMessage, then
 * dialog, then payOrder: the server's amounts fill a bottom sheet where the user picks WeChat or
 * UnionPay and may enter a password, and if the server says money is still owed, the matching
 * third-party SDK is launched. A GoodsFragmentRefreshEvent posted on EventBus also triggers a
 * reload.
 */
package com.oblatia.youbao.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.RefundActivity;
import com.oblatia.youbao.activity.address.GoodsFragmentRefreshEvent;
import com.oblatia.youbao.adapter.XianshangxiaofeiAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.datamodel.PayMessageModel;
import com.oblatia.youbao.datamodel.RechargeModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class XianshangxiaofeiFragment extends FragmentBase {

    // 支持微信支付的最低微信API版本
    private static final int TIMELINE_SUPPORTED_VERSION = 570425345;

    private PullToRefreshListView lv;
    /**
     * The adapter gets this same list object, so each change here is followed by
     * notifyDataSetChanged rather than by handing over a new list.
     */
    private List<OrderModel.Order> data = new ArrayList<OrderModel.Order>();
    private XianshangxiaofeiAdapter adapter;

    /**
     * Set by the adapter's onPay callback and read later by getPayMessage and payOrder, so it
     * always names the order most recently chosen for payment.
     */
    private String orderId;
    private RechargeModel payData;
    /**
     * Starts as "TengPayApp", so WeChat is used if the user never opens the method chooser. The
     * value goes to the server and also picks the SDK branch in payOrder.
     */
    private String payFlags = "TengPayApp";
    private PayMessageModel payMessageModel;
    private Dialog dialog;
    /**
     * Loaded from IS_PASSWORD in initView. True hides the password row and accepts an empty
     * password. dialog() can set it to false for a large total, and it then stays false until
     * initView runs again.
     */
    private boolean payPasswordFlag = false;
    private UserAbstractModel userData;
    private int currentPage = 1;        //当前页码
    /**
     * -1 means the total is not yet known, which disables the no-more-data check in req().
     */
    private int totalCount = -1;

    public static Fragment newInstance() {
        XianshangxiaofeiFragment fragment = new XianshangxiaofeiFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jifenduihuan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress dialog opened here is closed by whichever path req() takes: the early
        // return, success or failure.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over from page one and forgets the known total, so the next
                // response replaces the list.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests currentPage, which the last successful response already moved
                // to the next page.
                req();
            }
        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter receives this fragment as well as the shared list and the inner ListView.
        adapter = new XianshangxiaofeiAdapter(activity, this, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
        adapter.setOnPayOrder(new XianshangxiaofeiAdapter.onPayOrder() {
            @Override
            public void onPay(String orderID) {
                orderId = orderID;
                getPayMessage();
            }
        });
        userData = UserInfo.getInstance().getPersonalData();
        //注册订阅者
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void req() {
        // Stops paging once every order is loaded. For example, if the server reported 25 orders
        // and data already holds 25, a pull-up shows the no-more-data toast and sends no request.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }

        // Requests page currentPage with ConstantsUtil.PAGE_SIZE_10 rows; the leading 2 is passed
        // to BussinessReq.orders unchanged.
        BussinessReq.orders(2, currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                OrderModel model = JSON.parseObject(result.data, OrderModel.class);
                // The total is refreshed on every response, so the guard at the top of req()
                // always uses the latest server count.
                totalCount = model.totalCount;
                // A total of zero clears the list and shows the empty view without advancing
                // currentPage.
                if (totalCount == 0) {
                    setEmptyView();
                } else {
                    // Page one replaces the current rows and later pages append. currentPage
                    // advances only here, so a failed page is requested again under the same
                    // number.
                    if (currentPage == 1) {
                        data.clear();
                    }
                    data.addAll(model.orders);
                    adapter.notifyDataSetChanged();
                    currentPage++;
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                onRefreshComplete();
            }
        });



    }

    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    /**
     * Ends the list's refresh animation through handler.post rather than inline within the network
     * callback.
     */
    private void onRefreshComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }

    /**
     * An order with an empty id is ignored without any message. Otherwise the user confirms, and a
     * successful cancel reloads page one; the progress dialog opened here is closed by that req()
     * call's callback.
     */
    public void cancelOrder(OrderModel.Order order) {

        final String orderID = order.orderID;
        if (TextUtils.isEmpty(orderID)) {
            return;
        }
        DialogUtil.showAppDialog(activity, "确认取消该订单?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                BussinessReq.cancelOrder(orderID, new HttpUtilInterface() {
                    @Override
                    public void success(int statusCode, ResultModel result) {
                        LogUtil.e("aaa", "返回结果:" + result.data);
                        toast("取消成功");
                        currentPage = 1;
                        totalCount = -1;
                        req();
                    }

                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        toast(result.msg);
                    }
                });
            }
        });
    }

    /**
     * Follows the same flow as cancelOrder, but confirms receipt of the goods.
     */
    public void receiveOrder(OrderModel.Order order) {
        final String orderID = order.orderID;
        if (TextUtils.isEmpty(orderID)) {
            return;
        }
        DialogUtil.showAppDialog(activity, "确认收货?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                BussinessReq.receiveOrder(orderID, new HttpUtilInterface() {
                    @Override
                    public void success(int statusCode, ResultModel result) {
                        LogUtil.e("aaa", "返回结果:" + result.data);
                        toast("操作成功");
                        currentPage = 1;
                        totalCount = -1;
                        req();
                    }

                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        toast(result.msg);
                    }
                });
            }
        });
    }


    /**
     * Sends the order and the chosen item to RefundActivity as JSON strings. Request code 100 is
     * matched in onActivityResult to trigger a reload.
     */
    public void refundOrder(OrderModel.Order order, OrderModel.Items item) {
        String orderID = order.orderID;
        if (TextUtils.isEmpty(orderID)) {
            return;
        }
        LogUtil.e("退款", "orderID:" + orderID + "***itemid:" + item.orderItemID);

        Intent intent = new Intent();
        intent.setClass(activity, RefundActivity.class);
        intent.putExtra("order", JSON.toJSONString(order));
        intent.putExtra("item", JSON.toJSONString(item));
        startActivityForResult(intent, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a refund screen that finished with success reloads the
        // list.
        if (resultCode == -1 && requestCode == 100) {
            currentPage = 1;
            totalCount = -1;
            req();
        }

        // Handles any result that carries a "pay_result" extra, whatever its request code. The
        // value is matched case-insensitively against success, fail and cancel, and any other
        // value is ignored.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("pay_result")) {
            String pay_result = data.getExtras().getString("pay_result");
            if (pay_result.equalsIgnoreCase("success")) {
                toast(" 支付成功！ ");
                currentPage = 1;
                totalCount = -1;
                req();
            } else if (pay_result.equalsIgnoreCase("fail")) {
                toast(" 支付失败！ ");
            } else if (pay_result.equalsIgnoreCase("cancel")) {
                toast(" 您已取消了本次订单的支付！ ");
            }
        }
    }

    /**
     * Fetches the payment breakdown for orderId. The payment sheet opens only when that request
     * succeeds, because dialog() reads payMessageModel.
     */
    private void getPayMessage() {
        DialogUtil.showProgressDialog(activity, "");
        BussinessReq.getPayMessage(orderId, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                payMessageModel = JSON.parseObject(result.data, PayMessageModel.class);
                dialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    /**
     * Builds a sheet with two panes. dialog_1 shows the amounts and the confirm button, and
     * dialog_2 lists the payment methods. The listeners below switch panes by toggling visibility
     * and changing the title.
     */
    private void dialog() {
        dialog = new Dialog(activity, R.style.NobackDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_order, null);
        dialog.setContentView(view);

        final LinearLayout dialog_1 = (LinearLayout) view.findViewById(R.id.dialog_1);
        final TextView final_price = (TextView) view.findViewById(R.id.final_price);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        final TextView title = (TextView) view.findViewById(R.id.title);
        TextView set = (TextView) view.findViewById(R.id.set);
        final TextView comfirm_pay = (TextView) view.findViewById(R.id.comfirm_pay);
        final TextView pay_type = (TextView) view.findViewById(R.id.pay_type);
        final TextView pay_account = (TextView) view.findViewById(R.id.pay_account);
        RelativeLayout pay_type_layout = (RelativeLayout) view.findViewById(R.id.pay_type_layout);
        final TextView password = (TextView) view.findViewById(R.id.password);

        TextView points_price = (TextView) view.findViewById(R.id.points_price);
        TextView balance_price = (TextView) view.findViewById(R.id.balance_price);
        TextView commission_price = (TextView) view.findViewById(R.id.commission_price);
        TextView payment_price = (TextView) view.findViewById(R.id.payment_price);

        RelativeLayout pay_password_layout = (RelativeLayout) view.findViewById(R.id.pay_password_layout);
        View pay_password_layout_line = view.findViewById(R.id.pay_password_layout_line);

        final LinearLayout dialog_2 = (LinearLayout) view.findViewById(R.id.dialog_2);
        LinearLayout tv_weixin = (LinearLayout) view.findViewById(R.id.tv_weixin);
        LinearLayout tv_yinlian = (LinearLayout) view.findViewById(R.id.tv_yinlian);
        final TextView weixin_sel = (TextView) view.findViewById(R.id.weixin_sel);
        final TextView yinlian_sel = (TextView) view.findViewById(R.id.yinlian_sel);

        // Adds up the five amounts and compares the sum with the stored no-password limit. For
        // example, a limit of 200 and amounts of 150, 50 and 30 give 230 > 200, so a password is
        // required. With no stored limit the default -1 makes any non-negative total require one.
        float noPassword = PreferencesUtil.getFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, -1);

        if (payMessageModel.payInCash + payMessageModel.payInScore + payMessageModel.payInBalance + payMessageModel.payInCommission + payMessageModel.payInPaymentForGoods > noPassword) {
            payPasswordFlag = false;
        }
        // The password row and its divider are hidden only when no password is needed.
        if (payPasswordFlag) {
            pay_password_layout.setVisibility(View.GONE);
            pay_password_layout_line.setVisibility(View.GONE);
        } else {
            pay_password_layout.setVisibility(View.VISIBLE);
            pay_password_layout_line.setVisibility(View.VISIBLE);
        }

        pay_account.setText(userData.mobile);
        final_price.setText("￥" + payMessageModel.payInCash);
        points_price.setText("￥" + payMessageModel.payInScore);
        balance_price.setText("￥" + payMessageModel.payInBalance);
        commission_price.setText("￥" + payMessageModel.payInCommission);
        payment_price.setText("￥" + payMessageModel.payInPaymentForGoods);
        // Closing the sheet leaves orderId and payFlags as they are, so a later pay attempt starts
        // from the last method chosen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        pay_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_1.setVisibility(View.GONE);
                dialog_2.setVisibility(View.VISIBLE);
                comfirm_pay.setVisibility(View.GONE);
                title.setText("选择付款方式");
            }
        });

        // Choosing WeChat sets payFlags and the label, moves the check mark and returns to the
        // details pane.
        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlags = "TengPayApp";
                pay_type.setText("微信");
                dialog_1.setVisibility(View.VISIBLE);
                dialog_2.setVisibility(View.GONE);
                comfirm_pay.setVisibility(View.VISIBLE);
                weixin_sel.setVisibility(View.VISIBLE);
                yinlian_sel.setVisibility(View.GONE);
                title.setText("付款详情");
            }
        });

        // Choosing UnionPay does the same with the UnionPay flag and check mark.
        tv_yinlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlags = "Unionpay";
                pay_type.setText("银联");
                dialog_1.setVisibility(View.VISIBLE);
                dialog_2.setVisibility(View.GONE);
                comfirm_pay.setVisibility(View.VISIBLE);
                weixin_sel.setVisibility(View.GONE);
                yinlian_sel.setVisibility(View.VISIBLE);
                title.setText("付款详情");
            }
        });

        comfirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A password is demanded only when payPasswordFlag is false. When it is true, the
                // field's text, which may be empty, is passed on anyway.
                if (payPasswordFlag || !password.getText().toString().isEmpty()
                        ) {
                    payOrder(password.getText().toString());

                } else {
                    toast("请输入支付密码");
                }
            }
        });

        // After show(), the window is stretched to the display's full width and anchored at the
        // bottom of the screen.
        dialog.show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    private void payOrder(String password) {
        DialogUtil.showProgressDialog(activity, "");

        // payPasswordFlag goes to the server together with the password, so the server learns
        // whether a password was required.
        BussinessReq.payOrder(payPasswordFlag, orderId, password, payFlags, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                payData = JSON.parseObject(result.data, RechargeModel.class);
                // stillNeedToPay is compared as the string "true". Any other value means the order
                // was covered without a third-party payment, so the list reloads at once.
                if (payData.stillNeedToPay.equals("true")) {
                    if (payFlags.equals("Unionpay")) {
                        //调起银联app
                        String serverMode = "00";
                        //正式环境时写：00
                        UPPayAssistEx.startPay(activity, null, null, payData.thirdTradeNo, serverMode);

                    } else if (payFlags.equals("TengPayApp")) {
                        // The WeChat API is created and registered with appid before the installed
                        // version is checked against TIMELINE_SUPPORTED_VERSION.
                        IWXAPI api;
                        String appid = "YOUR_WECHAT_APP_ID";
                        api = WXAPIFactory.createWXAPI(activity, appid, true);
                        api.registerApp(appid);
                        if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                            Contants.WECHAT_PAY_FLAG = 2;

                            // Every PayReq field except appId and the fixed packageValue comes
                            // from the server's wxdata.
                            PayReq req = new PayReq();
                            req.appId = appid;
                            req.partnerId = payData.wxdata.partnerid;
                            req.prepayId = payData.wxdata.prepayid;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = payData.wxdata.noncestr;
                            req.timeStamp = payData.wxdata.timestamp;
                            req.sign = payData.wxdata.sign;

                            api.sendReq(req);
                        } else {
                            toast("您的手机不支持微信支付！");
                        }
                    }
                } else {
                    toast("支付成功");
                    currentPage = 1;
                    totalCount = -1;
                    req();

                }

            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }


    /**
     * Unregisters in onDestroy to match the guarded register in initView, so the subscription
     * lasts the fragment's whole life even when its view is rebuilt.
     */
    @Override
    public void onDestroy() {
        //取消订阅者
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any posted GoodsFragmentRefreshEvent reloads the list from page one.
     */
    @Subscribe
    public void onEvent(GoodsFragmentRefreshEvent event) {
        currentPage = 1;
        totalCount = -1;
        req();
    }
}
