/*
 * Shows the cities of one province, requested with the province code passed in, and forwards the
 * tapped city to AreaActivity. The province code and name arrive as extras, and the flags value
 * comes from the intent itself. On a tap, these are relayed along with the city's code and name,
 * so AreaActivity can assemble the full selection. The screen registers on EventBus in onCreate
 * and unregisters in onDestroy. While registered, it closes itself whenever a FinishEvents arrives
 * after an area has been chosen.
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
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 城市界面
 */
public class CityActivity extends ActivityBase {
    private List<AddressModel> addressModels = new ArrayList<AddressModel>();
    private ListView address_list;
    private AddressAdapter adapter;
    private String code;
    private String name;
    private int flags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_layout);
        initActionBar();
        // Here code and name belong to the province, taken from the row tapped in
        // ProvinceActivity.
        code = getIntent().getExtras().getString("code");
        name = getIntent().getExtras().getString("name");
        flags = getIntent().getFlags();
        address_list = (ListView) findViewById(R.id.address_list);
        adapter = new AddressAdapter(activity, addressModels);
        address_list.setAdapter(adapter);
        getCity();
        address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province values move to the provinceCode and provinceName keys, while the
                // city's values fill code and name, which are the keys AreaActivity reads.
                IntentUtil.startActivity(activity, AreaActivity.class,flags,
                        "provinceCode", code,
                        "provinceName",name,
                        "code",addressModels.get(position).code,
                        "name", addressModels.get(position).name);
            }
        });
        // Registered at the end of onCreate and matched by the unregister in onDestroy, so the bus
        // stops delivering to a destroyed screen.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取城市
     */
    private void getCity() {

        DialogUtil.showProgressDialog(this, "");
        PersonReq.getAddress(code, new HttpUtilInterface() {

            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // Replacing the field keeps click positions aligned with the rows the adapter now
                // shows.
                addressModels = JSON.parseArray(result.data, AddressModel.class);
                adapter.setData(addressModels);
                adapter.notifyDataSetChanged();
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
        actionBar.setTitle("选择城市");
        actionBar.setHomeAction(new LeftAction());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Lets AreaActivity close this screen once a selection is made, so the whole picker chain
     * closes together.
     */
    @Subscribe
    public void onEvent(FinishEvents event) {
        finish();
    }
    private class LeftAction extends ActionBar.AbstractAction {

        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            // The back action closes only this screen and posts no event.
            finish();
        }
    }


}
