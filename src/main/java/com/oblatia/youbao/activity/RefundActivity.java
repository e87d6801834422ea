/*
 * Refund form for one order item. onCreate parses the "order" and "item" JSON extras, builds the
 * views, fetches the order's freight and asks for storage permission. Two checkboxes act as an
 * exclusive pair choosing refund-only or refund-with-return; the latter reveals the express
 * fields. Tapping the image area opens a one-photo picker; its result previews a bitmap and
 * uploads the file, keeping the returned URL in imageUrl. Submit confirms with a dialog, then
 * sends item ids, price, freight, kind, express fields, reason and imageUrl, and on success
 * returns RESULT_OK and closes.
 */
package com.oblatia.youbao.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.base.YoubaoApplication;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.Bimp;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.markupartist.android.widget.ActionBar;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class    RefundActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;

    private String orderInfo = "";
    private String itemInfo = "";
    /**
     * order and item gate the amount text, the freight request and submission; each of those
     * checks them for null.
     */
    private OrderModel.Order order;
    private OrderModel.Items item;

    private CheckBox cb_tuikuan;
    private CheckBox cb_tuikuanandtuihuo;
    private View layout_express;
    private EditText et_expressCompany;
    private EditText et_expressNum;
    private TextView tv_amount;
    private TextView tv_freight;
    private EditText et_reason;
    private TextView tv_chooseimg ;
    private View layout_img;
    private ImageView iv_img;
    private Button btn_submit;

    /**
     * Paths returned by the picker. They are also handed back to the picker as preselected files
     * when it is reopened.
     */
    private ArrayList<String> photo;
    private Bitmap bitmap;
    /**
     * Never reassigned here, so it always selects the REFUND branch in onActivityResult.
     */
    private int flag = Contants.REFUND;
    /**
     * Stays at its last value until an upload succeeds. Submit sends whatever is stored at that
     * moment, "" if no upload has finished.
     */
    private String imageUrl = "";//上传后返回的图片 Url
    /**
     * Filled by reqFreight's response and sent unchanged with the refund.
     */
    private String freight = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        try{
            initActionBar();
            orderInfo = getIntent().getStringExtra("order");
            itemInfo = getIntent().getStringExtra("item");

            // A parse exception here jumps to the catch and skips initView, reqFreight and the
            // permission request.
            order = JSON.parseObject(orderInfo, OrderModel.Order.class);
            item = JSON.parseObject(itemInfo, OrderModel.Items.class);

            initView();
            reqFreight();
            requestCodePermissions();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("退款");
        actionBar.setHomeAction(new LeftAction());
    }

    private void initView(){
        cb_tuikuan = (CheckBox) findViewById(R.id.cb_tuikuan);
        cb_tuikuanandtuihuo = (CheckBox) findViewById(R.id.cb_tuikuanandtuihuo);
        layout_express = findViewById(R.id.layout_express);
        et_expressCompany = (EditText) findViewById(R.id.et_expressCompany);
        et_expressNum = (EditText) findViewById(R.id.et_expressNum);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        et_reason = (EditText) findViewById(R.id.et_reason);
        tv_chooseimg = (TextView) findViewById(R.id.tv_chooseimg);
        layout_img = findViewById(R.id.layout_img);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(clickLis);
        layout_img.setOnClickListener(clickLis);

        // The two listeners keep exactly one box checked. Trace: checking the return box unchecks
        // the refund box; the refund listener (b=false) then sets the return box true, which is
        // already its state so no callback fires, and shows the express fields.
        cb_tuikuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cb_tuikuanandtuihuo.setChecked(false);
                    layout_express.setVisibility(View.GONE);
                }else{
                    cb_tuikuanandtuihuo.setChecked(true);
                    layout_express.setVisibility(View.VISIBLE);
                }
            }
        });
        cb_tuikuanandtuihuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cb_tuikuan.setChecked(false);
                    layout_express.setVisibility(View.VISIBLE);
                }else{
                    cb_tuikuan.setChecked(true);
                    layout_express.setVisibility(View.GONE);
                }
            }
        });
        // Starts the form in refund-only mode with the express fields hidden.
        cb_tuikuan.setChecked(true);

        if(order != null && item != null) {
            // Shows the single item's price, which is also the amount sent on submit.
            tv_amount.setText(""+item.price);
        }
    }


    /**
     * Reads the "freight" key of the response JSON as a string and shows it as-is. With no order,
     * nothing is requested and freight stays "".
     */
    private void reqFreight(){
        if(order != null) {
            BussinessReq.freight(order.orderID, new HttpUtilInterface() {
                @Override
                public void success(int num, ResultModel resultModel) {
                    DialogUtil.dismissProgressDialog();
                    LogUtil.e("aaa", "返回结果:" + resultModel.data);
                    JSONObject object = JSON.parseObject(resultModel.data);
                    freight = object.getString("freight");
                    tv_freight.setText(freight);
                }
                @Override
                public void failure(int num, ResultModel resultModel) {
                    DialogUtil.dismissProgressDialog();
                    toast(resultModel.msg);
                }
            });
        }
    }


    /**
     * One listener is shared by the image area and the submit button and dispatches on view id.
     */
    private View.OnClickListener clickLis = new View.OnClickListener(){
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_img:
                    // Limited to one photo. The selection comes back in onActivityResult under
                    // request code 233.
                    FilePickerBuilder.getInstance().setMaxCount(1)
                            .setSelectedFiles(photo)
                            .setActivityTheme(R.style.AppTheme)
                            .pickPhoto(activity);
                    break;
                case R.id.btn_submit:
                    if(order != null && item != null) {
                        // 退款 sends kind "1" and no express details; 退款并退货 sends "2" with them.
                        final boolean withReturn = cb_tuikuanandtuihuo.isChecked();
                        // The express fields and reason are read before the confirm dialog opens,
                        // so edits made while it is showing are not sent.
                        final String expressCompany = withReturn ? et_expressCompany.getText().toString() : "";
                        final String expressNum = withReturn ? et_expressNum.getText().toString() : "";
                        final String reason = et_reason.getText().toString();
                        DialogUtil.showAppDialog(activity, "确认退款?", "确定", "取消",
                                new View.OnClickListener() {
                                    public void onClick(View view) {
                                        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                                        // Arguments in order: order id, order item id, price as
                                        // text, freight, kind, express company, express number,
                                        // reason, uploaded image URL.
                                        BussinessReq.refund(item.orderID, item.orderItemID, item.price+"",freight , withReturn ? "2" : "1",
                                                expressCompany, expressNum, reason, imageUrl, new HttpUtilInterface() {
                                                    @Override
                                                    public void success(int num, ResultModel resultModel) {
                                                        DialogUtil.dismissProgressDialog();
                                                        LogUtil.e("aaa", "返回结果:" + resultModel.data);
                                                        toast("操作成功");
                                                        // RESULT_OK with an empty intent tells the caller
                                                        // the refund was submitted.
                                                        Intent intent = new Intent();
                                                        setResult(RESULT_OK, intent);
                                                        finish();
                                                    }
                                                    @Override
                                                    public void failure(int num, ResultModel resultModel) {
                                                        DialogUtil.dismissProgressDialog();
                                                        toast(resultModel.msg);
                                                    }
                                                });
                                    }
                                });
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 233 is handled. flag stays Contants.REFUND in this class, so every
            // OK result takes the branch below.
            case 233:
                // The picker is capped at one photo, so only the first path is used.
                if (resultCode == RESULT_OK && data != null) {
                    switch (flag) {
                        case Contants.REFUND:
                            photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            tv_chooseimg.setVisibility(View.GONE);
                            // The preview uses the bitmap from Bimp, while the upload below sends
                            // the original file path.
                            bitmap = Bimp.revitionImageSize(photo.get(0));//尺寸
                            iv_img.setVisibility(View.VISIBLE);
                            iv_img.setImageBitmap(bitmap);
                            // The upload starts as soon as a photo is chosen; imageUrl changes
                            // only on its success.
                            uploadImage(photo.get(0));
                            break;
                        default:
                            break;
                    }

                }
                break;
        }
    }

    private void uploadImage(String url){
        BussinessReq.uploadFile(url, new HttpUtilInterface() {
            @Override
            public void success(int num, ResultModel resultModel) {
                // The server's data string becomes the image URL, and a later pick replaces it.
                imageUrl = resultModel.data;
            }
            @Override
            public void failure(int num, ResultModel resultModel) {
                // On failure imageUrl keeps its previous value.
                toast(resultModel.msg);
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwards to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied and
        // reruns the annotated method when granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the granted case is handled by rerunning requestCodePermissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @AfterPermissionGranted(REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS) //注解的属性是请求的code，是onPermissionsGranted回调的权限code
    private void requestCodePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission is already held, it sets the application-wide flag directly. Otherwise
        // it asks, and a grant reruns this method, which then sets the flag.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(this, "选取图片需要读取本地图片的权限",
                    REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS, perms);
        }else {
            YoubaoApplication.getInstance().isHasReadPermission = true;
        }
    }

    /**
     * Back icon action. It finishes the form without submitting anything.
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
