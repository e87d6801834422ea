/*
 * Shows one franchisee role application and lets the reviewer approve or reject it. onCreate reads
 * the application id and list position from the launching intent, binds the views, and calls
 * queryBusiness. The success callback of that query parses the response into model and then fills
 * the screen through initView. agreeOrder and rejectOrder do nothing until a model with an id has
 * arrived. Approval goes through a confirm dialog and BussinessReq.agreeRole; rejection hands off
 * to RejectReasonActivity under request code 111. Both end by posting a DeletApplyEvents that
 * carries position on EventBus and then finishing.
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
 * 角色审核列表 --加盟商子详情
 */
public class RoleBusinessDetailsActivity extends ActivityBase implements View.OnClickListener {

    private TextView apply_name;  //负责人
    private TextView apply_role;  //申请角色
    private TextView role;  //角色
    private TextView apply_time;  //申请时间
    private TextView apply_store;  //店铺名称
    private TextView apply_status;  //申请状态
    private TextView apply_address;  //店铺地址
    private TextView apply_realname;  //申请人
    private TextView apply_mobile;  //负责人电话
    private TextView referees;  //推荐人电话
    /**
     * Filled from model.recommended and shown next to the referrer phone in referees.
     */
    private TextView referrer_num;

    /**
     * initView appends one inflated padding_10_image row here for each entry of
     * model.storeInsideImages, and nothing here removes rows.
     */
    private LinearLayout layout_images;
    private SimpleDraweeView storeAppearance;// 门店拍照
    private SimpleDraweeView license;  //营业执照

    private Button btn_refuse;  //拒绝
    private Button btn_agree;  //同意
    /**
     * Null until queryBusiness succeeds; agreeOrder and rejectOrder check it, so taps made before
     * the load finishes do nothing.
     */
    private RoleApplyDetailModel model;

    /**
     * List index from the apply_position extra, returned unchanged in DeletApplyEvents; getInt
     * yields 0 when the extra is absent.
     */
    private int position;
    /**
     * Application id from apply_id, used only for the detail query; approval and rejection send
     * model.id from the response instead.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_business_details);
        // getExtras() is dereferenced directly, so the launching intent must carry a bundle
        // holding both extras.
        id = getIntent().getExtras().getString("apply_id");
        position = getIntent().getExtras().getInt("apply_position");
        initActionBar();
        apply_name = (TextView) findViewById(R.id.apply_name);
        apply_role = (TextView) findViewById(R.id.apply_role);
        role = (TextView) findViewById(R.id.role);
        apply_time = (TextView) findViewById(R.id.apply_time);
        apply_store = (TextView) findViewById(R.id.apply_store);
        apply_status = (TextView) findViewById(R.id.apply_status);
        apply_address = (TextView) findViewById(R.id.apply_address);
        apply_realname = (TextView) findViewById(R.id.apply_realname);
        apply_mobile = (TextView) findViewById(R.id.apply_mobile);
        referees = (TextView) findViewById(R.id.referees);
        referrer_num = (TextView) findViewById(R.id.referrer_num);
        layout_images = (LinearLayout) findViewById(R.id.layout_images);
        storeAppearance = (SimpleDraweeView) findViewById(R.id.storeAppearance);
        license = (SimpleDraweeView) findViewById(R.id.license);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_refuse.setOnClickListener(this);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);
        // The query starts only after every view and listener is bound, because its callback
        // writes straight into these fields.
        queryBusiness();
    }

    /**
     * 申请详情
     */
    private void queryBusiness() {
        // The progress dialog has an empty message, and each callback branch dismisses it.
        DialogUtil.showProgressDialog(this, "");
        // Requests the application under role type "Merchants"; the data field of a successful
        // result is JSON for RoleApplyDetailModel.
        PersonReq.queryRoleApply(id, "Merchants", new HttpUtilInterface() {
            @Override
            public void success(int what, ResultModel obj) {
                // model is assigned before initView runs, because initView reads every displayed
                // value from it.
                model = JSON.parseObject(obj.data, RoleApplyDetailModel.class);
                initView();
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int what, ResultModel obj) {
                DialogUtil.dismissProgressDialog();
                // On failure the screen stays unfilled and the server's msg is shown; model stays
                // null, so both buttons stay inert.
                toast(obj.msg);
            }
        });
    }

    private void initView() {
        // Maps the four known status codes to Chinese labels; any other value leaves apply_status
        // with its layout text.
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

        apply_realname.setText(model.applicantName);

        // Any role that ConstantsUtil.isMerchants does not accept is labelled customer manager, so
        // only these two labels can appear.
        if (ConstantsUtil.isMerchants(model.applyRole)) {
            apply_role.setText("加盟商");
        } else {
            apply_role.setText("客户经理");
        }

        role.setText(ConstantsUtil.getRoleName(model.crurrentRole));
        apply_time.setText(model.date);
        apply_store.setText(model.storeName);

        // The parts are joined with no separator, so province "A" and city "B" start the text as
        // "AB"; a null part appears as the text "null".
        apply_address.setText(model.province + model.city + model.area + model.street);

        apply_name.setText(model.legalPerson);
        apply_mobile.setText(model.tel);
        // Lets the reviewer select and copy the contact phone number.
        apply_mobile.setTextIsSelectable(true);

        referees.setText(model.referrerMobile);
        referrer_num.setText(model.recommended);

        // An empty or null URL skips the load and leaves the view without an image.
        if (!TextUtils.isEmpty(model.storeAppearance)) {
            // The listener resizes the view for both the progressive and the final image, so the
            // view's shape follows whichever frame is on screen.
            DraweeController tempController = Fresco
                    .newDraweeControllerBuilder()
                    .setUri(Uri.parse(model.storeAppearance))
                    .setControllerListener(
                            new BaseControllerListener() {
                                @Override
                                public void onIntermediateImageSet(String id, Object imageInfo) {
                                    updateViewSize((ImageInfo)imageInfo, storeAppearance);
                                }

                                @Override
                                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                                    updateViewSize((ImageInfo)imageInfo, storeAppearance);
                                }
                            })
                    .build();
            storeAppearance.setController(tempController);
        }

        if (!TextUtils.isEmpty(model.license)) {
            DraweeController tempController = Fresco
                    .newDraweeControllerBuilder()
                    .setUri(Uri.parse(model.license))
                    .setControllerListener(
                            new BaseControllerListener() {
                                @Override
                                public void onIntermediateImageSet(String id, Object imageInfo) {
                                    updateViewSize((ImageInfo)imageInfo, license);
                                }

                                @Override
                                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                                    updateViewSize((ImageInfo)imageInfo, license);
                                }
                            })
                    .build();
            license.setController(tempController);
        }
        // One inflated row is added per URL; a row is still added when its URL is empty, just
        // without an image.
        if (model.storeInsideImages != null) {
            for (int i = 0; i < model.storeInsideImages.size(); i++) {
                View tempView = getLayoutInflater().inflate(R.layout.padding_10_image, null);
                // final so that the anonymous listener captures this row's own view.
                final SimpleDraweeView sdv = (SimpleDraweeView) tempView.findViewById(R.id.sdv);
                String url = model.storeInsideImages.get(i);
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
        // The home action is a back arrow that only finishes this screen.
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
        // The model and id check means the confirm dialog can appear only after a successful load.
        if (model != null && !TextUtils.isEmpty(model.id)) {
            // The agree request is sent only when the dialog's confirm button is tapped.
            DialogUtil.showAppDialog(activity, "确认同意该申请?", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showProgressDialog(RoleBusinessDetailsActivity.this.activity, ResUtil.getString(R.string.str_req));
                    BussinessReq.agreeRole(model.id, new HttpUtilInterface() {

                        @Override
                        public void success(int what, ResultModel obj) {
                            DialogUtil.dismissProgressDialog();
                            // The event carries the list position received at launch and is posted
                            // before finish.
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
            // The extras are type "2" and the application id; code 111 pairs with the case in
            // onActivityResult.
            intent.putExtra("type", "2");
            intent.putExtra("id", model.id);
            startActivityForResult(intent, 111);
        }
    }

    /**
     * Action-bar back action; tapping it closes the screen.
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

    /**
     * Sets the view's width-to-height ratio from the decoded image and ignores null info. An image
     * no wider than the screen gets the plain ratio: 800x600 gives 1.33. A wider image's ratio is
     * also multiplied by the whole-number quotient of image width over screen width. For example,
     * 2160x1080 on a 1080-pixel screen gives 2.0 × 2 = 4.0.
     */
    private void updateViewSize(@Nullable ImageInfo imageInfo,SimpleDraweeView sdv) {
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
        // Only a RESULT_OK return acts; backing out of the reason screen leaves this one open.
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.e("角色审核", requestCode + "--" + resultCode);
            switch (requestCode) {
                // 111 is the code rejectOrder used, so this is a completed rejection: the same
                // event as an approval is posted and the screen closes.
                case 111:
                    DeletApplyEvents events = new DeletApplyEvents();
                    events.position = position;
                    EventBus.getDefault().post(events);
                    finish();
                    break;
            }
        }
    }

}
