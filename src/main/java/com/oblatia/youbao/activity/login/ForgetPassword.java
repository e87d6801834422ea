/*
 * Resets either the login password or the payment password for a phone number, chosen by the
 * intent's flags: 1 selects the payment password, and any other value selects the login password.
 * The code button sends the phone number and a type string to BussinessReq.verificationReq. On
 * success a Handler runs a once-per-second countdown on the button; on failure the button is
 * re-enabled. The finish button checks that the phone number, password and code are all filled in.
 * It then calls PersonReq.forgetPayPassword or BussinessReq.forgetReq, depending on the mode.
 * Success closes the screen, and failure shows the server's message.
 */
package com.oblatia.youbao.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

/**
 * 忘记密码界面,重设登录密码或支付密码
 */

public class ForgetPassword extends ActivityBase implements View.OnClickListener{
    private TextView prompt;
    private EditText forget_phone, forget_verification, forget_password;
    private TextView forget_btn, verification_btn;
    /**
     * Seconds left on the resend countdown. The handler counts it down from 60 and sets it back to
     * 60 once it drops below zero.
     */
    public int verificationTime = 60;
    /**
     * Mode read from the launching intent's flags. It is compared against 1 both in onCreate and
     * again when the form is submitted.
     */
    private int flags = 0;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        initActionBar();
        prompt = (TextView) findViewById(R.id.prompt);
        forget_phone = (EditText) findViewById(R.id.forget_phone);
        forget_verification = (EditText) findViewById(R.id.forget_verification);
        forget_password = (EditText) findViewById(R.id.forget_password);
        forget_btn = (TextView) findViewById(R.id.forget_btn);
        verification_btn = (TextView) findViewById(R.id.verification_btn);
        // getFlags returns the Intent flag bits, so a caller must pass exactly 1 for payment mode.
        // Any other value, including 0 when no flag was set, means login password mode.
        flags = getIntent().getFlags();

        if(flags == 1){//修改支付密码
            prompt.setVisibility(View.GONE);
            // This type string is passed to verificationReq with the phone number; login mode
            // sends a different value.
            type = "RestPayPwd";
        }else{//修改登录密码
            // The prompt is shown only in login password mode.
            prompt.setVisibility(View.VISIBLE);
            type = "RestLoginPwd";
        }

        forget_btn.setOnClickListener(this);
        verification_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verification_btn://获取验证码
                String forget_phone_string = forget_phone.getText().toString();
                if (TextUtils.isEmpty(forget_phone_string)) {
                    toast("手机号码不能为空");
                    return;
                }
                //请求网络层
                DialogUtil.showProgressDialog(this, "");
                // Disabled before the request so repeated taps cannot send more requests. Only the
                // failure callback or the end of the countdown turns it back on.
                verification_btn.setEnabled(false);
                BussinessReq.verificationReq(forget_phone_string, type, new HttpUtilInterface() {
                    @Override
                    public void success(int state, ResultModel result) {
                        Message message = new Message();
                        message.what = 1;
                        // Message 1 starts the countdown. From then on the handler makes all
                        // updates to the button.
                        handler.sendMessage(message);
                        DialogUtil.dismissProgressDialog();
                    }

                    @Override
                    public void failure(int state, ResultModel result) {
                        verification_btn.setEnabled(true);
                        toast(result.msg);
                        DialogUtil.dismissProgressDialog();
                    }
                });
                break;
            case R.id.forget_btn://点击完成
                String forget_phone_strings = forget_phone.getText().toString();
                String forget_verification_string = forget_verification.getText().toString();
                String forget_password_string = forget_password.getText().toString();
                // Fields are checked in the order phone, password, code, so only the first empty
                // field is reported.
                if (TextUtils.isEmpty(forget_phone_strings)) {
                    toast("手机号码不能为空");
                    return;
                } else if (TextUtils.isEmpty(forget_password_string)) {
                    toast("密码不能为空");
                    return;
                } else if (TextUtils.isEmpty(forget_verification_string)) {
                    toast("验证码不能为空");
                    return;
                }

                // Uses the same flag test as onCreate. Payment mode goes to forgetPayPassword,
                // which opens its own progress dialog.
                if(flags == 1){
                    forgetPayPassword(forget_phone_strings,forget_verification_string,forget_password_string);
                }else {
                    DialogUtil.showProgressDialog(this, "");
                    BussinessReq.forgetReq(forget_phone_strings, forget_verification_string, forget_password_string, new HttpUtilInterface() {
                        @Override
                        public void success(int state, ResultModel result) {
                            LogUtil.e("aaaaaaa", "返回结果:" + result.data);
                            toast("登录密码设置成功");
                            finish();
                            DialogUtil.dismissProgressDialog();
                        }

                        @Override
                        public void failure(int state, ResultModel result) {
                            DialogUtil.dismissProgressDialog();
                            toast(result.msg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Sends the reset through PersonReq instead of BussinessReq. On success it dismisses the
     * dialog before finishing. On failure it leaves the form filled in so the user can try again.
     */
    private void forgetPayPassword(String phone, String verification, String password) {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.forgetPayPassword(phone, verification, password, new HttpUtilInterface() {
            @Override
            public void success(int state, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast("支付密码设置成功");
                finish();
            }

            @Override
            public void failure(int state, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("忘记密码");
        actionBar.setHomeAction(new LeftAction());
    }

    /**
     * Drives the countdown. Message 1 shows the current value and schedules message 2 after 1000
     * ms, and each message 2 decrements the value and reschedules itself. Starting from 60, the
     * button shows 60, 59, and so on down to 0. The next tick takes the value to -1, which
     * re-enables the button, restores its label and resets the value to 60 without scheduling
     * again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    verification_btn.setText(verificationTime + "");
                    handler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    verificationTime--;
                    if (verificationTime < 0) {
                        verification_btn.setEnabled(true);
                        verification_btn.setText("获取验证码");
                        verificationTime = 60;
                    } else {
                        verification_btn.setText(verificationTime + "");
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };


    private class LeftAction extends ActionBar.AbstractAction {

        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting -1 makes the next pending message 2 decrement to -2, take the reset branch and
        // stop rescheduling, so the countdown ends after the screen is gone.
        verificationTime = -1;
    }
}
