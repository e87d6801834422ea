/*
 * Loads one merchant by the "id" intent extra and fills a detail screen. onCreate builds the
 * action bar and views, shows a progress dialog and calls req. The querymerchant callback
 * dismisses the dialog and parses the JSON payload into MerchantDetailModel. It fills the four
 * text fields, then loads the storefront image and one inflated row per inside-image URL through
 * Fresco. Every image's controller listener calls updateViewSize, so each view's aspect ratio
 * follows its decoded image. Exceptions in onCreate and in the success callback are printed and
 * swallowed, which can leave the screen partly filled.
 */
package com.oblatia.youbao.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.MerchantDetailModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.markupartist.android.widget.ActionBar;

public class MerchantDetailActivity extends ActivityBase{
    private TextView tv_storeName;
    private TextView tv_address;
    private TextView tv_name;
    private TextView tv_tel;
    private SimpleDraweeView sdv_storeAppearance;
    private LinearLayout layout_images;

    /**
     * Replaced in onCreate by the intent extra, which Android returns as null when the extra is
     * absent.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchantdetail);

        // An exception anywhere in setup is only printed. The activity stays open with whatever
        // had been built before the throw.
        try{
            initActionBar();
            initView();
            id = getIntent().getStringExtra("id");
            // Shown before the request starts. Both success and failure dismiss it.
            DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
            req();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("商家详情");
        actionBar.setHomeAction(new LeftAction());
    }

    private void initView(){
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tel = (TextView) findViewById(R.id.tv_tel);

        // Makes the store name, address, contact and phone selectable so the user can copy them.
        tv_address.setTextIsSelectable(true);
        tv_name.setTextIsSelectable(true);
        tv_tel.setTextIsSelectable(true);
        tv_storeName.setTextIsSelectable(true);

        sdv_storeAppearance = (SimpleDraweeView) findViewById(R.id.sdv_storeAppearance);
        layout_images = (LinearLayout) findViewById(R.id.layout_images);
    }

    private void req(){
        BussinessReq.querymerchant(id, new HttpUtilInterface() {
            @Override
            public void success(int num, ResultModel resultModel) {
                try{
                    DialogUtil.dismissProgressDialog();
                    LogUtil.e("aaa", "返回结果:" + resultModel.data);
                    // The response data is a JSON string. A parse failure jumps to the catch
                    // below, after the dialog is already gone, and leaves every field empty.
                    MerchantDetailModel merchantDetailModel = JSON.parseObject(resultModel.data, MerchantDetailModel.class);

                    tv_storeName.setText(merchantDetailModel.storeName);
                    // The labels are prefixed by plain concatenation, so a null model field
                    // appears as the text null after its label.
                    tv_address.setText("地址: "+merchantDetailModel.address);
                    tv_name.setText("联系人: "+merchantDetailModel.name);
                    tv_tel.setText("电话: "+merchantDetailModel.mobile);
                    // A null or empty storefront URL skips loading entirely, and the view keeps
                    // whatever the layout gives it.
                    if(!TextUtils.isEmpty(merchantDetailModel.storeAppearance)){
                        DraweeController tempController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(merchantDetailModel.storeAppearance))
                                .setControllerListener(new BaseControllerListener(){
                                    @Override
                                    public void onIntermediateImageSet(String id, Object imageInfo){
                                        updateViewSize((ImageInfo) imageInfo, sdv_storeAppearance);
                                    }
                                    @Override
                                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable){
                                        updateViewSize((ImageInfo) imageInfo, sdv_storeAppearance);
                                    }
                                }).build();
                        sdv_storeAppearance.setController(tempController);
                    }
                    // A null list adds no rows. Otherwise one row is inflated and appended per
                    // entry, in list order.
                    if(merchantDetailModel.storeInsideImages != null) {
                        for (int i = 0; i < merchantDetailModel.storeInsideImages.size(); i++) {
                            // Inflating with a null parent means the row's root layout attributes
                            // are not applied. The row gets the LinearLayout's default params when
                            // added.
                            View tempView = getLayoutInflater().inflate(R.layout.include_image, null);
                            // Declared final so each anonymous listener captures its own row's
                            // view and resizes only that image.
                            final SimpleDraweeView sdv = (SimpleDraweeView) tempView.findViewById(R.id.sdv);
                            String url = merchantDetailModel.storeInsideImages.get(i);
                            // An empty URL still adds its row, just without a controller.
                            if (!TextUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(url);
                                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                                        .setControllerListener(new BaseControllerListener() {
                                            @Override
                                            public void onIntermediateImageSet(String id, Object imageInfo) {
                                                updateViewSize((ImageInfo) imageInfo, sdv);
                                            }

                                            @Override
                                            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                                                updateViewSize((ImageInfo) imageInfo, sdv);
                                            }
                                        }).build();
                                sdv.setController(controller);
                            }

                            layout_images.addView(tempView);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(int num, ResultModel resultModel) {
                DialogUtil.dismissProgressDialog();
                toast(resultModel.msg);
            }
        });
    }

    /**
     * 图片加载后调用此改变图片显示大小，等比缩放。
     */
    private void updateViewSize(@Nullable ImageInfo imageInfo, SimpleDraweeView sdv) {
        // Sets the view's width/height ratio from the loaded image, whatever its size against the
        // screen; null info leaves it unchanged. For example, 800x400 and 2160x1080 both give 2.0.
        if (imageInfo != null) {
            sdv.setAspectRatio(imageInfo.getWidth() / (float) imageInfo.getHeight());
        }
    }

    /**
     * Back icon in the action bar. It finishes this activity and returns to whatever opened it.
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
