/*
 * Shows the current user's customer managers in a paged pull-to-refresh list, above a summary line
 * of statistics. Pulling down sets page to 1 and pulling up increments it. Both then call
 * getGivingManager, which replaces the list for page 1 and appends for later pages. getCount makes
 * one request and renders the totals as alternating white labels and highlighted values.
 */
package com.oblatia.youbao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.CustomerPerformanceAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GivingManagerModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.StatisticsModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户业绩
 */
public class CustomerPerformanceFragment extends FragmentBase {

    private TextView places;
    private PullToRefreshListView cusutomer_performance_list;
    /**
     * One-based page number. It is changed before each request and stepped back when a later page
     * fails.
     */
    private int page = 1;
    private int pageSize = ConstantsUtil.PAGE_SIZE_20;
    /**
     * Rows given to the adapter. After a page-1 load it becomes the parsed customerManagers list
     * itself, and later pages are appended to that list.
     */
    private List<GivingManagerModel.GivingManagerObject> dataList = new ArrayList<>();

    /**
     * The most recently parsed page.
     */
    private GivingManagerModel data;
    private CustomerPerformanceAdapter adapter;

    public static Fragment newInstance() {
        CustomerPerformanceFragment messageFragment = new CustomerPerformanceFragment();

        return messageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_performance, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        places = (TextView) view.findViewById(R.id.places);
        cusutomer_performance_list = (PullToRefreshListView) view.findViewById(R.id.cusutomer_performance_list);
        cusutomer_performance_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getGivingManager();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getGivingManager();
            }
        });
        // Turns on both pulling down to reload and pulling up to load the next page.
        cusutomer_performance_list.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CustomerPerformanceAdapter(activity, dataList, cusutomer_performance_list.getRefreshableView(), new AdapterInterface.AdapterCallBack() {

            @Override
            public void callBack(int position, String opertype) {

            }


        });
        cusutomer_performance_list.setAdapter(adapter);

        // The first page and the statistics are requested together, so their results can arrive in
        // either order.
        getGivingManager();
        getCount();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void getGivingManager() {
        DialogUtil.showProgressDialog(activity, "");
        PersonReq.getGivingManager(page, pageSize, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                data = JSON.parseObject(result.data, GivingManagerModel.class);

                // When isHas is false the list is left as it was, and the adapter is refreshed
                // with the same rows.
                if (page == 1 && data.isHas()) {
                    dataList.clear();
                    dataList = data.customerManagers;
                } else if (data.isHas()) {
                    dataList.addAll(data.customerManagers);
                }

                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                DialogUtil.dismissProgressDialog();
                // Ends the pull indicator. Both callbacks call it so the list does not stay in the
                // refreshing state.
                cusutomer_performance_list.onRefreshComplete();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // The failed page is asked for again by the next pull-up.
                if (page > 1) page--;
                cusutomer_performance_list.onRefreshComplete();
            }
        });
    }

    private void getCount() {
        // The statistics are requested for the logged-in user's mobile number.
        PersonReq.getAreaBusiness(UserInfo.getInstance().getPersonalData().mobile, new HttpUtilInterface() {

            @Override
            public void success(int statusCode, ResultModel result) {
                StatisticsModel statisticsModel = JSON.parseObject(result.data, StatisticsModel.class);

                // Label and value segments are appended with no separators. For example,
                // customerManagerCount 3 gives a white "名下客户经理共" followed by "3名" in
                // tab_sel_color.
                Spanny spanny = new Spanny();
                spanny.append("名下客户经理共", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.customerManagerCount + "名",
                        new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("名下商家共", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.merchantCount + "家",
                        new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("做单总数", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.totalCount + "单",
                        new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("有效会员数", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.validUserCount + "人",
                        new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("做单总积分", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.totalScore + "分",
                        new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("已使用体验名额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append( statisticsModel.usedQuota+"",
                        new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("剩余体验名额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                // The remaining quota is worked out here. For example, totalQuota 10 with
                // usedQuota 4 shows "6".
                spanny.append( (statisticsModel.totalQuota - statisticsModel.usedQuota)+"",
                        new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                places.setText(spanny);
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                toast(result.msg);
            }
        });
    }
}
