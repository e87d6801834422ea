/*
 * Changes either the login password or the pay password, chosen by the flags of the starting
 * intent: 0 means login and any other value means pay. The confirm button checks the three fields
 * and calls the matching request, which closes the screen on success and shows the server's
 * message on failure. The right-hand action opens ForgetPassword with the same flags, so that
 * screen gets the same mode.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.login.ForgetPassword;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;

public class ModifyPasswordActivity extends ActivityBase implements View.OnClickListener {


    private EditText comfirm_password, old_password, new_password;
    private TextView comfirm_btn;
    private String currentPassword, newPassword;
    /**
     * Read from Intent.getFlags rather than from an extra, so the caller sets the mode through the
     * intent's flags.
     */
    private int flags;
    private String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password);

        flags = getIntent().getFlags();

        comfirm_password = (EditText) findViewById(R.id.comfirm_password);
        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        comfirm_btn = (TextView) findViewById(R.id.comfirm_btn);
        comfirm_btn.setOnClickListener(this);

        initActionBar();
    }

    private void modifyLoginPassword() {

        DialogUtil.showProgressDialog(this, "");
        PersonReq.modifyLoginPassword(currentPassword, newPassword, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast("修改成功");
                finish();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });

    }

    private void modifyPayPassword() {

        DialogUtil.showProgressDialog(this, "");
        PersonReq.modifyPayPassword(currentPassword, newPassword, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast("修改成功");
                finish();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });

    }


    @Override
    public void initActionBar() {
        super.initActionBar();

        // The layout provides its own back and right views, and clicks on both are routed to
        // onClick.
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                IntentUtil.startActivity(activity, ForgetPassword.class, flags);
                break;
            case R.id.comfirm_btn:
                currentPassword = old_password.getText().toString();
                newPassword = new_password.getText().toString();

                // Checks stop at the first failure, in this order: current, new, repeat, then
                // match. The repeat must equal the new password exactly; for example, "abc" and
                // "abc " do not match.
                if (TextUtils.isEmpty(currentPassword)) {
                    toast("请输入当前密码");
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    toast("请输入新密码");
                    return;
                }

                if (TextUtils.isEmpty(comfirm_password.getText().toString())) {
                    toast("请再次输入新密码");
                    return;
                }
                if (!newPassword.equals(comfirm_password.getText().toString())) {
                    toast("两次输入的密码不一致");
                    return;
                }

                // Any nonzero flags value, not only one particular value, selects the pay password
                // request.
                if (flags == 0) {
                    modifyLoginPassword();
                } else {
                    modifyPayPassword();
                }

                break;
        }
    }
}
