/*
 * Scans a QR code with a ZXingView and takes the text after the first "=" as a mobile number. What
 * happens next depends on the mode passed in the launching intent's flags. Modes 1 and 2 hand the
 * number back to the caller. Modes 3 and 4 open the points or single-business screen. Mode 5 asks
 * the server for the scanned user's role and routes on that role and the current user's. The
 * camera follows onStart/onStop and is released in onDestroy. Spotting starts in onCreate, stops
 * on each decoded result and restarts only when handling that result throws.
 */
package com.oblatia.youbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.login.RegisterActivity;
import com.oblatia.youbao.activity.personal.BusinessSingleActivity;
import com.oblatia.youbao.activity.personal.PointsActivity;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.datamodel.QueryRoleModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

public class ScanQRCodeActivity extends ActivityBase implements QRCodeView.Delegate {

    private QRCodeView zxv;
    /**
     * The mode comes from Intent.getFlags(), not from an extra, so launchers must put the mode
     * number in the intent flags. Any value outside 1 to 5 hits the default case: the scan stops
     * and nothing else happens.
     */
    private int flags = 0;//0 无标示  1 向客户转账  2 扫码收款  3扫描转换积分码  4扫描业务码  5查询页面扫码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanqrcode);
        flags = getIntent().getFlags();
        initActionBar();
        initView();
        try {
            if(zxv!=null){
                zxv.startSpot();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        zxv = (ZXingView) findViewById(R.id.zxv);
        zxv.setDelegate(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("扫描二维码");
        actionBar.setHomeAction(new LeftAction());
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened on every start and closed in onStop, so it is released while the
        // screen is hidden.
        zxv.startCamera();
    }

    @Override
    protected void onStop() {
        zxv.stopCamera();
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        zxv.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        try {
            LogUtil.e("***", "result:" + result);
            // "a=b=c" gives parts[1] == "b". A result with no "=" has no parts[1], so the
            // exception is caught below, which starts scanning again.
            String[] parts = result.split("\\=");
            // Spotting stops before acting, so one code leads to one action. The catch block below
            // restarts it when the code can't be used.
            zxv.stopSpot();
            switch (flags) {
                case 1:
                    Intent intent = new Intent();
                    intent.putExtra("mobile", parts[1]);
                    // Modes 1 and 2 return the number as the "mobile" extra. The result code tells
                    // the caller which flow it came from.
                    setResult(Contants.PERSONPOINTS, intent);
                    finish();
                    break;

                case 2:
                    Intent bIntent = new Intent();
                    bIntent.putExtra("mobile", parts[1]);
                    setResult(Contants.BUSINESSES_SINGLE, bIntent);
                    finish();
                    break;
                case 3:
                    IntentUtil.startActivity(activity, PointsActivity.class, 1, "mobile", parts[1]);
                    finish();
                    break;
                case 4:
                    IntentUtil.startActivity(activity, BusinessSingleActivity.class, 1, "mobile", parts[1]);
                    finish();
                    break;
                //查询页面
                case 5:
                    if (UserInfo.getInstance().isLogin()) {
                        // A logged-in user scanning their own code is stopped here before any
                        // server query.
                        if (parts[1].equals(UserInfo.getInstance().getPersonalData().mobile)) {
                            toast("请勿扫自己的二维码操作");
                            finish();
                        } else {
                            queryRoleReq(parts[1]);
                        }
                    } else {
                        queryRoleReq(parts[1]);
                    }

                    break;
                default:
                    break;
            }

        } catch (Exception e) {

            e.printStackTrace();
            zxv.startSpot();
        }
    }

    /**
     * Shows a progress dialog, then fetches the role of the account with this phone. Roles
     * "Merchants", "AM" and "CM" count as merchant roles. A logged-in merchant scanning a merchant
     * gets a choice dialog, and scanning anyone else opens the single-business screen. A logged-in
     * non-merchant scanning a merchant opens the points screen, otherwise gets a toast. When
     * nobody is logged in, an "Ordinary" result gives a toast and any other role opens
     * registration.
     */
    public void queryRoleReq(String phone) {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.queryRoleReq(phone, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                QueryRoleModel qbModel = JSON.parseObject(result.data, QueryRoleModel.class);
                if (UserInfo.getInstance().isLogin()) {
                    String role = UserInfo.getInstance().getPersonalData().role;
                    if (role.equals("Merchants") || role.equals("AM") || role.equals("CM")) {
                        //商户身份
                        if (qbModel.Role.equals("Merchants") || qbModel.Role.equals("AM") ||
                                qbModel.Role.equals("CM")) {
                            //查询账号也是商户身份
                            select(phone);
                        } else {
                            //普通身份
                            IntentUtil.startActivity(activity, BusinessSingleActivity.class, 1, "mobile", phone);
                        }
                    } else {
                        //普通身份
                        if (qbModel.Role.equals("Merchants") || qbModel.Role.equals("AM") ||
                                qbModel.Role.equals("CM")) {
                            //查询账号是商户身份
                            IntentUtil.startActivity(activity, PointsActivity.class, 1, "mobile", phone);
                        } else {
                            toast("该用户非商户会员");
                        }
                        finish();
                    }
                } else {
                    //没登录
                    if (qbModel.Role.equals("Ordinary")) {
                        toast("该用户非商户会员");
                    } else {
                        IntentUtil.startActivity(activity, RegisterActivity.class, 1, "mobile", phone);
                    }
                    finish();
                }
                // Dismissed after routing, on every success path.
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // A failed query shows the server message and closes the scanner rather than
                // scanning again.
                finish();
            }
        });
    }

    /**
     * Offers two choices for a merchant scanning a merchant. The first listener opens the points
     * screen and the second the single-business screen. Both pass the phone and close the scanner.
     */
    private void select(final String phone) {
        DialogUtil.showAppSelectDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(activity, PointsActivity.class, 1, "mobile", phone);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(activity, BusinessSingleActivity.class, 1, "mobile", phone);
                finish();
            }
        });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera error is only logged; the screen stays open without a preview.
        LogUtil.e("***", "打开相机出错");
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
}
