/*
 * Lets a merchant submit a points order for a customer, either confirming an existing order passed
 * in the intent or entering the mobile, points and goods by hand or by QR scan. A config request
 * made at start supplies the rate used to turn the points into a fee. That fee decides whether the
 * payment password row is shown and whether the merchant's balance covers it or a UnionPay or
 * WeChat choice is needed. Confirm checks the inputs and posts the order; the server reply either
 * closes the screen or hands off to a payment SDK, whose UnionPay result comes back through
 * onActivityResult. userMobile, payPasswordFlag, isPayType and cModel are shared by these
 * callbacks.
 */
package com.oblatia.youbao.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.ScanQRCodeActivity;
import com.oblatia.youbao.activity.address.RechargeEvents;
import com.oblatia.youbao.activity.address.UpdateEvents;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.ConfigModel;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.datamodel.PointsResultModel;
import com.oblatia.youbao.datamodel.QueryNameModel;
import com.oblatia.youbao.datamodel.RechargeModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ImeUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.StringUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BusinessSingleActivity extends ActivityBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView single_cancel_btn, single_comfirm_btn, business_name, points_num_text, goods_name_text, points_phone_text, single_payment, single_commission, single_balance, service_fee;
    private LinearLayout single_layout6;
    private View line2;
    private EditText points_num, goods_name, giving_phone, single_password;
    private CheckBox recharge_weixin_check, recharge_check;
    private RechargeModel data;
    private RelativeLayout pay_select_layout;
    /**
     * Set only when the intent carries "orderData"; otherwise null.
     */
    private OrderModel.Order order;
    /**
     * Sent as the intent flags to ScanQRCodeActivity; never changed, so it stays 2.
     */
    private int flags = 2;
    /**
     * Request values sent by singleOrder; they start empty so the isEmpty checks in onClick work,
     * and orderId stays empty for a hand-entered order.
     */
    private String orderId = "", goodsName = "", userMobile = "", score = "", balance, payment, commission, password = "";
    private UserAbstractModel personalData;
    /**
     * 1 when an existing order was passed in, 0 otherwise; it decides which inputs onClick reads
     * and whether the scan action is added.
     */
    private int orderFlags = 0;
    private BigDecimal serviceFee;
    /**
     * Null until getConfig succeeds; both the fee calculation and the points watcher depend on it.
     */
    private ConfigModel cModel;
    /**
     * isPayType true means the balance covers the fee, so no payment method is needed.
     * payPasswordFlag true hides the password row and skips the password check.
     */
    private boolean isPayType = true, payPasswordFlag = false;
    /**
     * Password-free limit; with the default of -1, any fee of zero or more is above it, so a
     * password is required.
     */
    private float noPassword = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_single);
        // Starting values only; serviceFee() and the order branch below recompute payPasswordFlag
        // from the limit.
        payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
        noPassword = PreferencesUtil.getFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, -1);
        personalData = UserInfo.getInstance().getPersonalData();
        single_layout6 = (LinearLayout) findViewById(R.id.single_layout6);
        line2 = findViewById(R.id.line2);
        pay_select_layout = (RelativeLayout) findViewById(R.id.pay_select_layout);
        business_name = (TextView) findViewById(R.id.business_name);
        points_num_text = (TextView) findViewById(R.id.points_num_text);
        goods_name_text = (TextView) findViewById(R.id.goods_name_text);
        single_payment = (TextView) findViewById(R.id.single_payment);
        single_commission = (TextView) findViewById(R.id.single_commission);
        single_balance = (TextView) findViewById(R.id.single_balance);
        giving_phone = (EditText) findViewById(R.id.giving_phone);
        service_fee = (TextView) findViewById(R.id.service_fee);
        single_password = (EditText) findViewById(R.id.single_password);
        goods_name = (EditText) findViewById(R.id.goods_name);
        single_comfirm_btn = (TextView) findViewById(R.id.single_comfirm_btn);
        single_cancel_btn = (TextView) findViewById(R.id.single_cancel_btn);
        points_num = (EditText) findViewById(R.id.points_num);
        points_phone_text = (TextView) findViewById(R.id.points_phone_text);
        recharge_weixin_check = (CheckBox) findViewById(R.id.recharge_weixin_check);
        recharge_check = (CheckBox) findViewById(R.id.recharge_check);
        recharge_weixin_check.setOnCheckedChangeListener(this);
        recharge_check.setOnCheckedChangeListener(this);
        single_comfirm_btn.setOnClickListener(this);
        single_cancel_btn.setOnClickListener(this);
        giving_phone.addTextChangedListener(phoneWatcher);
        points_num.addTextChangedListener(watcher);
        // Existing order: the inputs are hidden and read-only text views show the order's points,
        // buyer mobile and goods.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("orderData")) {
            orderFlags = 1;
            order = (OrderModel.Order) getIntent().getExtras().getSerializable("orderData");
            orderId = order.orderID;
            giving_phone.setVisibility(View.GONE);
            points_num.setVisibility(View.GONE);
            goods_name.setVisibility(View.GONE);
            points_num_text.setVisibility(View.VISIBLE);
            goods_name_text.setVisibility(View.VISIBLE);
            points_phone_text.setVisibility(View.VISIBLE);
            points_num_text.setText(order.givingScore + "");
            points_phone_text.setText(order.buyerMobile);
            goods_name_text.setText(order.goodsName);
            business_name.setText(order.buyer);
            userMobile = order.buyerMobile;
            score = order.givingScore + "";
            goodsName = order.goodsName;
            // The order's points are checked against the limit here; once the config arrives,
            // serviceFee() checks again using the fee. Example: limit 50 and 80 points means a
            // password is required.
            if (order.givingScore > noPassword) {
                payPasswordFlag = false;
            } else {
                payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
            }
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("order_buyerMobile")) {
            userMobile = getIntent().getExtras().getString("order_buyerMobile");
            points_phone_text.setVisibility(View.VISIBLE);
            giving_phone.setVisibility(View.GONE);
            points_phone_text.setText(userMobile);
            queryName();
        } else {
            orderFlags = 0;
            giving_phone.setVisibility(View.VISIBLE);
            points_num.setVisibility(View.VISIBLE);
            goods_name.setVisibility(View.VISIBLE);
            points_num_text.setVisibility(View.GONE);
            goods_name_text.setVisibility(View.GONE);
            points_phone_text.setVisibility(View.GONE);
            // Intent flags of 1 mark a launch that carries a "mobile" extra; an empty value leaves
            // the phone field editable.
            if (getIntent().getFlags() == 1) {
                userMobile = getIntent().getExtras().getString("mobile");
                if (!userMobile.isEmpty()) {
                    giving_phone.setVisibility(View.GONE);
                    points_phone_text.setVisibility(View.VISIBLE);
                    points_phone_text.setText(userMobile);
                    queryName();
                }
            }
        }
        // Shows or hides the password row (single_layout6 and its divider) to match
        // payPasswordFlag.
        if (payPasswordFlag) {
            single_layout6.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            single_layout6.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        single_payment.setText("￥" + personalData.asset.paymentForGoods);
        single_commission.setText("￥" + personalData.asset.commission);
        single_balance.setText("￥" + personalData.asset.balance);
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP; the fee stays 0.00 until serviceFee() runs.
        serviceFee = new BigDecimal("0.00").setScale(2, 4);
        // Must come after the branches above, because initActionBar reads orderFlags to decide
        // whether to add the scan action.
        initActionBar();
        getConfig();
        // Registered last. onDestroy() is where it is unregistered.
        EventBus.getDefault().register(this);
    }

    /**
     * Loads the config holding the rate; until it succeeds, typing points has no effect.
     */
    private void getConfig() {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.getConfig(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                cModel = JSON.parseObject(result.data, ConfigModel.class);
                // An existing order's points are fixed and no watcher fires, so its fee is worked
                // out as soon as the rate is known.
                if (orderFlags == 1) {
                    serviceFee(order.givingScore + "");
                }
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }


    /**
     * Recomputes the fee whenever the points field changes.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-numeric text falls through both branches and leaves the last fee and layout
            // unchanged.
            if (cModel != null && !s.toString().isEmpty() && StringUtil.isNum(s.toString())) {
                serviceFee(s.toString());
            } else if (cModel != null && s.toString().isEmpty()) {
                isPayType = true;
                pay_select_layout.setVisibility(View.GONE);
                service_fee.setText("");
            }
        }
    };

    /**
     * Fee = points × rate ÷ 100. Example: 150 points at a rate of 3 gives 450 ÷ 100 = 4.5. The
     * result drives both the password row and the payment choice.
     */
    private void serviceFee(String fee) {
        BigDecimal pointsNum = new BigDecimal(fee);
        BigDecimal pr = new BigDecimal(cModel.pr);
        BigDecimal num = new BigDecimal("100");
        // Dividing by 100 always ends in a finite decimal, so divide() without a scale cannot
        // throw here.
        serviceFee = pointsNum.multiply(pr).divide(num);
        service_fee.setText(serviceFee.toString());
        // Compared whole below: 4.50 is more than a balance of 4.
        double serviceF = Double.valueOf(serviceFee.toString());
        // Above the password-free limit a password is always required; otherwise the user's saved
        // preference decides.
        if (serviceF > noPassword) {
            payPasswordFlag = false;
        } else {
            payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
        }
        if (payPasswordFlag) {
            single_layout6.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            single_layout6.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        // Example: with a balance of 10 and a fee of 4.5, the balance covers it and the payment
        // choice stays hidden; with a fee of 12, it is shown and isPayType becomes false.
        if (personalData.asset.balance >= serviceF) {
            isPayType = true;
            pay_select_layout.setVisibility(View.GONE);
        } else {
            isPayType = false;
            pay_select_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the customer's name as soon as the typed number reaches 11 characters.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = s.toString();
            // This fires again each time an edit leaves exactly 11 characters, and it replaces any
            // mobile that was scanned earlier.
            if (phone.length() == 11) {
                userMobile = phone;
                queryName();
            }
        }
    };

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("商家做单");
        actionBar.setHomeAction(new LeftAction());
        // The scan action is offered only for a new, hand-entered order.
        if (orderFlags == 0) {
            actionBar.addAction(new RightAction());
        }
    }

    private class LeftAction extends ActionBar.AbstractAction {

        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            ImeUtil.hideSoftInput(activity);
            finish();
        }
    }

    /**
     * Opens the QR scanner; the scanned mobile returns through onActivityResult under request code
     * BUSINESSES_SINGLE.
     */
    private class RightAction extends ActionBar.AbstractAction {

        public RightAction() {
            super(R.drawable.saoma02);
        }

        @Override
        public void performAction(View view) {
            Intent intent = new Intent(activity, ScanQRCodeActivity.class);
            intent.setFlags(flags);
            startActivityForResult(intent, Contants.BUSINESSES_SINGLE);
        }
    }

    /**
     * Confirm checks the inputs in order and stops at the first failure with a toast; cancel
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.single_comfirm_btn:
                ImeUtil.hideSoftInput(activity);
                password = single_password.getText().toString();
                if (orderFlags == 0) {
                    // A mobile already set by a scan, an extra or the phone watcher takes
                    // precedence over the phone field.
                    if (userMobile == null || userMobile.isEmpty()) {
                        userMobile = giving_phone.getText().toString();
                    }
                    score = points_num.getText().toString();
                    goodsName = goods_name.getText().toString();
                    if (userMobile.isEmpty()) {
                        toast("请输入手机号码");
                        break;
                    }
                    if (score.isEmpty()) {
                        toast("请输入积分数");
                        break;
                    }
                }
                // A password is needed only when the password row is shown.
                if (!payPasswordFlag && password.isEmpty()) {
                    toast("请输入支付密码");
                    break;
                }
                // When the balance does not cover the fee, one of the two payment checkboxes must
                // be ticked.
                if (!isPayType && !recharge_check.isChecked() && !recharge_weixin_check.isChecked()) {
                    toast("请选择支付方式");
                    break;
                }
                singleOrder();
                break;
            case R.id.single_cancel_btn:
                ImeUtil.hideSoftInput(activity);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the order. payFlags stays empty when neither checkbox is ticked, which is the case
     * whenever the balance covers the fee.
     */
    public void singleOrder() {
        String payFlags = "";
        if (recharge_check.isChecked()) {
            payFlags = "Unionpay";
        } else if (recharge_weixin_check.isChecked()) {
            payFlags = "TengPayApp";
        }
        final String type = payFlags;
        DialogUtil.showProgressDialog(this, "");
        // payPasswordFlag is sent along so the request matches whether a password was asked for;
        // for an existing order, the order's own values were stored in onCreate.
        PersonReq.singleOrder(payPasswordFlag, payFlags, orderId, goodsName, userMobile, score, password, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                PointsResultModel model = JSON.parseObject(result.data, PointsResultModel.class);
                DialogUtil.dismissProgressDialog();
                // If more payment is needed but no method was chosen, neither branch runs and the
                // screen stays open.
                if (model.stillNeedToPay) {
                    if (type.equals("Unionpay")) {
                        //银联支付
                        String serverMode = "00";//生产环境
                        UPPayAssistEx.startPay(activity, null, null, model.thirdTradeNo, serverMode);
                    } else if (type.equals("TengPayApp")) {
                        //微信支付
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        // Compares the installed WeChat API level with the minimum required to
                        // make the payment call.
                        boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 0x22000001;
                        if (isPaySupported) {
                            // This shared static flag is set before the request is handed to
                            // WeChat.
                            Contants.WECHAT_PAY_FLAG = 1;
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = model.wxdata.partnerid;
                            req.prepayId = model.wxdata.prepayid;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = model.wxdata.noncestr;
                            req.timeStamp = model.wxdata.timestamp;
                            req.sign = model.wxdata.sign;
                            msgApi.sendReq(req);
                        } else {
                            toast("您的手机不支持微信支付！");
                        }
                    }
                } else {
                    toast("商家订单提交成功");
                    // Tells subscribers to refresh before this screen closes.
                    EventBus.getDefault().post(new UpdateEvents());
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

    /**
     * Keeps the two payment checkboxes mutually exclusive; both may still be unticked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.recharge_weixin_check:
                if (isChecked) {
                    // Unticking the other box calls this listener again with isChecked false,
                    // which does nothing, so there is no loop.
                    recharge_check.setChecked(false);
                }
                break;
            case R.id.recharge_check:
                if (isChecked) {
                    recharge_weixin_check.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result code BUSINESSES_SINGLE mean a scanned mobile from ScanQRCodeActivity.
        // Any other result is treated as a UnionPay plugin result carrying "pay_result".
        if (resultCode == Contants.BUSINESSES_SINGLE && requestCode == Contants.BUSINESSES_SINGLE) {
            // The scan result replaces any mobile entered so far and shows it read-only; an empty
            // value changes nothing.
            userMobile = data.getExtras().getString("mobile");
            if (!userMobile.isEmpty()) {
                giving_phone.setVisibility(View.GONE);
                points_phone_text.setVisibility(View.VISIBLE);
                points_phone_text.setText(userMobile);
                queryName();
            }
        } else {
            // Returns before super.onActivityResult when there is no data.
            if (data == null) {
                return;
            }
            String payResult = data.getExtras().getString("pay_result");
            /*
             * 处理返回结果
             */
            if (payResult.equalsIgnoreCase("success")) {
                toast(" 支付成功！ ");
                // flags is this screen's scanner mode, 2, so a payment made here closes it.
                if (flags == 2) {
                    Intent intent = new Intent();
                    // Returns result code 17 to the caller as well as posting the refresh event.
                    activity.setResult(17, intent);
                    EventBus.getDefault().post(new UpdateEvents());
                    finish();
                }
            } else if (payResult.equalsIgnoreCase("fail")) {
                toast(" 支付失败！ ");
            } else if (payResult.equalsIgnoreCase("cancel")) {
                toast(" 您已取消了本次订单的支付！ ");
            }
            /*
             * 结果result说明：
			 * result为"success"时，支付插件支付成功。
			 * result为"fail"时，支付插件支付失败。
			 * result为"cancel"时，支付用户取消了支付
			 */
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the name registered to userMobile and shows it in business_name, replacing any
     * earlier name.
     */
    public void queryName() {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.queryName(userMobile, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                QueryNameModel model = JSON.parseObject(result.data, QueryNameModel.class);
                business_name.setText(model.name);
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * -1 closes this screen; 0 opens a fresh, empty instance in its place; any other value is
     * ignored.
     */
    @Subscribe
    public void onEvent(RechargeEvents event) {
        if (event.flags == -1) {
            finish();
        } else if (event.flags == 0) {
            // Started with no extras, so the new instance takes the hand-entry branch.
            IntentUtil.startActivity(this, BusinessSingleActivity.class);
            finish();
        }
    }
}
