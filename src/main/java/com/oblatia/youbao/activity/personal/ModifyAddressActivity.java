/*
 * Edits the user's delivery address. onCreate registers with EventBus and loads the saved
 * addresses, then fills the form from the first one and keeps its region names, codes and ID.
 * Tapping the area row opens ProvinceActivity, and onEvent takes a new region from any posted
 * ModifyAddressEvent. The save button checks each field and sends the whole address with the kept
 * ID; on success it posts UpdateEvents and closes. The registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.ModifyAddressEvent;
import com.oblatia.youbao.activity.address.ProvinceActivity;
import com.oblatia.youbao.activity.address.UpdateEvents;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.GoodsAddressModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModifyAddressActivity extends ActivityBase implements View.OnClickListener {
    private LinearLayout layout_area;
    private EditText address_name;
    private EditText address_phone;
    private EditText address_code;
    private TextView address;
    private EditText details_address;
    private TextView address_btn;

    private String name;
    private String mobile;
    private String code;
    private String street;
    private String province;
    private String city;
    private String area;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * Replaced by the list parsed from the server, of which only the first entry is used.
     */
    private List<GoodsAddressModel> goodsAddress = new ArrayList<>();
    private GoodsAddressModel data;
    /**
     * ID of the loaded address. It stays empty when the server returns no address, and it is sent
     * as is on submit.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_address);
        initActionBar();
        layout_area = (LinearLayout) findViewById(R.id.layout_area);
        address = (TextView) findViewById(R.id.address);
        details_address = (EditText) findViewById(R.id.details_address);
        address_name = (EditText) findViewById(R.id.address_name);
        address_phone = (EditText) findViewById(R.id.address_phone);
        address_code = (EditText) findViewById(R.id.address_code);
        address_btn = (TextView) findViewById(R.id.address_btn);

        address_btn.setOnClickListener(this);
        layout_area.setOnClickListener(this);

        // Registering here lets onEvent receive region events while the screen exists; without the
        // unregister in onDestroy, the bus would keep a reference to the closed activity.
        EventBus.getDefault().register(this);

        // 获取地址
        getAddress();
    }

    private void getAddress() {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.getAddress(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                // When the list is null or empty, the form and the region fields are left as they
                // are.
                goodsAddress = JSON.parseArray(result.data, GoodsAddressModel.class);
                if (goodsAddress != null && goodsAddress.size() > 0) {
                    data = goodsAddress.get(0);
                    address_name.setText(data.name);
                    address_phone.setText(data.mobile);
                    address_code.setText(data.postCode);
                    // The region names are joined with no separator for display only. Submit uses
                    // the names and codes kept in the fields.
                    address.setText(data.province + data.city + data.area);
                    details_address.setText(data.street);
                    province = data.province;
                    city = data.city;
                    area = data.area;
                    provinceCode = data.provinceCode;
                    cityCode = data.cityCode;
                    areaCode = data.areaCode;
                    id = data.addressID;
                }
                DialogUtil.dismissProgressDialog();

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
        actionBar.setTitle("修改地址");
        actionBar.setHomeAction(new LeftAction());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_btn:
                // The values are copied into fields here because submitAddress reads them from
                // there.
                name = address_name.getText().toString();
                mobile = address_phone.getText().toString();
                code = address_code.getText().toString();
                street = details_address.getText().toString();
                // Checks run in form order and stop at the first empty field, so only one message
                // shows. The area is checked through the displayed text, which this class sets
                // from a loaded address or in onEvent.
                if (name.isEmpty()) {
                    toast("请填写收货人姓名");
                    return;
                }
                if (mobile.isEmpty()) {
                    toast("请填写收货人电话");
                    return;
                }
                if (code.isEmpty()) {
                    toast("请填写邮编");
                    return;
                }
                if (address.getText().toString().isEmpty()) {
                    toast("请选择地址");
                    return;
                }
                if (street.isEmpty()) {
                    toast("请填写详细地址");
                    return;
                }

                submitAddress();
                break;
            case R.id.layout_area:
                IntentUtil.startActivity(activity, ProvinceActivity.class, 4);
                break;
        }
    }

    // 提交修改后的收货地址
    private void submitAddress() {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.modifyGoodsAddress(id, name, mobile, code, street, province, city, area, provinceCode, cityCode, areaCode, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                toast("地址提交成功");
                // Posts UpdateEvents before finishing so that subscribers elsewhere can reload
                // address data.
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

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(final ModifyAddressEvent event) {
        province = event.model.province;
        city = event.model.city;
        area = event.model.area;
        provinceCode = event.model.provinceCode;
        cityCode = event.model.cityCode;
        areaCode = event.model.areaCode;
        address.setText(event.model.province + event.model.city + event.model.area);
    }

    /**
     * Back arrow; it leaves the screen without saving.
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
