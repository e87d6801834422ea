/*
 * Collects a top-up amount, an optional payment password and a choice between UnionPay and WeChat
 * Pay, sends them through PersonReq.recharge, then hands the returned trade data to the chosen
 * payment SDK. The launching intent's flags pick one of two modes: a free top-up where the user
 * types the amount, or paying an order whose id and amount arrive as extras. payPasswordFlag is
 * shared by onCreate, the amount watcher and onClick; while it is true the password row is hidden
 * and no password is demanded. UnionPay results come back through onActivityResult, and a
 * RechargeEvents with flags -1 on the default EventBus closes the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.RechargeEvents;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.RechargeModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ImeUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.StringUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends ActivityBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RechargeModel data;

    private TextView recharge_cancel, recharge_pay, recharge_money_num;
    private CheckBox recharge_check, recharge_weixin_check;
    private EditText recharge_password, recharge_money;
    /**
     * orderId starts empty, so a free top-up sends an empty order id; amount and password are read
     * again on every pay click.
     */
    private String password, orderId = "", amount, orderAmount, TN;
    private RelativeLayout recharge_laout2;
    private TextView recharge_password_text;

    /**
     * 1 when the screen pays an existing order, 0 for a free top-up; onClick and onActivityResult
     * branch on it.
     */
    private int flags = 0;

    /**
     * True means the stored password setting exempts this payment, so the password row is hidden
     * and onClick skips the password check.
     */
    private boolean payPasswordFlag = false;
    /**
     * Largest amount that may be paid without a password, read from preferences; with the default
     * -1, every amount of zero or more exceeds it and needs a password.
     */
    private float noPassword = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        initActionBar();
        // Starts from the stored setting; order mode re-decides it from the order amount below,
        // and free mode lets the watcher re-decide it once the user types.
        payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
        noPassword = PreferencesUtil.getFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, -1);

        recharge_laout2 = (RelativeLayout) findViewById(R.id.recharge_laout2);
        recharge_password_text = (TextView) findViewById(R.id.recharge_password_text);

        recharge_check = (CheckBox) findViewById(R.id.recharge_check);
        recharge_password = (EditText) findViewById(R.id.recharge_password);
        recharge_money = (EditText) findViewById(R.id.recharge_money);
        recharge_cancel = (TextView) findViewById(R.id.recharge_cancel);
        recharge_pay = (TextView) findViewById(R.id.recharge_pay);
        recharge_money_num = (TextView) findViewById(R.id.recharge_money_num);
        recharge_weixin_check = (CheckBox) findViewById(R.id.recharge_weixin_check);


        // An intent flags value of exactly 1 selects order mode, where the amount is shown
        // read-only in recharge_money_num instead of the editable field.
        if (getIntent().getFlags() == 1) {
            flags = 1;
            orderId = getIntent().getExtras().getString("orderId");
            orderAmount = getIntent().getExtras().getString("amount");
            recharge_money_num.setVisibility(View.VISIBLE);
            recharge_money.setVisibility(View.GONE);
            recharge_money_num.setText(orderAmount);
            // Example: with a limit of 100, an order of 150.00 forces the password, while 80.00
            // falls back to the stored setting.
            if (Double.parseDouble(orderAmount) > noPassword) {
                payPasswordFlag = false;
            } else {
                payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
            }
        } else {
            recharge_money_num.setVisibility(View.GONE);
            recharge_money.setVisibility(View.VISIBLE);
        }

        recharge_money.addTextChangedListener(watcher);

        recharge_cancel.setOnClickListener(this);
        recharge_pay.setOnClickListener(this);
        recharge_weixin_check.setOnCheckedChangeListener(this);
        recharge_check.setOnCheckedChangeListener(this);

        if (payPasswordFlag) {
            recharge_laout2.setVisibility(View.GONE);
            recharge_password_text.setVisibility(View.GONE);
        } else {
            recharge_laout2.setVisibility(View.VISIBLE);
            recharge_password_text.setVisibility(View.VISIBLE);
        }

        // Paired with the unregister in onDestroy; onEvent receives RechargeEvents only between
        // the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我要充值");
        actionBar.setHomeAction(new LeftAction());
    }

    private class LeftAction extends ActionBar.AbstractAction {
        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        public void performAction(View view) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_cancel:
                finish();
                break;

            case R.id.recharge_pay:
                // The amount is read from whichever view the mode made visible.
                if (flags == 1) {
                    amount = recharge_money_num.getText().toString();
                } else {
                    amount = recharge_money.getText().toString();
                }
                password = recharge_password.getText().toString();
                // Checks run in the order amount, password, payment method, and only the first
                // failing one is reported; the amount is not checked for being numeric here.
                if (amount.isEmpty()) {
                    toast("请输入充值金额");
                } else if (!payPasswordFlag && password.isEmpty()) {
                    toast("请输入支付密码");
                } else if (!recharge_check.isChecked() && !recharge_weixin_check.isChecked()) {
                    toast("请选择支付方式");
                } else {
                    recharge();
                }
                break;

            default:
                break;
        }
    }

    public void recharge() {
        DialogUtil.showProgressDialog(this, "");
        // UnionPay is tested first; onCheckedChanged normally keeps at most one box checked, and
        // onClick has already ensured one is.
        String payFlags = "";
        // 银联在线
        if (recharge_check.isChecked()) {
            payFlags = "Unionpay";
            // 微信支付
        } else if (recharge_weixin_check.isChecked()) {
            payFlags = "TengPayApp";
        }
        // Copied into a final local so the anonymous callback can compare it when the response
        // arrives.
        final String type = payFlags;
        // 请求接口
        PersonReq.recharge(payPasswordFlag, type, amount, password, orderId, new HttpUtilInterface() {

            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // UnionPay uses thirdTradeNo from the parsed model, while WeChat uses the wxdata
                // fields.
                data = JSON.parseObject(result.data, RechargeModel.class);
                if (type.equals("Unionpay")) {
                    String serverMode = "00";//"01": 接入的是测试服务器， "00": 接入的是正式服务器
                    UPPayAssistEx.startPay(activity, null, null, data.thirdTradeNo, serverMode);
                } else if (type.equals("TengPayApp")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    // The installed WeChat app's supported API level must reach a fixed minimum
                    // before a payment request is sent; otherwise the user is told the phone
                    // cannot pay this way.
                    boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                    if (isPaySupported) {
                        // Set in the shared Contants state before the request goes out; this class
                        // never resets it.
                        Contants.WECHAT_PAY_FLAG = 1;
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = data.wxdata.partnerid;
                        req.prepayId = data.wxdata.prepayid;
                        // The fixed package value and the server-provided wxdata fields are passed
                        // through unchanged.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = data.wxdata.noncestr;
                        req.timeStamp = data.wxdata.timestamp;
                        req.sign = data.wxdata.sign;
                        api.sendReq(req);
                    } else {
                        toast("您的手机不支持微信支付！");
                    }
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // The server's message is shown as-is on failure.
                toast(result.msg);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.recharge_weixin_check:
                if (isChecked) {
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
        // Only the "pay_result" extra is read here; a null intent is ignored, and a value other
        // than success, fail or cancel shows nothing.
        if (data != null) {
            String msg = data.getExtras().getString("pay_result");
            if (msg.equalsIgnoreCase("success")) {
                toast(" 支付成功！ ");

                // In order mode a success returns Contants.RECHARGE to the caller and closes; a
                // free top-up stays open.
                if (flags == 1) {
                    Intent intent = new Intent();
                    activity.setResult(Contants.RECHARGE, intent);
                    finish();
                }

            } else if (msg.equalsIgnoreCase("fail")) {
                toast(" 支付失败！ ");
            } else if (msg.equalsIgnoreCase("cancel")) {
                toast(" 您已取消了本次订单的支付！ ");
            }
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or non-numeric text leaves payPasswordFlag and the password row as they were.
            if (!s.toString().isEmpty()) {
                if (StringUtil.isNum(s.toString())) {
                    // The fraction is dropped before comparing: typing 100.9 with a limit of 100
                    // gives 100, which does not exceed it, so the stored setting applies.
                    double money = Double.valueOf(s.toString()).intValue();
                    if (money > noPassword) {
                        payPasswordFlag = false;
                    } else {
                        payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
                    }
                    // Repeats onCreate's visibility rule so the password row follows the amount as
                    // it is typed.
                    if (payPasswordFlag) {
                        recharge_laout2.setVisibility(View.GONE);
                        recharge_password_text.setVisibility(View.GONE);
                    } else {
                        recharge_laout2.setVisibility(View.VISIBLE);
                        recharge_password_text.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    @Override
    public void finish() {
        // The cancel button, back action and close event all end here.
        ImeUtil.hideSoftInput(activity);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters however the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(RechargeEvents event) {
        if (event.flags == -1) {
            finish();
        }
    }
}
