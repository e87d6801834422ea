/*
 * Shows one goods order, named by the "orderID" intent extra, and lets the user pay for it, cancel
 * it, confirm receipt or ask for a refund on a single item. getData loads the order into
 * goodsModel, fills the text views and picks which action buttons show from payStatus and
 * orderStatus; onClick sends each button to its action. Payment runs getPayMessage, then dialog,
 * then payOrder, then either UnionPay or WeChat, with the channel kept in payFlags and the
 * password rule in payPasswordFlag. Outcomes come back through onActivityResult (refund request
 * code 100 and UnionPay's "pay_result" extra) or through a WXFinishEvent on EventBus.
 */
package com.oblatia.youbao.activity.business;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.GoodsFragmentRefreshEvent;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.activity.personal.GoodsRefundActivity;
import com.oblatia.youbao.adapter.GoodsOrderDetailAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.GoodsOrderDetialModel;
import com.oblatia.youbao.datamodel.PayMessageModel;
import com.oblatia.youbao.datamodel.RechargeModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.widget.YouBaoGridView;
import com.markupartist.android.widget.ActionBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick handles the phone text and the three action buttons, which initView registers with
 * this instance.
 */
public class GoodsOrderDetailActivity extends ActivityBase implements View.OnClickListener {
    private TextView tv_status;
    private TextView name;
    private TextView address;
    private TextView tv_freight;
    private TextView tv_num;
    private TextView tv_price;
    private TextView tv_createtime;
    private TextView tv_paytime;
    private TextView tv_sendtime;
    private TextView btn;
    private TextView btn_goods;
    private TextView btn_cancel;
    /**
     * Null until the first successful getData; getPayMessage and payOrder read orderID from it,
     * while cancel and receive use the intent's orderID field instead.
     */
    private GoodsOrderDetialModel goodsModel;
    private String orderID;
    private YouBaoGridView grid;
    private GoodsOrderDetailAdapter adapter;
    private TextView tv_tel;
    private List<GoodsOrderDetialModel.GoodsItems> data = new ArrayList<>();
    private RechargeModel payData;
    /**
     * Payment channel sent to the server with payOrder and used there to choose the SDK. It starts
     * on the WeChat value and is changed only by the two channel rows in the pay dialog.
     */
    private String payFlags = "TengPayApp";
    /**
     * True means the password row is hidden and payOrder may be sent with an empty password. It is
     * read from preferences in initView and set to false in dialog when the order amount is above
     * the no-password limit.
     */
    private boolean payPasswordFlag = false;
    private Dialog dialog;
    private PayMessageModel payMessageModel;
    private UserAbstractModel userData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_order_detail);
        // getExtras() is dereferenced directly, so this screen has to be started with an extras
        // bundle that holds "orderID".
        orderID = getIntent().getExtras().getString("orderID");
        userData = UserInfo.getInstance().getPersonalData();
        initActionBar();
        initView();
        getData();
        // Registered once per creation and unregistered in onDestroy(), which every way the screen
        // goes reaches.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Read before the pay dialog exists, so dialog() starts from the stored preference and may
        // only lower it.
        payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD,false);
        tv_status = (TextView) findViewById(R.id.tv_status);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_createtime = (TextView) findViewById(R.id.tv_createtime);
        tv_paytime = (TextView) findViewById(R.id.tv_paytime);
        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
        btn = (TextView) findViewById(R.id.btn);
        btn_goods = (TextView) findViewById(R.id.btn_goods);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_tel.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_goods.setOnClickListener(this);
        btn.setOnClickListener(this);
        grid = (YouBaoGridView) findViewById(R.id.grid);
        // goodsModel is still null at this point; the adapter gets the real order later through
        // setData in getData's success callback.
        adapter = new GoodsOrderDetailAdapter(activity, goodsModel);
        // Tapping the refund action on a grid item opens the refund screen for that item; see
        // refundOrder.
        adapter.setOnClickListener(new GoodsOrderDetailAdapter.OnClickListener() {
            @Override
            public void onclick(GoodsOrderDetialModel.GoodsItems orders) {
                refundOrder(orders);
            }
        });
        grid.setAdapter(adapter);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("订单详情");
        actionBar.setHomeAction(new LeftAction());
    }

    // 获得订单数据
    private void getData() {
        // The progress dialog is dismissed first in both the success and the failure callback,
        // before anything else runs.
        DialogUtil.showProgressDialog(this, "");
        BussinessReq.getGoodsOrderDetail(orderID, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // The fields read below come straight from the parsed model, so every visible
                // value reflects the server's latest answer.
                goodsModel = JSON.parseObject(result.data, GoodsOrderDetialModel.class);
                tv_status.setText(goodsModel.getPayStatusName());
                name.setText("收货人：" + goodsModel.name);
                address.setText("收货地址：" + goodsModel.address);
                // The parentheses make the two fields combine before the result is appended to the
                // currency sign.
                tv_price.setText("￥" + (goodsModel.totalPrice + goodsModel.freight));
                tv_freight.setText("￥" + goodsModel.freight);
                tv_num.setText("订单编号：" + goodsModel.orderID);
                tv_createtime.setText("创建时间：" + goodsModel.createTime);
                // The payment and shipping time rows are only ever made visible here, never
                // hidden, so a row stays hidden only through the layout's own default visibility.
                if (!goodsModel.payDate.isEmpty()) {
                    tv_paytime.setVisibility(View.VISIBLE);
                    tv_paytime.setText("付款时间：" + goodsModel.payDate);
                }
                if (!goodsModel.sentDate.isEmpty()) {
                    tv_sendtime.setVisibility(View.VISIBLE);
                    tv_sendtime.setText("发货时间：" + goodsModel.sentDate);
                }

                // Button table, checked in order: unpaid and not "Cancel" gives cancel plus pay;
                // "Paying" and not "Cancel" gives cancel plus a pay button relabelled as
                // continue-paying; "Paid" with "Sent" gives only confirm-receipt; every other case
                // hides all three. Example: payStatus "Paid" with orderStatus "Sent" shows
                // btn_goods alone, and "Paid" with any other order status shows nothing.
                if (goodsModel.isUnPaid() && !TextUtils.equals("Cancel", goodsModel.orderStatus)) {
                    btn_goods.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("Paying", goodsModel.payStatus) && !TextUtils.equals("Cancel", goodsModel.orderStatus)) {
                    btn_goods.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    btn.setText("继续支付");
                } else if (TextUtils.equals("Paid", goodsModel.payStatus) && !TextUtils.equals("Cancel", goodsModel.orderStatus)) {
                    if (TextUtils.equals("Sent", goodsModel.orderStatus)) {
                        btn_goods.setVisibility(View.VISIBLE);
                        btn_cancel.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_goods.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                    }
                } else {
                    btn_goods.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                }
                // The grid is refreshed from the same model, so its items, and their refund
                // actions, match the header above.
                adapter.setData(goodsModel);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    // 取消订单
    public void cancelOrder() {
        // With an empty orderID the tap does nothing; no dialog and no request.
        if (!TextUtils.isEmpty(orderID)) {
            // The request is sent only from the confirm button's listener, so backing out of the
            // prompt leaves the order as it is.
            DialogUtil.showAppDialog(activity, "确认取消该订单?", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消订单
                    DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                    BussinessReq.cancelOrder(orderID, new HttpUtilInterface() {
                        @Override
                        public void success(int statusCode, ResultModel result) {
                            LogUtil.e("aaa","返回结果:"+result.data);
                            toast("取消成功");
                            // The screen closes, then GoodsFragmentRefreshEvent is posted so
                            // subscribers listening for it can reload the order list.
                            finish();
                            EventBus.getDefault().post(new GoodsFragmentRefreshEvent());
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
    }
    // 收货
    public void receiveOrder() {
        if (!TextUtils.isEmpty(orderID)) {
            DialogUtil.showAppDialog(activity, "确认收货?", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确认收货
                    DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                    BussinessReq.receiveOrder(orderID, new HttpUtilInterface() {
                        @Override
                        public void success(int statusCode, ResultModel result) {
                            LogUtil.e("aaa","返回结果:"+result.data);
                            toast("操作成功");
                            // Other screens are told to refresh, and getData reloads this screen
                            // so the button table is worked out again from the new order status.
                            EventBus.getDefault().post(new GoodsFragmentRefreshEvent());
                            getData();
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
    }
    // 退货
    public void refundOrder(GoodsOrderDetialModel.GoodsItems orders) {
        // The refund screen is started with request code 100; when it returns RESULT_OK,
        // onActivityResult calls getData to reload the order.
        if (!TextUtils.isEmpty(orderID)) {
            Intent intent = new Intent();
            intent.setClass(activity, GoodsRefundActivity.class);
            // The whole order and the chosen item are passed as JSON strings, so the refund screen
            // can parse them back without needing another request.
            intent.putExtra("order", JSON.toJSONString(goodsModel));
            intent.putExtra("item", JSON.toJSONString(orders));
            startActivityForResult(intent, 100);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tel:
                // ACTION_CALL dials at once and needs the CALL_PHONE permission, which is checked,
                // not requested, just below.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "0000-00000000");
                intent.setData(data);
                if (ActivityCompat.checkSelfPermission(GoodsOrderDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有拨号权限时不拨打
                    return;
                }
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                cancelOrder();
                break;
            case R.id.btn_goods:
                receiveOrder();
                break;
            case R.id.btn:
                getPayMessage();
                break;
        }
    }

    /**
     * Asks the server how this order's amount is split across cash, points, balance, commission
     * and goods payment, and opens the pay dialog with that split.
     */
    private void getPayMessage() {

        DialogUtil.showProgressDialog(this, "");
        // payMessageModel is set before dialog() runs, and dialog() reads all of its amounts.
        BussinessReq.getPayMessage(goodsModel.orderID, new HttpUtilInterface() {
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
     * The dialog holds two panels in one view: dialog_1 is the summary with the confirm button,
     * and dialog_2 is the channel picker. Moving between them only swaps visibility, so the
     * password typed in dialog_1 is kept while a channel is picked.
     */
    private void dialog() {
        dialog = new Dialog(this, R.style.NobackDialog);
        //点击dialog之外可消失
        dialog.setCanceledOnTouchOutside(true);
        //点击返回键可消失
        dialog.setCancelable(true);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order, null);
        dialog.setContentView(view);

//        1显示
        final LinearLayout dialog_1 = (LinearLayout) view.findViewById(R.id.dialog_1);
        final TextView final_price = (TextView) view.findViewById(R.id.final_price);
        final ImageView back = (ImageView) view.findViewById(R.id.back);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView set = (TextView) view.findViewById(R.id.set);
        final TextView comfirm_pay = (TextView) view.findViewById(R.id.comfirm_pay);
        final TextView pay_type = (TextView) view.findViewById(R.id.pay_type);
        final TextView pay_account = (TextView) view.findViewById(R.id.pay_account);
        final RelativeLayout pay_type_layout = (RelativeLayout) view.findViewById(R.id.pay_type_layout);
        final TextView password = (TextView) view.findViewById(R.id.password);
        final TextView points_price = (TextView) view.findViewById(R.id.points_price);
        final TextView balance_price = (TextView) view.findViewById(R.id.balance_price);
        final TextView commission_price = (TextView) view.findViewById(R.id.commission_price);
        final TextView payment_price = (TextView) view.findViewById(R.id.payment_price);
        RelativeLayout pay_password_layout = (RelativeLayout) view.findViewById(R.id.pay_password_layout);
        View pay_password_layout_line = view.findViewById(R.id.pay_password_layout_line);

        //        2显示
        final LinearLayout dialog_2 = (LinearLayout) view.findViewById(R.id.dialog_2);
        final LinearLayout tv_weixin = (LinearLayout) view.findViewById(R.id.tv_weixin);
        final LinearLayout tv_yinlian = (LinearLayout) view.findViewById(R.id.tv_yinlian);
        final TextView weixin_sel = (TextView) view.findViewById(R.id.weixin_sel);
        final TextView yinlian_sel = (TextView) view.findViewById(R.id.yinlian_sel);
        // When the preference is unset, the limit is -1. Any amount of zero or more is then above
        // it, so the password row is shown.
        final  float noPassword = PreferencesUtil.getFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT,-1);
        // Amount is the sum of all five parts. Example: cash 50 + points 10 + balance 20 +
        // commission 0 + goods payment 0 = 80. With a limit of 100 the stored flag is kept; with a
        // limit of 60 it is set to false and a password is required.
        double amount = payMessageModel.payInCash+payMessageModel.payInScore + payMessageModel.payInBalance + payMessageModel.payInCommission + payMessageModel.payInPaymentForGoods;
        if(amount > noPassword) {
            payPasswordFlag = false;
        }
        //判断是否显示支付密码
        if (payPasswordFlag) {
            pay_password_layout.setVisibility(View.GONE);
            pay_password_layout_line.setVisibility(View.GONE);
        } else {
            pay_password_layout.setVisibility(View.VISIBLE);
            pay_password_layout_line.setVisibility(View.VISIBLE);
        }

        // userData was read once in onCreate, so the account shown is the one that was current
        // when the screen opened.
        pay_account.setText(userData.mobile);
        final_price.setText("￥" + payMessageModel.payInCash);
        points_price.setText("￥" + payMessageModel.payInScore);
        balance_price.setText("￥" + payMessageModel.payInBalance);
        commission_price.setText("￥" + payMessageModel.payInCommission);
        payment_price.setText("￥" +  payMessageModel.payInPaymentForGoods);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //        点击进入付款方式选择
        pay_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_1.setVisibility(View.GONE);
                dialog_2.setVisibility(View.VISIBLE);
                comfirm_pay.setVisibility(View.GONE);
                title.setText("选择付款方式");
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These strings are the channel values that payOrder both sends to the server and
                // branches on, so they have to match the checks there.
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

        // If a password is required, an empty field only shows a toast and the dialog stays open.
        // Otherwise payOrder gets whatever text is in the field, which may be empty.
        comfirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!payPasswordFlag) {
                    if (password.getText().toString().isEmpty()) {
                        toast("请输入支付密码");
                    }else {
                        payOrder(password.getText().toString());
                    }
                }else {
                    payOrder(password.getText().toString());
                }

            }
        });

        // The window is widened to the full display width and pinned to the bottom only after
        // show(), which makes the dialog sit as a bottom sheet.
        dialog.show();

        WindowManager manager = getWindowManager();
        Display d = manager.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);     //设置生效
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Submits the payment with the chosen channel and password. The server's reply decides whether
     * a third-party SDK still has to collect money.
     */
    private void payOrder(String password) {
        DialogUtil.showProgressDialog(this, "");
        BussinessReq.payOrder(payPasswordFlag, goodsModel.orderID,password, payFlags, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                payData = JSON.parseObject(result.data, RechargeModel.class);
                // stillNeedToPay is compared as the string "true". Any other value means the order
                // is already settled, for example by points or balance, so the screen shows
                // success and closes.
                if (payData.stillNeedToPay.equals("true")) {
                    if (payFlags.equals("Unionpay")) {
                        String serverMode = "00";  //支付环境模式
                        // UnionPay reports its outcome later through onActivityResult, in the
                        // "pay_result" extra.
                        UPPayAssistEx.startPay(activity, null, null, payData.thirdTradeNo, serverMode);
                    } else if (payFlags.equals("TengPayApp")) {
                        boolean isPaySupported;  //支持返回
                        //应用id
                        IWXAPI wXAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                        // 将该app注册到微信
                        wXAPI.registerApp("YOUR_WECHAT_APP_ID");
                        // Pay is treated as supported only when the WeChat API value reported by
                        // the installed app is at least this fixed threshold; otherwise a toast is
                        // shown and no request is sent.
                        isPaySupported = wXAPI.getWXAppSupportAPI() >= 570425345;
                        if (isPaySupported) {
                            // Sets the shared WeChat pay flag before the request goes out, so it
                            // is already in place when WeChat reports back.
                            Contants.WECHAT_PAY_FLAG = 2;
                            //-------从服务器取到的数据，apk跟服务器直接交互------------
                            PayReq req = new PayReq();
                            req.appId =  "YOUR_WECHAT_APP_ID";
                            req.partnerId = payData.wxdata.partnerid;
                            req.prepayId = payData.wxdata.prepayid;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = payData.wxdata.noncestr;
                            req.timeStamp = payData.wxdata.timestamp;
                            req.sign = payData.wxdata.sign;
                            wXAPI.sendReq(req);
                        }else{
                            toast("您的手机不支持微信支付！");
                        }
                    }
                }else {
                    toast("支付成功");
                    finish();
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100, the refund screen, triggers a reload, and only when it returned
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 100:
                    getData();
                    break;
            }
        }
        // This runs for every result, including the refund screen's, which has no extras. Results
        // without a "pay_result" extra are ignored. UnionPay reports success, fail or cancel in that extra.
        if(data == null || data.getExtras() == null || !data.getExtras().containsKey("pay_result"))
            return;
        String result = data.getExtras().getString("pay_result");
        // A successful UnionPay payment closes the screen. Fail and cancel only show a toast and
        // leave the order open, so the user can pay again.
        if( result.equalsIgnoreCase("success") ) {
            toast(" 支付成功！ ");
            finish();
        }else if(result.equalsIgnoreCase("fail")) {
            toast(" 支付失败！ ");
        }else if(result.equalsIgnoreCase("cancel")) {
            toast(" 您已取消了本次订单的支付！ ");
        }
    }


    @Override
    protected void onDestroy() {
        // Every way this screen goes, a recreation included, ends here. That keeps registration
        // and unregistration paired.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Uses EventBus's default thread mode, so finish() runs on whichever thread posts the
     * WXFinishEvent.
     */
    @Subscribe
    public void onEvent(WXFinishEvent event) {
        finish();
    }

    // Definition of action bar
    private class LeftAction extends ActionBar.AbstractAction {

        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }
}
