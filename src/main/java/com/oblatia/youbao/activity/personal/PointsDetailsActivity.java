/*
 * Shows the user's points history in a pull-to-refresh list that loads one page at a time from the
 * server. Pulling down resets to page 1 and pulling up advances the page, and both call
 * queryPointsDetails. A successful first page replaces the list and later pages are appended,
 * while a failed request moves the page number back.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.PointsDetailsAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.PointsDetails;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详情
 */
public class PointsDetailsActivity extends ActivityBase {

    private List<PointsDetails.PointsDetailsList> dataList=new ArrayList<PointsDetails.PointsDetailsList>();
    private PointsDetailsAdapter adapter;
    private PointsDetails data;
    private PullToRefreshListView points_details_list;
    /**
     * Page numbers start at 1; page 1 means the list is rebuilt rather than extended.
     */
    private int page = 1;
    private int pageSize = ConstantsUtil.PAGE_SIZE_20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points_details);
        initActionBar();
        points_details_list = (PullToRefreshListView) findViewById(R.id.points_details_list);
        points_details_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                queryPointsDetails();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                queryPointsDetails();
            }
        });
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        points_details_list.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PointsDetailsAdapter(PointsDetailsActivity.this.activity, dataList);
        points_details_list.setAdapter(adapter);
        // The first load uses page 1, so its result replaces the empty list.
        queryPointsDetails();
    }

    public void queryPointsDetails() {
        DialogUtil.showProgressDialog(this, "");
        PersonReq.queryPointsReq(page, pageSize, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                data = JSON.parseObject(result.data, PointsDetails.class);
                // A response whose isHasPointsList() is false leaves the list as it was, so an
                // empty later page adds nothing.
                if (page == 1 && data.isHasPointsList()) {
                    dataList.clear();
                    // After this, dataList points to the response's list rather than the one first
                    // given to the adapter, which is why setData is called below.
                    dataList = data.grantScoreLog;
                } else if (data.isHasPointsList()) {
                    dataList.addAll(data.grantScoreLog);
                }
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                DialogUtil.dismissProgressDialog();
                // Ends the pull indicator on both outcomes, whether the request came from a pull
                // or from onCreate.
                points_details_list.onRefreshComplete();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // The failed page is asked for again by the next pull-up.
                if (page > 1) page--;
                points_details_list.onRefreshComplete();
            }
        });
    }


    /**
     * 初始化头部
     */
    public void initActionBar() {
        super.initActionBar();
        this.actionBar.setTitle("我的积分");
        this.actionBar.setHomeAction(new LeftAction());
    }

    /**
     * 返回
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
