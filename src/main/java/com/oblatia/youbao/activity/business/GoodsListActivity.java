/*
 * Shows a paged, pull-to-refresh grid of goods filtered by name, kind code and type taken from the
 * launching intent. Pulling down reloads page 1 and pulling up asks for the next page. Both go
 * through reqMerchant, whose callback merges the reply into dataList and hands it to the adapter.
 * Tapping a cell opens GoodsDetailActivity with that item's id, and a WXFinishEvent closes the
 * screen.
 */
package com.oblatia.youbao.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.adapter.BusinessListAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.GoodsListModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 某一类型商品列表
 */

public class GoodsListActivity extends ActivityBase {
    private PullToRefreshGridView business_list;
    private BusinessListAdapter adapter;
    private List<GoodsListModel.Goods> dataList = new ArrayList<GoodsListModel.Goods>();
    /**
     * One-based page number shared by both pull listeners and by the reply callbacks, which step
     * it back when a later page fails or comes back empty.
     */
    private int page = 1;
    private int pageSize = ConstantsUtil.PAGE_SIZE_20;
    /**
     * The first-level kind code is always sent empty. goodsName, kindCode and listType come from
     * the optional "search_goodsName", "code" and "type" extras.
     */
    private String firstKindCode = "";
    private String kindCode = "";
    private String goodsName = "";
    private String listType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_list);
        initActionBar();

        business_list = (PullToRefreshGridView) findViewById(R.id.business_list);
        // Assumes the intent has extras; each absent key leaves its field as the empty string.
        if(getIntent().getExtras().containsKey("code")) {
            kindCode = getIntent().getExtras().getString("code");
        }
        if(getIntent().getExtras().containsKey("search_goodsName")) {
            goodsName = getIntent().getExtras().getString("search_goodsName");
        }
        if(getIntent().getExtras().containsKey("type")) {
            listType = getIntent().getExtras().getString("type");
        }
        business_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                reqMerchant();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                page++;
                reqMerchant();
            }
        });
        // BOTH enables pull-down and pull-up, matching the two listener methods.
        business_list.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new BusinessListAdapter(activity, dataList, new AdapterInterface.AdapterCallBack() {
            @Override
            public void callBack(int position, String opertype) {

            }
        });
        business_list.setAdapter(adapter);
        business_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // position indexes dataList, the same list that was last passed to the adapter.
              IntentUtil.startActivity(GoodsListActivity.this, GoodsDetailActivity.class, 0, "id", dataList.get(position).goodsID);
            }
        });
        reqMerchant();
        EventBus.getDefault().register(this);
    }


    private void reqMerchant(){
        // page and pageSize select which slice of results comes back; the same filters are sent on
        // every call.
        BussinessReq.queryGoods(goodsName, firstKindCode, kindCode, page, pageSize, listType, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                GoodsListModel model = JSON.parseObject(result.data, GoodsListModel.class);
                // Page 1 with results replaces the list, and later pages append to it. A reply
                // with no goods leaves the list as it was, even on page 1; on a later page it is
                // asked for again by the next pull-up.
                if(page==1 && model.isHas()) {
                    dataList.clear();
                    // dataList now points at the reply's own list, so later pages append to it.
                    // E.g. page 1 gives 20 items and page 2 adds 20 more for 40; an empty page 3
                    // steps page back to 2, so the next pull-up asks for 3 again.
                    dataList = model.goodses;
                }else if(model.isHas()){
                    dataList.addAll(model.goodses);
                }else if(page>1){
                    page--;
                }
                // dataList is passed again because page 1 may have replaced the list object the
                // adapter was given.
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                DialogUtil.dismissProgressDialog();
                // Both callbacks end the refresh; without this call the pull indicator would keep
                // showing.
                business_list.onRefreshComplete();

            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // The failed page is asked for again by the next pull-up.
                if(page>1) page--;
                business_list.onRefreshComplete();
            }
        });
    }



    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("分类");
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

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe
    public void onEvent(WXFinishEvent event) {
        finish();
    }
}
