/*
 * Registers a new member with a phone number, login password, SMS verification code and a
 * referrer's phone number. The code button calls BussinessReq.verificationReq with the type
 * "Register". On success it starts the same once-per-second countdown used on the forget password
 * screen. When the screen is launched with intent flags 1, the referrer number comes from the
 * "mobile" extra and the field is locked; otherwise the number is read from the field on each
 * submit. A successful registration stores the returned user data under "user" and closes the
 * screen.
 */
package com.oblatia.youbao.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ImeUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.markupartist.android.widget.ActionBar;

/**
 * 会员注册界面
 */

public class RegisterActivity extends ActivityBase implements View.OnClickListener{
    private EditText register_phone, register_password, referees_mobile, forget_verification;
    private TextView register_btn, verification_btn;
    private LinearLayout referees_layout;

    /**
     * Seconds left on the resend countdown. It counts down from 60 and is reset to 60 when it
     * drops below zero.
     */
    public int verificationTime = 60;
    /**
     * Referrer number. It starts empty and stays empty unless it is prefilled from the intent or
     * read from the enabled field; an empty value blocks registration.
     */
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initActionBar();

        register_btn = (TextView) findViewById(R.id.register_btn);
        register_phone = (EditText) findViewById(R.id.register_phone);
        register_password = (EditText) findViewById(R.id.register_password);
        referees_layout = (LinearLayout) findViewById(R.id.referees_layout);
        referees_mobile = (EditText) findViewById(R.id.referees_mobile);
        forget_verification = (EditText) findViewById(R.id.forget_verification);
        verification_btn = (TextView) findViewById(R.id.verification_btn);
        verification_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        int flags = getIntent().getFlags();
        if (flags == 1) {//自动填入推荐人手机号码
            // getExtras must not be null when flags is 1, so a caller passing that flag must also
            // pass a Bundle containing "mobile".
            mobile = getIntent().getExtras().getString("mobile");
            referees_mobile.setText(mobile);
            // Disabling the field also tells onClick to keep the prefilled value instead of
            // reading the text again.
            referees_mobile.setEnabled(false);
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("注册");
        actionBar.setHomeAction(new LeftAction());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verification_btn://点击获取验证码
                String register_phone_string = register_phone.getText().toString();
                if (TextUtils.isEmpty(register_phone_string)) {
                    toast("手机号码不能为空");
                    return;
                }
                //请求网络层
                DialogUtil.showProgressDialog(this, "");
                // Disabled before the request so repeated taps cannot send more requests. Only the
                // failure callback or the end of the countdown re-enables it.
                verification_btn.setEnabled(false);
                BussinessReq.verificationReq(register_phone_string, "Register", new HttpUtilInterface() {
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
            case R.id.register_btn://点击注册按钮
                String phone = register_phone.getText().toString();
                String password = register_password.getText().toString();
                String verification = forget_verification.getText().toString();

                //推荐人未自动填入时,每次都读取输入框的最新内容
                if(referees_mobile.isEnabled()){
                    mobile = referees_mobile.getText().toString();
                }
                // Phone, password and code are checked in that order, so only the first empty one
                // is reported.
                if (TextUtils.isEmpty(phone)) {
                    toast("手机号码不能为空");
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    toast("登录密码不能为空");
                    return;
                } else if (TextUtils.isEmpty(verification)) {
                    toast("验证码不能为空");
                    return;
                }

                // The referrer is checked separately and last, so a missing referrer is reported
                // only once the other three fields are filled in.
                if (TextUtils.isEmpty(mobile)) {
                    toast("推荐人手机号码不能为空");
                    return;
                }
                //收起软键盘
                ImeUtil.hideSoftInput(activity);
                DialogUtil.showProgressDialog(this, "");
                BussinessReq.registerReq(phone, password, mobile, verification, new HttpUtilInterface() {
                    @Override
                    public void success(int state, ResultModel result) {
                        //存储用户数据信息
                        PreferencesUtil.saveStringData("user", JSON.toJSONString(JSON.parseObject(result.data, UserModel.class)));
                        DialogUtil.dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void failure(int state, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        toast(result.msg);
                    }
                });
                break;
        }
    }


    /**
     * Runs the same countdown as ForgetPassword. Message 1 shows 60 and schedules message 2 after
     * 1000 ms, and each message 2 decrements the value and reschedules itself. When the value
     * reaches -1, the button is re-enabled, its label is restored, the value is reset to 60 and
     * the chain stops.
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
            ImeUtil.hideSoftInput(activity);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The next pending message 2 then decrements to -2, takes the reset branch and schedules
        // nothing more, so the countdown ends with the screen.
        verificationTime = -1;
    }
}
