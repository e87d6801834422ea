/*
 * Shows the areas under one city, requested with the city code passed in, and turns the tapped row
 * into a full province, city and area selection. onCreate reads the province and city codes and
 * names from the intent extras, and a flags value from the intent itself. It binds the list to the
 * adapter, then requests the areas; a successful response replaces the list that the adapter and
 * the click handler share. On a tap, the flags value picks which of four event types carries the
 * selection over EventBus. A FinishEvents is then posted so subscribed earlier pickers close, and
 * this screen finishes itself.
 */
package com.oblatia.youbao.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.AddressAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.AddressModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.SelectAddressModel;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地区界面
 */
public class AreaActivity extends ActivityBase {
    /**
     * Replaced as a whole by each successful response; click positions index into this field, so
     * it must stay the same list last handed to the adapter.
     */
    private List<AddressModel> addressModels = new ArrayList<AddressModel>();
    private ListView address_list;
    private AddressAdapter adapter;
    private String code;
    private String name;
    private String provinceCode;
    private String provinceName;
    /**
     * Read from the intent's flags rather than its extras; only the values 1 to 4 lead to a
     * selection event being posted.
     */
    private int flags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_layout);
        initActionBar();
        // Expects the launching intent to carry extras under these four keys, as CityActivity
        // supplies them; there is no fallback if the extras are absent.
        code = getIntent().getExtras().getString("code");
        name = getIntent().getExtras().getString("name");
        provinceCode = getIntent().getExtras().getString("provinceCode");
        provinceName = getIntent().getExtras().getString("provinceName");
        flags = getIntent().getFlags();
        address_list = (ListView) findViewById(R.id.address_list);
        // The adapter starts on the empty list, so the view can be bound before the request
        // returns.
        adapter = new AddressAdapter(activity, addressModels);
        address_list.setAdapter(adapter);
        getArea();
        address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Province and city come from the extras and the area from the tapped row; for
                // example, tapping row 2 takes the name and code of addressModels.get(2).
                SelectAddressModel model = new SelectAddressModel();
                model.setProvince(provinceName);
                model.setProvinceCode(provinceCode);
                model.setCity(name);
                model.setCityCode(code);
                model.setArea(addressModels.get(position).name);
                model.setAreaCode(addressModels.get(position).code);

                // Any flags value outside 1 to 4 posts no selection event, but the finish steps
                // below still run.
                switch (flags){
                    case 1:
                        SelectAddressEvent sEvent = new SelectAddressEvent();
                        sEvent.setModel(model);
                        EventBus.getDefault().post(sEvent);

                        break;
                    case 2:
                        CustomerAddressEvent cEvent = new CustomerAddressEvent();
                        cEvent.setModel(model);
                        EventBus.getDefault().post(cEvent);
                        break;
                    case 3:
                        PersonalDataEvent pEvent = new PersonalDataEvent();
                        pEvent.setModel(model);
                        EventBus.getDefault().post(pEvent);
                        break;
                    case 4:
                        ModifyAddressEvent mEvent = new ModifyAddressEvent();
                        mEvent.setModel(model);
                        EventBus.getDefault().post(mEvent);
                        break;
                }

                // Posted after the selection event, so receivers get the address first;
                // ProvinceActivity and CityActivity finish when it arrives.
                FinishEvents event = new FinishEvents();
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    /**
     * 获取地区
     */
    private void getArea() {

        DialogUtil.showProgressDialog(this, "");
        PersonReq.getAddress(code, new HttpUtilInterface() {

            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // Reassigns the shared field so that later clicks read the new rows.
                addressModels = JSON.parseArray(result.data, AddressModel.class);
                adapter.setData(addressModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // The progress dialog is dismissed first on both paths, so it does not stay up
                // after a response.
                toast(result.msg);
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("选择地区");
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

}
