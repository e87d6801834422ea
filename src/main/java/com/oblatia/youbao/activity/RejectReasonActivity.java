/*
 * Collects a free-text rejection reason and sends it through one of three reject requests, chosen
 * by the "type" extra, for the record named by the "id" extra. onCreate builds the action bar and
 * view, then reads both extras. The submit click reads the text and dispatches the request. On
 * success the caller gets RESULT_OK and the screen closes. On failure the server message is shown
 * and the screen stays open.
 */
package com.oblatia.youbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.markupartist.android.widget.ActionBar;

/**
 * 拒绝理由
 */
public class RejectReasonActivity extends ActivityBase {

    private TextView et_reason;
    private Button btn_submit;
    /**
     * The default "1" lasts only until onCreate replaces it with the intent extra. If that extra
     * is absent, getStringExtra gives null and no submit branch matches.
     */
    private String type = "1";//1 业务办理/  2权限变更/  3交易转账
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejectreason);
        try {
            initActionBar();
            initView();
            // Read after initView, so the click listener is already set but only reads these
            // fields when tapped.
            type = getIntent().getStringExtra("type");
            id = getIntent().getStringExtra("id"); //接口需要id为业务id  交易id
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("拒绝理由");
        actionBar.setHomeAction(new LeftAction());
    }

    private class LeftAction extends ActionBar.AbstractAction {
        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }

    private void initView() {
        et_reason = (EditText) findViewById(R.id.et_reason);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(clickLis);
    }

    private View.OnClickListener clickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The reason is sent as typed. An empty field is not rejected here and goes out as an
            // empty string.
            String reason = et_reason.getText().toString();
            // TextUtils.equals is null-safe, so a null type matches no branch and the tap sends
            // nothing.
            if (TextUtils.equals("1", type)) {
                BussinessReq.rejectOrder(id, reason, new HttpUtilInterface() {

                    @Override
                    public void success(int statusCode, ResultModel result) {
                        // Closes any progress dialog before reporting the result.
                        DialogUtil.dismissProgressDialog();
                        LogUtil.e("aaa", "返回结果:" + result.data);
                        toast("操作成功");
                        Intent intent = new Intent();
                        // The Intent carries no extras. The caller only needs RESULT_OK to know
                        // the rejection went through.
                        setResult(RESULT_OK, intent);
                        finish();
                    }


                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        // The activity is not finished here, so the user can edit the reason and
                        // submit again.
                        toast(result.msg);
                    }
                });
            } else if (TextUtils.equals("2", type)) {
                // Same flow as the type "1" branch, but for the "2" (permission change) case.
                BussinessReq.rejectRole(id, reason, new HttpUtilInterface() {

                    @Override
                    public void success(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        LogUtil.e("aaa", "返回结果:" + result.data);
                        toast("操作成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }


                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        toast(result.msg);
                    }
                });
            } else if (TextUtils.equals("3", type)) {
                // Same flow again, for the "3" (transfer) case.
                BussinessReq.rejectTransfer(id, reason, new HttpUtilInterface() {

                    @Override
                    public void success(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        LogUtil.e("aaa", "返回结果:" + result.data);
                        toast("操作成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }


                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        toast(result.msg);
                    }
                });
            }
        }

    };

}
