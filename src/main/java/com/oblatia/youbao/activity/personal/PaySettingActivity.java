/*
 * Lets the user switch password-free payment on or off and shows the per-payment limit for it.
 * onCreate reads the saved on/off state into flags and sets the switch image to match, then fills
 * both labels from the cached user model. Tapping the switch turns it off at once, or else opens a
 * password dialog whose confirm button sends the password to the server. Only the success callback
 * of that request turns the switch on, which means setting flags, the switch image, and both
 * preference keys. flags, the switch image and the IS_PASSWORD preference are updated together in
 * every branch that changes the state.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.oblatia.youbao.widget.PasswordDialog;
import com.markupartist.android.widget.ActionBar;

/**
 * 支付设置
 */
public class PaySettingActivity extends ActivityBase implements View.OnClickListener {

    private ImageView btn;
    private TextView money_num;
    private UserAbstractModel userAbstractModel = null;
    /**
     * True while password-free payment is on; onClick uses it to decide between turning off and
     * asking for the password.
     */
    private boolean flags;
    private TextView money_num_text;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_settting);

        initActionBar();
        btn = (ImageView) findViewById(R.id.btn);
        money_num = (TextView) findViewById(R.id.money_num);
        money_num_text = (TextView) findViewById(R.id.money_num_text);

        btn.setOnClickListener(this);

        //获取免密状态
        flags = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);
        if (flags) {
            btn.setBackground(getResources().getDrawable(R.drawable.switch_open));
        } else {
            btn.setBackground(getResources().getDrawable(R.drawable.switch_close));
        }

        userAbstractModel = UserInfo.getInstance().getPersonalData();
        // With no cached user, onCreate returns before filling the labels, so they keep their
        // layout text while the switch stays clickable.
        if (userAbstractModel == null) {
            toast("用户数据获取失败，请重新登录");
            return;
        } else {
            money_num.setText(userAbstractModel.noSecretAmount + "元/笔");
            money_num_text.setText("使用手机付款，金额≤" + userAbstractModel.noSecretAmount + "元/笔，无需输入支付密码");
        }

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("支付设置");
        actionBar.setHomeAction(new LeftAction());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Turning off happens at once. Turning on waits for the password: flags stays false
                // until the check succeeds, so closing the dialog leaves the switch off.
                if (!flags) {
                    verPassword();
                } else {
                    flags = false;
                    toast("您已关闭免密支付");
                    btn.setBackground(getResources().getDrawable(R.drawable.switch_close));
                    PreferencesUtil.saveBooleanData(PreferenceConstants.IS_PASSWORD, flags);
                    // Stores -1 as the amount whenever the switch goes off, so the saved amount
                    // never keeps the old limit once the flag is false.
                    PreferencesUtil.saveFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, -1f);
                }


                break;
        }
    }

    public void verPassword() {
        final PasswordDialog passwordDialog = new PasswordDialog(activity);

        // The listener runs when the dialog is confirmed; no state changes until the server
        // answers.
        passwordDialog.showDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入，开启免密
                String password = passwordDialog.getPassword();
                // The typed password goes to the server as entered, and the outcome arrives in
                // either success or failure below.
                PersonReq.verPassword(password, new HttpUtilInterface() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void success(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        toast("您已打开免密支付");
                        flags = true;
                        btn.setBackground(getResources().getDrawable(R.drawable.switch_open));
                        PreferencesUtil.saveBooleanData(PreferenceConstants.IS_PASSWORD, flags);
                        PreferencesUtil.saveFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, (float) userAbstractModel.noSecretAmount);
                    }

                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        // The switch image was never set to open, and flags is still false.
                        flags = false;
                        toast(result.msg);
                    }


                });
            }
        });


    }

    /**
     * Back arrow in the action bar, which simply closes this screen.
     */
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
