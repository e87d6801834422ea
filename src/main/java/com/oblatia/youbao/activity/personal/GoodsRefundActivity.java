/*
 * Lets the user ask for a refund on one item of an order, either refund only (退款) or refund with
 * return (退款并退货). onCreate parses the order and item from JSON intent extras, builds the form,
 * asks the server for the freight and checks storage permission. Picking a photo uploads it at
 * once and keeps its URL in imageUrl. After a confirm dialog, the submit button sends the item
 * price, freight, refund kind, express details, reason and imageUrl in one request. freight and
 * imageUrl stay empty strings until their own requests succeed, so a submit sent before then
 * carries empty values for them.
 */
package com.oblatia.youbao.activity.personal;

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
import com.oblatia.youbao.base.YoubaoApplication;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.datamodel.GoodsOrderDetialModel;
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

public class GoodsRefundActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;

    private CheckBox cb_tuikuan;
    private CheckBox cb_tuikuanandtuihuo;
    private EditText et_expressCompany;
    private EditText et_expressNum;
    private TextView tv_amount;
    private EditText et_reason;
    private TextView tv_chooseimg;
    private View layout_img, layout_express;
    private ImageView iv_img;
    private Button btn_submit;
    private TextView tv_freight;

    /**
     * Both are parsed from the extras in onCreate; when either is null the amount is not shown and
     * tapping submit does nothing.
     */
    private GoodsOrderDetialModel order;
    private GoodsOrderDetialModel.GoodsItems item;
    private String orderInfo = "";
    private String itemInfo = "";
    private Bitmap bitmap;
    /**
     * Paths returned by the picker; passed back in as the selected files so the picker reopens
     * with the earlier choice marked. Only the first entry is used.
     */
    private ArrayList<String> photo;
    /**
     * Picks the branch in onActivityResult. Only Contants.REFUND is handled, and nothing here
     * changes it, so every picker result takes the photo branch.
     */
    private int flag = Contants.REFUND;
    /**
     * Set by a successful upload and sent as is with the refund, so it holds the most recently
     * uploaded photo's URL.
     */
    private String imageUrl = "";
    /**
     * The freight value from the freight request, shown in tv_freight and sent back unchanged in
     * the refund request.
     */
    private String freight = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // All setup sits in one try block: an exception in any step, such as a parse failure, is
        // printed and every step after it is skipped.
        try {
            initActionBar();
            orderInfo = getIntent().getStringExtra("order");
            itemInfo = getIntent().getStringExtra("item");
            order = JSON.parseObject(orderInfo, GoodsOrderDetialModel.class);
            item = JSON.parseObject(itemInfo, GoodsOrderDetialModel.GoodsItems.class);
            initView();
            reqFreight();
            requestCodePermissions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("退款");
        actionBar.setHomeAction(new LeftAction());
    }

    private void initView() {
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
        // The two boxes act as a pair: each listener sets the other box to the opposite state and
        // shows the express fields only for 退款并退货. setChecked fires a listener only when the state
        // changes, so the chain stops: checking cb_tuikuan unchecks the other box, whose listener
        // then sets cb_tuikuan to true, which it already is.
        cb_tuikuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_tuikuanandtuihuo.setChecked(false);
                    layout_express.setVisibility(View.GONE);
                } else {
                    cb_tuikuanandtuihuo.setChecked(true);
                    layout_express.setVisibility(View.VISIBLE);
                }
            }
        });
        cb_tuikuanandtuihuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_tuikuan.setChecked(false);
                    layout_express.setVisibility(View.VISIBLE);
                } else {
                    cb_tuikuan.setChecked(true);
                    layout_express.setVisibility(View.GONE);
                }
            }
        });
        // Starts in refund-only mode; if the box was unchecked, this runs the listener above,
        // which hides the express fields.
        cb_tuikuan.setChecked(true);

        if (order != null && item != null) {
            // Shows the item's price as the refund amount; joining it with an empty string turns
            // the number into text.
            tv_amount.setText(item.price + "");
        }
    }

    private void reqFreight() {
        if (order != null) {
            BussinessReq.freight(order.orderID, new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    LogUtil.e("aaa", "返回结果:" + result.data);
                    // The result data is a JSON object, and its freight entry is kept as a string.
                    JSONObject object = JSON.parseObject(result.data);
                    freight = object.getString("freight");
                    tv_freight.setText(freight);
                }

                @Override
                public void failure(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    toast(result.msg);
                }
            });
        }
    }

    private View.OnClickListener clickLis = new View.OnClickListener() {


        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_submit:
                    // 提交
                    if (order != null && item != null) {
                        // The text is read when submit is tapped, so the request uses these values
                        // even if the fields change before the user confirms.
                        // 退款 sends kind "1" and no express details; 退款并退货 sends "2" with them.
                        final boolean withReturn = cb_tuikuanandtuihuo.isChecked();
                        final String expressCompany = withReturn ? et_expressCompany.getText().toString() : "";
                        final String expressNum = withReturn ? et_expressNum.getText().toString() : "";
                        final String reason = et_reason.getText().toString();
                        // Nothing is sent until the user confirms in this dialog. The progress
                        // dialog shown on confirm is dismissed by both of the request's callbacks.
                        DialogUtil.showAppDialog(activity, "确认退款?", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 重组提交参数
                                DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                                // The amount is always the item's full price.
                                BussinessReq.refund(item.orderID, item.orderItemID, item.price + "", freight, withReturn ? "2" : "1", expressCompany, expressNum, reason, imageUrl, new HttpUtilInterface() {
                                    @Override
                                    public void success(int statusCode, ResultModel result) {
                                        DialogUtil.dismissProgressDialog();
                                        LogUtil.e("aaa", "返回结果:" + result.data);
                                        toast("操作成功");
                                        Intent intent = new Intent();
                                        // RESULT_OK with an empty intent tells the caller the
                                        // refund was filed, and the screen then closes.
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
                        });
                    }
                    break;
                // The picker allows one photo, and its result comes back through onActivityResult.
                case R.id.layout_img:
                    // 选择图片
                    FilePickerBuilder.getInstance().setMaxCount(1)
                            .setSelectedFiles(photo)
                            .setActivityTheme(R.style.AppTheme)
                            .pickPhoto(activity);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only this request code is handled. Results with other codes, without RESULT_OK or
            // with null data are ignored.
            case 233:
                if (resultCode == RESULT_OK && data != null) {
                    switch (flag) {
                        case Contants.REFUND:
                            // The picker returns its paths under this extra. With a max count of
                            // 1, the first entry is the chosen photo.
                            photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            tv_chooseimg.setVisibility(View.GONE);
                            // The scaled bitmap from Bimp is used only for the preview; the upload
                            // reads the file path.
                            bitmap = Bimp.revitionImageSize(photo.get(0));
                            iv_img.setVisibility(View.VISIBLE);
                            iv_img.setImageBitmap(bitmap);

                            // The upload starts as soon as a photo is picked. Picking again
                            // replaces imageUrl only when the new upload succeeds.
                            uploadImage(photo.get(0));
                            break;
                    }
                }
                break;
        }
    }

    private void uploadImage(String filePath) {
        // 先上传图片，获取到图片URL在提交申请
        BussinessReq.uploadFile(filePath, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                // result.data is taken as the uploaded image's URL and is sent later with the
                // refund.
                imageUrl = result.data;
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                toast(result.msg);
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to EasyPermissions, which calls the callbacks below and, on a grant,
        // runs the method marked with this request code again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Called from onCreate, and again by EasyPermissions after a grant. If the storage permission
     * is missing it asks for it with a rationale; once the permission is held, it sets the
     * application-wide isHasReadPermission flag.
     */
    @AfterPermissionGranted(REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS)
    private void requestCodePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(this, "选取图片需要读取本地图片的权限", REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS, perms);
        } else {
            YoubaoApplication.getInstance().isHasReadPermission = true;
        }
    }

    /**
     * Back button in the action bar; it closes the screen without setting a result.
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
