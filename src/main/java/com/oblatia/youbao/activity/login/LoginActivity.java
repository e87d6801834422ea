/*
 * Logs a member in with a user name and password, then loads the user's summary before closing. On
 * a successful login, the returned data is parsed as a UserModel, re-serialised and stored under
 * the preference key "user", and UserInfo is initialised. reqUserAbstract then fetches the
 * summary, stores the raw data under "PersonalData" and calls initPersoanlData. The progress
 * dialog opened for the login stays up across both requests and is dismissed by whichever callback
 * ends the chain. The other two buttons open ForgetPassword and RegisterActivity.
 */
package com.oblatia.youbao.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.datamodel.UserModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ImeUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.markupartist.android.widget.ActionBar;

/**
 * 登录界面
 */

public class LoginActivity extends ActivityBase implements View.OnClickListener{
    private TextView login_btn, login_forget, login_register;
    private EditText login_name, login_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initActionBar();

        login_btn = (TextView) findViewById(R.id.login_btn);
        login_forget = (TextView) findViewById(R.id.login_forget);
        login_register = (TextView) findViewById(R.id.login_register);
        login_name = (EditText) findViewById(R.id.login_name);
        login_password = (EditText) findViewById(R.id.login_password);

        login_btn.setOnClickListener(this);
        login_forget.setOnClickListener(this);
        login_register.setOnClickListener(this);

    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("会员登录");
        actionBar.setHomeAction(new LeftAction());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn://点击登录按钮
                String phone = login_name.getText().toString();
                String password = login_password.getText().toString();
                // The name is checked before the password, so only the first empty field is
                // reported.
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    toast("请输入登录密码");
                    return;
                }

                //收起软键盘
                ImeUtil.hideSoftInput(activity);
                //请求网络层
                DialogUtil.showProgressDialog(this, "");
                BussinessReq.loginReq(phone, password, new HttpUtilInterface() {
                    @Override
                    public void success(int state, ResultModel result) {
                        //存储用户数据信息
                        PreferencesUtil.saveStringData("user", JSON.toJSONString(JSON.parseObject(result.data, UserModel.class)));
                        //初始化用户信息
                        UserInfo.getInstance().initUserInfo();
                        // The dialog is not dismissed here; reqUserAbstract dismisses it when the
                        // second request ends. If that request fails, the user data saved above
                        // stays stored and the screen remains open.
                        reqUserAbstract();
                    }

                    @Override
                    public void failure(int state, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        toast(result.msg);
                    }
                });
                break;
            case R.id.login_forget://点击忘记密码按钮
                // Started with no flags, so ForgetPassword opens in login password mode.
                startActivity(new Intent(LoginActivity.this, ForgetPassword.class));
                break;
            case R.id.login_register://点击注册按钮
                // Started with no flags, so RegisterActivity does not prefill the referrer number.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }

    private void reqUserAbstract() {
        BussinessReq.userAbstract(new HttpUtilInterface() {
            @Override
            public void success(int state, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                UserAbstractModel userAbstractModel = JSON.parseObject(result.data, UserAbstractModel.class);
                // Stores result.data exactly as received, unlike the login data, which is
                // re-serialised through UserModel. initPersoanlData is called after this save.
                PreferencesUtil.saveStringData("PersonalData", result.data);
                UserInfo.getInstance().initPersoanlData();
                // Closing here returns to the screen that opened the login, and only once both
                // requests have succeeded.
                finish();
            }

            @Override
            public void failure(int state, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }


    private class LeftAction extends ActionBar.AbstractAction {

        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            // The keyboard is hidden before finishing so it does not stay open after this screen
            // closes.
            ImeUtil.hideSoftInput(activity);
            finish();
        }
    }
}
