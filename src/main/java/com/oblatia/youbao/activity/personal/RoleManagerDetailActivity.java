/*
 * Shows one customer-manager role application, with ID card number, phone and ID photos, and lets
 * the reviewer approve or reject it. onCreate takes the application id and list position from the
 * intent, binds views, and calls queryBusiness. That call's success callback parses the result
 * into model and fills the screen through initView. The approve and reject actions stay inert
 * until model holds an id. Approval runs through a confirm dialog and BussinessReq.agreeRole;
 * rejection opens RejectReasonActivity under request code 112. Each outcome posts a
 * DeletApplyEvents with position on EventBus and finishes.
 */
package com.oblatia.youbao.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.RejectReasonActivity;
import com.oblatia.youbao.activity.address.DeletApplyEvents;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.RoleApplyDetailModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 角色审核列表 --客户经理子详情
 */
public class RoleManagerDetailActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Shows the applicant's name from model.applicantName.
     */
    private TextView apply_name;  //申请人
    private TextView apply_role;  //申请角色
    private TextView role;  //角色
    private TextView apply_time;  //申请时间
    /**
     * Despite the name, this view shows the ID card number from model.idCard.
     */
    private TextView apply_store;  //身份证号
    private TextView apply_status;  //申请状态
    private TextView apply_mobile;  //手机号

    /**
     * Receives one inflated padding_10_image row for each entry of model.legalPersonIdCardImage.
     */
    private LinearLayout layout_images;
    /**
     * Shows model.legalPersonWithIdCardInHandImage, the hand-held ID photo, not a store picture.
     */
    private SimpleDraweeView storeAppearance;// 手持身份证

    private Button btn_refuse;  //拒绝
    private Button btn_agree;  //同意
    /**
     * Null until queryBusiness succeeds; agreeOrder and rejectOrder check it before acting.
     */
    private RoleApplyDetailModel model;

    /**
     * Index from apply_position, returned unchanged in DeletApplyEvents; it is 0 if the extra is
     * missing.
     */
    private int position;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_manager_detail);
        initActionBar();
        // getExtras() is used without a null check, so the intent must carry both extras in a
        // bundle.
        id = getIntent().getExtras().getString("apply_id");
        position = getIntent().getExtras().getInt("apply_position");
        initActionBar();
        apply_name = (TextView) findViewById(R.id.apply_name);
        apply_role = (TextView) findViewById(R.id.apply_role);
        role = (TextView) findViewById(R.id.role);
        apply_time = (TextView) findViewById(R.id.apply_time);
        apply_store = (TextView) findViewById(R.id.apply_store);
        apply_status = (TextView) findViewById(R.id.apply_status);
        layout_images = (LinearLayout) findViewById(R.id.layout_images);
        storeAppearance = (SimpleDraweeView) findViewById(R.id.storeAppearance);
        apply_mobile = (TextView) findViewById(R.id.apply_mobile);
        // Makes the phone number selectable and copyable before its text arrives.
        apply_mobile.setTextIsSelectable(true);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_refuse.setOnClickListener(this);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);
        // The query is started last so its callback finds every view already bound.
        queryBusiness();
    }

    /**
     * 申请详情
     */
    private void queryBusiness() {
        DialogUtil.showProgressDialog(this, "");
        // Requests the application under role type "CustomerManager"; the data field of a
        // successful result is JSON for RoleApplyDetailModel.
        PersonReq.queryRoleApply(id, "CustomerManager", new HttpUtilInterface() {
            @Override
            public void success(int what, ResultModel obj) {
                // model must be set before initView, which reads all displayed values from it.
                model = JSON.parseObject(obj.data, RoleApplyDetailModel.class);
                initView();
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int what, ResultModel obj) {
                DialogUtil.dismissProgressDialog();
                // On failure model stays null, so both buttons do nothing and only the server's
                // msg is shown.
                toast(obj.msg);
            }
        });
    }

    private void initView() {
        // Only the four listed status codes get a label; any other value leaves apply_status with
        // its layout text.
        switch (model.status) {
            case "Pending":
                apply_status.setText("待审批");
                break;
            case "Approval":
                apply_status.setText("审批通过");
                break;
            case "Reject":
                apply_status.setText("拒绝");
                break;
            case "Close":
                apply_status.setText("关闭");
                break;
        }

        apply_name.setText(model.applicantName);
        apply_mobile.setText(model.applicantMobile);

        // Roles that ConstantsUtil.isMerchants does not accept are all shown as customer manager.
        if (ConstantsUtil.isMerchants(model.applyRole)) {
            apply_role.setText("加盟商");
        } else {
            apply_role.setText("客户经理");
        }

        role.setText(ConstantsUtil.getRoleName(model.crurrentRole));
        apply_time.setText(model.date);
        apply_store.setText(model.idCard);

        // The hand-held ID photo loads only when its URL is non-empty, and the view resizes on
        // both the progressive and the final frame.
        if (!TextUtils.isEmpty(model.legalPersonWithIdCardInHandImage)) {
            DraweeController tempController = Fresco
                    .newDraweeControllerBuilder()
                    .setUri(Uri.parse(model.legalPersonWithIdCardInHandImage))
                    .setControllerListener(
                            new BaseControllerListener() {
                                @Override
                                public void onIntermediateImageSet(String id, Object imageInfo) {
                                    updateViewSize((ImageInfo) imageInfo, storeAppearance);
                                }

                                @Override
                                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                                    updateViewSize((ImageInfo) imageInfo, storeAppearance);
                                }
                            })
                    .build();
            storeAppearance.setController(tempController);
        }

        if (model.legalPersonIdCardImage != null) {
            // One row per ID-card image URL; an empty URL still adds a row, left without an image.
            for (int i = 0; i < model.legalPersonIdCardImage.size(); i++) {
                View tempView = getLayoutInflater().inflate(R.layout.padding_10_image, null);
                // final so that the listener resizes this row's own view.
                final SimpleDraweeView sdv = (SimpleDraweeView) tempView.findViewById(R.id.sdv);
                String url = model.legalPersonIdCardImage.get(i);
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setControllerListener(
                                    new BaseControllerListener() {
                                        @Override
                                        public void onIntermediateImageSet(String id, Object imageInfo) {
                                            updateViewSize((ImageInfo) imageInfo, sdv);
                                        }

                                        @Override
                                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                                            updateViewSize((ImageInfo) imageInfo, sdv);
                                        }
                                    })
                            .build();
                    sdv.setController(controller);
                }
                layout_images.addView(tempView);
            }
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("详情");
        // The back arrow in the action bar only finishes the screen.
        actionBar.setHomeAction(new LeftAction());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuse:// 拒绝
                rejectOrder();
                break;
            case R.id.btn_agree: // 同意
                agreeOrder();
                break;
        }
    }

    //同意
    public void agreeOrder() {
        // The confirm dialog appears only once a loaded model has an id.
        if (model != null && !TextUtils.isEmpty(model.id)) {
            DialogUtil.showAppDialog(activity, "确认同意该申请?", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showProgressDialog(RoleManagerDetailActivity.this.activity, ResUtil.getString(R.string.str_req));
                    // Sent only after the dialog's confirm button is tapped; the progress dialog
                    // is dismissed in both callbacks.
                    BussinessReq.agreeRole(model.id, new HttpUtilInterface() {

                        @Override
                        public void success(int what, ResultModel obj) {
                            DialogUtil.dismissProgressDialog();
                            // The event carries the launch position back out before the screen
                            // closes.
                            DeletApplyEvents events = new DeletApplyEvents();
                            events.position = position;
                            EventBus.getDefault().post(events);
                            finish();
                            toast("操作成功");
                        }

                        @Override
                        public void failure(int what, ResultModel obj) {
                            DialogUtil.dismissProgressDialog();
                            toast(obj.msg);
                        }
                    });
                }
            });
        }
    }

    // 拒绝
    public void rejectOrder() {
        if (model != null && !TextUtils.isEmpty(model.id)) {
            Intent intent = new Intent();
            intent.setClass(activity, RejectReasonActivity.class);
            // Code 112 here must match the case in onActivityResult, or a finished rejection would
            // not close this screen.
            intent.putExtra("type", "2");
            intent.putExtra("id", model.id);
            startActivityForResult(intent, 112);
        }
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

    /**
     * Same sizing rule as the franchisee detail screen. For example, 600x800 on a 1080-pixel
     * screen gives a ratio of 0.75. An image wider than the screen multiplies its ratio by the
     * whole-number quotient of image width over screen width, so 3240x1080 gives 3.0 × 3 = 9.0.
     */
    private void updateViewSize(@Nullable ImageInfo imageInfo, SimpleDraweeView sdv) {
        if (imageInfo != null) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            if (imageInfo.getWidth() > width) {
                sdv.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight() * (float) (imageInfo.getWidth() / width));
            } else {
                sdv.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts, so a cancelled rejection keeps this screen open.
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.e("角色审核", requestCode + "--" + resultCode);
            switch (requestCode) {
                // A finished rejection posts the same position event as approval and then closes.
                case 112:
                    DeletApplyEvents events = new DeletApplyEvents();
                    events.position = position;
                    EventBus.getDefault().post(events);
                    finish();
                    break;
            }
        }
    }

}
