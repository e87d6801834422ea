/*
 * Runs the customer-manager application form and submits it in two stages. initView shows either
 * the form or a notice, depending on the role given to newInstance. The region is picked in
 * ProvinceActivity and comes back through onEvent. Certificate photos come back through
 * onActivityResult, where they are resized and saved as copies. On submit, onClick checks the
 * fields and starts one customerUpload per saved copy. When the count of successful uploads
 * reaches the number of picked photos, applyManager sends the form with the returned URLs. The
 * saved copies are deleted on the next pick and in onDestroy.
 */
package com.oblatia.youbao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.CustomerAddressEvent;
import com.oblatia.youbao.activity.address.ProvinceActivity;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.base.YoubaoApplication;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.Bimp;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.FileUtil;
import com.oblatia.youbao.utils.ImeUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 客户经理申请界面
 */
public class CustomerManagerFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Shows the picked region. The submit check reads its text to decide whether a region has been
     * chosen.
     */
    private TextView customer_text;
    private LinearLayout customer_layout,certificate_layout,apply_layout;
    private TextView certificate_text;
    private EditText customer_name, customer_details_address, customer_certificate;
    private TextView customer_btn,complete_apply;
    private CheckBox customer_check;
    private ImageView certificate_img1,certificate_img2;
    /**
     * Original paths returned by the picker, handed back to it as the preselection. Its size is
     * the number of successful uploads a submission waits for before applying.
     */
    private ArrayList<String> photosCertificate;
    /**
     * Set only by onEvent and sent by applyManager. They stay null until an address event arrives.
     */
    private String province, city, area, provinceCode, cityCode, areaCode;
    /**
     * The role given to newInstance, kept in the arguments so that a fragment the system makes
     * again has it too. initView calls equals on it.
     */
    private String role;
    /**
     * Tracks which picker request is pending. onActivityResult only handles CERTIFICATE, the
     * certificate photo picker.
     */
    private int pickType;
    /**
     * Counts successful uploads in the current submission. It is reset to 0 when a submission
     * starts, when all uploads finish or any request fails.
     */
    private int imageCount = 0;
    /**
     * Server URLs returned by successful uploads, in the order the success callbacks arrive.
     * applyManager sends this list.
     */
    private List<String> customerListUrl = new ArrayList<>();
    /**
     * Paths of the resized copies written by Bimp.saveBitmapFile. These copies, not the picked
     * originals, are what gets uploaded.
     */
    private List<String> customerListUrlCp = new ArrayList<>();
    /**
     * Decoded, resized photos shown in the two image views. certificateBitmap1 being non-null is
     * the submit check for at least one photo.
     */
    private Bitmap certificateBitmap1,certificateBitmap2;

    /**
     * Puts the role into the fragment's arguments, where onCreate reads it back.
     */
    public static Fragment newInstance(String role) {
        CustomerManagerFragment messageFragment = new CustomerManagerFragment();
        Bundle args = new Bundle();
        args.putString("role", role);
        messageFragment.setArguments(args);
        return messageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null for a fragment built without newInstance, so this line relies
        // on newInstance having been used.
        role = getArguments().getString("role");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Receives the CustomerAddressEvent posted after an address is picked; unregistered in
        // onDestroy.
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        customer_text = (TextView) view.findViewById(R.id.customer_text);
        customer_layout = (LinearLayout) view.findViewById(R.id.customer_layout);
        certificate_text = (TextView) view.findViewById(R.id.certificate_text);
        certificate_img2 = (ImageView) view.findViewById(R.id.certificate_img2);
        certificate_img1 = (ImageView) view.findViewById(R.id.certificate_img1);
        certificate_layout = (LinearLayout) view.findViewById(R.id.certificate_layout);
        customer_name = (EditText) view.findViewById(R.id.customer_name);
        customer_btn = (TextView) view.findViewById(R.id.customer_btn);
        customer_details_address = (EditText) view.findViewById(R.id.customer_details_address);
        customer_certificate = (EditText) view.findViewById(R.id.customer_certificate);
        customer_check = (CheckBox) view.findViewById(R.id.customer_check);
        apply_layout = (LinearLayout) view.findViewById(R.id.apply_layout);
        complete_apply = (TextView) view.findViewById(R.id.complete_apply);

        customer_btn.setOnClickListener(this);
        certificate_layout.setOnClickListener(this);
        customer_layout.setOnClickListener(this);
        // "Ordinary" and "Merchants" see the form. Every other role sees complete_apply instead,
        // and only "AM" and "AreaManager" get its text replaced here.
        if (role.equals("Ordinary") || role.equals("Merchants")) {
            apply_layout.setVisibility(View.VISIBLE);
            complete_apply.setVisibility(View.GONE);
        } else {
            apply_layout.setVisibility(View.GONE);
            complete_apply.setVisibility(View.VISIBLE);
            if (role.equals("AM") || role.equals("AreaManager")) {
                complete_apply.setText("你已经是区域经理！");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.customer_btn:
                // Checks run in order and only the first failing one shows a toast. For example, a
                // name without a region shows "请选择所在地区" and stops there.
                if (customer_name.getText().toString().isEmpty()) {
                    toast("请填写真实姓名");
                } else if (customer_text.getText().toString().isEmpty()) {
                    toast("请选择所在地区");
                } else if (customer_details_address.getText().toString().isEmpty()) {
                    toast("请填写详细地址");
                } else if (customer_certificate.getText().toString().isEmpty()) {
                    toast("请填写身份证号");
                } else if (certificateBitmap1 == null) {
                    toast("请上传身份证正反面照片");
                } else if (!customer_check.isChecked()) {
                    toast("请先阅读并同意地面商家加盟合作条款");
                } else {
                    ImeUtil.hideSoftInput(activity);
                    DialogUtil.showProgressDialog(activity,"正在提交资料，请稍后...");
                    // Stops a second submit while uploads run. The upload failure callback and
                    // both applyManager callbacks enable the button again.
                    customer_btn.setEnabled(false);
                    // Starts from nothing: an upload of an earlier, failed submit may have
                    // succeeded after the failure was shown.
                    imageCount = 0;
                    customerListUrl.clear();
                    int size = customerListUrlCp.size();
                    // All uploads start at once. Their callbacks, not this loop, decide when
                    // applyManager runs.
                    for (int j = 0; j < size; ++j) {
                        String url = customerListUrlCp.get(j);
                        customerUpload(url);
                    }
                }
                break;
            case R.id.customer_layout:

                // Opens the region picker. Its choice arrives as a CustomerAddressEvent, not
                // through onActivityResult, which handles only the photo picker code.
                IntentUtil.startActivity(activity, ProvinceActivity.class, 2);
                break;

            case R.id.certificate_layout:
                // Without the read-permission flag a tap on the certificate area does nothing.
                if (YoubaoApplication.getInstance().isHasReadPermission) {
                    FilePickerBuilder.getInstance().setMaxCount(2)
                            .setSelectedFiles(photosCertificate)
                            .setActivityTheme(R.style.AppTheme)
                            .pickPhoto(this);
                    pickType = Contants.CERTIFICATE;
                }
                break;


        }
    }

    /**
     * Uploads one saved copy. The success callbacks share imageCount and customerListUrl, so the
     * last upload to succeed triggers applyManager.
     */
    public void customerUpload(String url) {
        BussinessReq.uploadFile(url, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                imageCount++;
                customerListUrl.add(result.data);
                // With two photos, the first success makes imageCount 1 and the second makes it 2,
                // which equals the size. The count is then reset and the form is sent.
                if (imageCount == photosCertificate.size()) {
                    imageCount = 0;
                    applyManager();
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                toast(result.msg);
                customer_btn.setEnabled(true);
                imageCount = 0;
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the form fields, the uploaded URLs and the region names and codes. On success the
     * hosting activity is finished.
     */
    private void applyManager() {
        PersonReq.applyManager(customer_name.getText().toString(),customerListUrl,customer_details_address.getText().toString(),
                customer_certificate.getText().toString(),province,city,area,provinceCode,cityCode, areaCode, new HttpUtilInterface() {
                    @Override
                    public void success(int statusCode, ResultModel result) {
                        toast("资料提交成功");
                        customer_btn.setEnabled(true);
                        DialogUtil.dismissProgressDialog();
                        activity.finish();
                    }

                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        toast(result.msg);
                        customer_btn.setEnabled(true);
                        imageCount = 0;
                        DialogUtil.dismissProgressDialog();
                        customerListUrl.clear();

                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // request code of the photo picker
            case 233:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    switch (pickType) {
                        case Contants.CERTIFICATE:
                            photosCertificate = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            // With one photo picked, the old second bitmap is recycled and its
                            // view cleared, so a previous back photo is not kept. With two photos,
                            // both are replaced below.
                            switch (photosCertificate.size()) {
                                case 1:
                                    if (certificateBitmap2 != null) {
                                        certificateBitmap2.recycle();
                                        certificate_img2.setImageBitmap(null);
                                    }
                                    break;
                                case 2:

                                    break;
                            }

                            // Each pick rebuilds the copies from scratch, so the earlier copies
                            // are deleted first.
                            int size = customerListUrlCp.size();
                            for (int i = 0; i < size; ++i) {
                                FileUtil.delete(activity, customerListUrlCp.get(i));
                            }
                            customerListUrlCp.clear();
                            certificate_text.setVisibility(View.GONE);
                            for (int i = 0; i < photosCertificate.size(); i++) {
                                switch (i) {
                                    case 0:
                                        // The first photo is the one the submit check needs. Its
                                        // resized bitmap is both shown and saved, and the saved
                                        // path is what gets uploaded.
                                        certificateBitmap1 = Bimp.revitionImageSize(photosCertificate.get(0));
                                        customerListUrlCp.add(Bimp.saveBitmapFile(certificateBitmap1));
                                        certificate_img1.setVisibility(View.VISIBLE);
                                        certificate_img1.setImageBitmap(certificateBitmap1);
                                        break;
                                    case 1:
                                        certificateBitmap2 = Bimp.revitionImageSize(photosCertificate.get(1));
                                        customerListUrlCp.add(Bimp.saveBitmapFile(certificateBitmap2));
                                        certificate_img2.setVisibility(View.VISIBLE);
                                        certificate_img2.setImageBitmap(certificateBitmap2);
                                        break;
                                }

                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onViewCreated, then removes the resized copies this
        // fragment wrote.
        EventBus.getDefault().unregister(this);
        int size = customerListUrlCp.size();
        for (int i = 0; i < size; ++i) {
            FileUtil.delete(activity, customerListUrlCp.get(i));
        }
    }

    @Subscribe
    public void onEvent(CustomerAddressEvent messageEvent) {
        LogUtil.e("***", "收到选择地址事件:" + messageEvent.model);
        customer_text.setText(messageEvent.model.province + messageEvent.model.city + messageEvent.model.area);
        province = messageEvent.model.province;
        city = messageEvent.model.city;
        area = messageEvent.model.area;
        provinceCode = messageEvent.model.provinceCode;
        cityCode = messageEvent.model.cityCode;
        areaCode = messageEvent.model.areaCode;


    }
}
