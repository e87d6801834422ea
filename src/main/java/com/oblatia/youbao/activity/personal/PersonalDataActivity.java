/*
 * Loads, edits and saves the user's personal details. onCreate wires the views, registers with
 * EventBus and requests the data. The success callback parses the JSON into PersonalDataModel, and
 * updateView copies it into the views and into the region name and code fields. A new region is
 * picked in ProvinceActivity and comes back as a PersonalDataEvent that overwrites those fields,
 * while gender is picked from a popup anchored under its row. Saving checks the name and region,
 * sends every value to the server, and on success posts UpdateEvents and closes the screen.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.PersonalDataEvent;
import com.oblatia.youbao.activity.address.ProvinceActivity;
import com.oblatia.youbao.activity.address.UpdateEvents;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.PersonalDataModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.SelectAddressModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息
 */
public class PersonalDataActivity extends ActivityBase implements View.OnClickListener {

    private String mRealName;
    private String mSex;
    private String mIdcard;
    private String mMobile;
    private EditText real_name;
    private TextView sex;
    private EditText idcard;
    private TextView mobile;
    private TextView address;
    private EditText details_address;
    private TextView save_btn;
    /**
     * Non-null only while the gender popup is open. It is reset to null whenever the popup is
     * dismissed, so the next tap builds a new one.
     */
    private PopupWindow popType = null;
    private View sex_layout;
    private LinearLayout layout_area;
    /**
     * The last loaded personal data; it stays null if the request fails, and then the views keep
     * their layout text.
     */
    private PersonalDataModel model;
    private String mAddress;
    private String mDetailsAddress;
    /**
     * Region names and codes sent on save. They are set from the loaded model and from
     * PersonalDataEvent, never from the address text, which only serves the empty check.
     */
    private String province, city, area, provinceCode, cityCode, areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_data);


        save_btn = (TextView) findViewById(R.id.save_btn);
        address = (TextView) findViewById(R.id.address);
        details_address = (EditText) findViewById(R.id.details_address);
        mobile = (TextView) findViewById(R.id.mobile);
        idcard = (EditText) findViewById(R.id.idcard);
        sex = (TextView) findViewById(R.id.sex);
        real_name = (EditText) findViewById(R.id.real_name);
        layout_area = (LinearLayout) findViewById(R.id.layout_area);
        sex_layout = findViewById(R.id.sex_layout);
        sex_layout.setOnClickListener(this);
        layout_area.setOnClickListener(this);
        save_btn.setOnClickListener(this);

        initActionBar();

        // Registered before anything else can open ProvinceActivity, so region events posted while
        // that screen is on top still reach onEvent.
        EventBus.getDefault().register(this);
        getPersonalData();
    }

    private void getPersonalData() {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.queryPersonalData(UserInfo.getInstance().getSessionId(), new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                // The data field of the result is parsed as PersonalDataModel JSON before the
                // views are filled.
                model = JSON.parseObject(result.data, PersonalDataModel.class);
                updateView();
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });

    }

    private void updateView() {
        if (model != null) {
            // Names are joined with no separator. For example, 广东省, 深圳市 and 南山区 show as
            // "广东省深圳市南山区".
            address.setText(model.province + model.city + model.area);
            details_address.setText(model.street);
            mobile.setText(model.mobile);
            idcard.setText(model.idCard);
            // Gender code "f" shows 男 and "fm" shows 女; any other value leaves the sex text as the
            // layout set it.
            if ("f".equals(model.gender)) {
                sex.setText("男");
            } else if ("fm".equals(model.gender)) {
                sex.setText("女");
            }
            real_name.setText(model.name);
            province = model.province;
            provinceCode = model.provinceCode;
            city = model.city;
            cityCode = model.cityCode;
            area = model.area;
            areaCode = model.areaCode;
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("个人资料");
        actionBar.setHomeAction(new LeftAction());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_area:
                // The chosen region does not come back as an activity result; it arrives through
                // onEvent.
                IntentUtil.startActivity(activity, ProvinceActivity.class, 3);

                break;

            case R.id.sex_layout:

                // A tap while the popup is already open does nothing, because popType is still
                // set.
                if (popType == null) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.sex, null);
                    TextView sex_woman = (TextView) contentView.findViewById(R.id.sex_woman);
                    TextView sex_man = (TextView) contentView.findViewById(R.id.sex_man);

                    sex_woman.setOnClickListener(this);
                    sex_man.setOnClickListener(this);

                    popType = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    popType.setOutsideTouchable(true);
                    // Because the popup is not focusable, touches outside it reach the activity,
                    // where onTouchEvent closes it.
                    popType.setFocusable(false);
                    popType.update();
                    popType.showAsDropDown(sex_layout);
                }

                break;
            case R.id.save_btn:
                mRealName = real_name.getText().toString();
                // The displayed 男 or 女 text is sent, not the f or fm code that came with the
                // loaded data.
                mSex = sex.getText().toString();
                mIdcard = idcard.getText().toString();
                mMobile = mobile.getText().toString();
                mAddress = address.getText().toString();
                mDetailsAddress = details_address.getText().toString();
                // Only the name and region are required; the id card, mobile and street may be
                // sent empty.
                if (TextUtils.isEmpty(mRealName)) {
                    toast("请输入真实姓名");
                    return;
                }

                if (TextUtils.isEmpty(mAddress)) {
                    toast("请选择地区");
                    return;
                }

                DialogUtil.showProgressDialog(PersonalDataActivity.this, "");
                // The province, city and area values come from the fields kept by updateView and
                // onEvent, not from the mAddress text checked above.
                PersonReq.modifyPersonalData(mRealName, mSex, mIdcard, mMobile, province, provinceCode, city, cityCode, area, areaCode, mDetailsAddress, new HttpUtilInterface() {
                    @Override
                    public void success(int statusCode, ResultModel result) {
                        toast("修改成功");
                        // Tells every EventBus subscriber of UpdateEvents that the data changed,
                        // before this screen closes.
                        EventBus.getDefault().post(new UpdateEvents());
                        DialogUtil.dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void failure(int statusCode, ResultModel result) {
                        DialogUtil.dismissProgressDialog();
                        toast(result.msg);
                    }
                });

                break;

            case R.id.sex_man:
                sex.setText("男");
                popType.dismiss();
                // Clearing popType lets the next tap on the sex row create and show a fresh popup.
                popType = null;
                break;
            case R.id.sex_woman:
                sex.setText("女");
                popType.dismiss();
                popType = null;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives the region chosen in ProvinceActivity. It replaces the shown text and all six name
     * and code fields that save will send.
     */
    @Subscribe
    public void onEvent(PersonalDataEvent event) {
        SelectAddressModel model = event.model;
        address.setText(model.province + model.city + model.area);
        province = model.province;
        provinceCode = model.provinceCode;
        city = model.city;
        cityCode = model.cityCode;
        area = model.area;
        areaCode = model.areaCode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open gender popup, and the event still
        // goes on to the default handling.
        if (popType != null && popType.isShowing()) {
            popType.dismiss();
            popType = null;
        }
        return super.onTouchEvent(event);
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
