/*
 * Runs a points-exchange screen where the user spends points at a merchant, either for an order
 * passed in with the intent or for a merchant number and amount the user enters. The merchant
 * number comes from the order, a "mobile" extra, the QR scanner result or an 11-digit number typed
 * in, and each of these except the order triggers queryBusiness to show the store name. Whether
 * the payment-password row is shown is decided in onCreate and again whenever the amount changes,
 * by comparing the amount with a stored threshold. The confirm button validates input and calls
 * pointOrder, which either finishes or hands off to UnionPay, whose result returns through
 * onActivityResult.
 */
package com.oblatia.youbao.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.ScanQRCodeActivity;
import com.oblatia.youbao.activity.address.UpdateEvents;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.datamodel.PointsResultModel;
import com.oblatia.youbao.datamodel.QueryBusinessModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ImeUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.StringUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;
import com.unionpay.UPPayAssistEx;

import org.greenrobot.eventbus.EventBus;

public class PointsActivity extends ActivityBase implements View.OnClickListener{
    private EditText points_phone, points_num, points_password;
    private TextView business_name, points_comfirm_btn, points_cancel_btn;//使用积分
    private UserAbstractModel personalData;
    private TextView points;//积分
    /**
     * Set as the intent flags of the scanner launch and checked again after a successful UnionPay
     * payment; it is only assigned here.
     */
    private int flags = 1;
    private LinearLayout single_layout6;
    private View line2;
    /**
     * merchantMobile stays null until set by the order, the launching intent, a scan or an
     * 11-digit entry; amount is taken from the order or read from the input at confirm time.
     */
    private String merchantMobile = null,amount;
    /**
     * 1 when an order was passed in, 0 for free entry; it decides whether confirm validates the
     * input fields and whether the scan action is added.
     */
    private int orderFlags = 0;
    private TextView points_num_text, points_phone_text;
    private OrderModel.Order order;
    private String orderId = "", password;
    /**
     * When true the password row is hidden, confirm does not ask for a password, and the value is
     * also sent with the order request.
     */
    private boolean payPasswordFlag = false;
    /**
     * Amount threshold from preferences; the default -1 means any non-negative amount counts as
     * above it, so the password is required.
     */
    private float noPassword = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points);
        // Starting value for the free-entry case; the order branch and the amount watcher
        // recompute it.
        payPasswordFlag =  PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
        noPassword =  PreferencesUtil.getFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, -1);
        personalData = UserInfo.getInstance().getPersonalData();
        points = (TextView) findViewById(R.id.points);
        single_layout6 = (LinearLayout) findViewById(R.id.single_layout6);
        line2 = findViewById(R.id.line2);

        points_num_text = (TextView) findViewById(R.id.points_num_text);
        points_phone = (EditText) findViewById(R.id.points_phone);
        points_phone.addTextChangedListener(watcher);
        business_name = (TextView) findViewById(R.id.business_name);
        points_phone_text = (TextView) findViewById(R.id.points_phone_text);
        points_comfirm_btn = (TextView) findViewById(R.id.points_comfirm_btn);
        points_cancel_btn = (TextView) findViewById(R.id.points_cancel_btn);
        points_num = (EditText) findViewById(R.id.points_num);
        points_num.addTextChangedListener(pointsWatcher);
        points_password = (EditText) findViewById(R.id.points_password);
        points_comfirm_btn.setOnClickListener(this);
        points_cancel_btn.setOnClickListener(this);
        points.setText(personalData.asset.score + "");
        // An order extra switches to read-only mode: the typed fields are hidden and their text
        // views show the order's score and merchant number instead.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("points_order")) {
            orderFlags = 1;
            order = (OrderModel.Order) getIntent().getExtras().getSerializable("points_order");
            orderId = order.orderID;
            points_phone.setVisibility(View.GONE);
            points_num.setVisibility(View.GONE);
            points_num_text.setVisibility(View.VISIBLE);
            points_phone_text.setVisibility(View.VISIBLE);
            points_num_text.setText(order.score + "");
            points_phone_text.setText(order.merchantMobile);
            business_name.setText(order.storeName);
            merchantMobile = order.merchantMobile;
            amount = order.score + "";
            // Example with a stored threshold of 50: a score of 80 forces the password row to
            // show, while a score of 30 falls back to the stored preference.
            if (order.score > noPassword) {
                payPasswordFlag = false;
            } else {
                payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
            }
        } else {
            orderFlags = 0;
            points_phone.setVisibility(View.VISIBLE);
            points_num.setVisibility(View.VISIBLE);
            points_num_text.setVisibility(View.GONE);
            points_phone_text.setVisibility(View.GONE);
            // Launch flags of exactly 1 mean a "mobile" extra carries the merchant number, which
            // is then shown as fixed text and looked up.
            if (getIntent().getFlags() == 1) {
                merchantMobile = getIntent().getExtras().getString("mobile");
                if (!merchantMobile.isEmpty()) {
                    queryBusiness(merchantMobile);
                    points_phone.setVisibility(View.GONE);
                    points_phone_text.setVisibility(View.VISIBLE);
                    points_phone_text.setText(merchantMobile);
                }
            }
        }
        // Hiding single_layout6 and line2 together hides the password row and its divider; the
        // amount watcher repeats this same toggle.
        if (payPasswordFlag) {
            single_layout6.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            single_layout6.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        initActionBar();
    }

    /**
     * Re-applies the threshold rule each time the typed amount changes, so the password row
     * appears or disappears while typing.
     */
    private TextWatcher pointsWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or non-numeric text leaves the flag and the row as they were.
            if (s.toString().isEmpty() || !StringUtil.isNum(s.toString())) {
                return;
            }
            // The amount is compared whole, so "100.9" is above a limit of 100.
            double serviceF = Double.valueOf(s.toString());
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

        }
    };


    /**
     * Looks up the merchant by phone number and shows its store name; the progress dialog is
     * dismissed in both callbacks, and a failure only shows the server message.
     */
    public void queryBusiness(String phone) {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.queryBusinessReq(phone, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                QueryBusinessModel qbModel = JSON.parseObject(result.data, QueryBusinessModel.class);
                business_name.setText(qbModel.storeName);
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
     * Looks up the merchant only once the typed number reaches exactly 11 characters; shorter
     * input leaves merchantMobile unchanged, so confirm reads it from the field instead.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = s.toString();
            if (phone.length() == 11) {
                merchantMobile = phone;
                queryBusiness(phone);
            }
        }
    };

    /**
     * 初始化头部
     */
    public void initActionBar() {
        super.initActionBar();
        this.actionBar.setTitle("积分兑换");
        this.actionBar.setHomeAction(new LeftAction());
        // The scan action is offered only in free-entry mode, because an order already fixes the
        // merchant.
        if (orderFlags == 0) {
            this.actionBar.addAction(new RightAction());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.points_comfirm_btn:
                ImeUtil.hideSoftInput(activity);
                // Only free entry needs the merchant number and amount checked; in order mode both
                // were copied from the order in onCreate.
                if (orderFlags == 0) {
                    // A number already set by a scan, an extra or the watcher takes priority over
                    // the field text.
                    if (merchantMobile == null || merchantMobile.isEmpty()) {
                        merchantMobile = points_phone.getText().toString();
                    }
                    amount = points_num.getText().toString();
                    if (merchantMobile.isEmpty()) {
                        toast("请输入手机号码");
                        return;
                    }
                    if (amount.isEmpty()) {
                        toast("请输入积分数");
                        return;
                    }
                }
                password = points_password.getText().toString();
                // A password is required only when the password row is visible, which is when
                // payPasswordFlag is false.
                if (!payPasswordFlag && password.isEmpty()) {
                    toast("请输入支付密码");
                    return;
                }
                pointOrder();// 提交积分订单
                break;
            case R.id.points_cancel_btn:
                ImeUtil.hideSoftInput(activity);
                finish();
                break;
        }

    }

    /**
     * Submits the points order with the current merchant, amount, password and flag; a response
     * with stillNeedToPay opens UnionPay for the remaining payment, otherwise listeners are told
     * to refresh and the screen closes.
     */
    public void pointOrder() {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.pointOrder(payPasswordFlag, merchantMobile, amount, password, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                PointsResultModel model = JSON.parseObject(result.data, PointsResultModel.class);
                if(model.stillNeedToPay){
                    /*******************************************************
                     * 银联支付
                     *******************************************************/
                    String serverMode = "00";
                    // Starts UnionPay with the trade number from the response; the outcome comes
                    // back through onActivityResult as the "pay_result" extra.
                    UPPayAssistEx.startPay(activity, null, null, model.thirdTradeNo, serverMode);
                }else{
                    // UpdateEvents lets EventBus subscribers refresh their data after the points
                    // order goes through.
                    EventBus.getDefault().post(new UpdateEvents());
                    toast("积分订单提交成功");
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
     * 返回
     */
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
     * 扫一扫
     */
    private class RightAction extends ActionBar.AbstractAction {
        public RightAction() {
            super(R.drawable.saoma02);

        }

        @Override
        public void performAction(View view) {
            Intent intent = new Intent(activity, ScanQRCodeActivity.class);
            intent.setFlags(flags);
            // The scanner is expected to return with result code PERSONPOINTS and a "mobile"
            // extra, which onActivityResult handles.
            startActivityForResult(intent, Contants.PERSONPOINTS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result code PERSONPOINTS both mark a return from the scanner; every other
        // result is treated as a UnionPay payment result.
        if (resultCode == Contants.PERSONPOINTS && requestCode == Contants.PERSONPOINTS) {
            // Shows a scanned merchant number as fixed text in place of the input field and looks
            // up its store name.
            merchantMobile = data.getExtras().getString("mobile");
            if (!merchantMobile.isEmpty()) {
                queryBusiness(merchantMobile);
                points_phone.setVisibility(View.GONE);
                points_phone_text.setVisibility(View.VISIBLE);
                points_phone_text.setText(merchantMobile);
            }
        } else {
	        /*************************************************
	         * 积分兑换
	         *  支付控件返回字符串:success、fail和cancel
	         *********************************************************/
            if (null == data) {
                // Returning here also skips the super call at the end of the method.
                return;
            }
            String str = data.getExtras().getString("pay_result");
            LogUtil.e("yinlianSuccess", str);
            if (str.equalsIgnoreCase("success")) {
                toast(" 支付成功！ ");
                if (flags == 1) {
                    Intent intent = new Intent();
                    // Result code 17 tells the calling screen the payment succeeded before this
                    // one closes.
                    activity.setResult(17, intent);
                    EventBus.getDefault().post(new UpdateEvents());
                    finish();
                }
            } else if (str.equalsIgnoreCase("fail")) {
                toast(" 支付失败！ ");
            } else if (str.equalsIgnoreCase("cancel")) {
                toast(" 您已取消了本次订单的支付！ ");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
