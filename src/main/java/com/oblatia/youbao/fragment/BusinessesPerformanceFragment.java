/*
 * Shows merchant performance rows for the signed-in user, with a colored summary of counts above
 * the list. getData() picks endpoints by role: any role other than "AM" or "AreaManager" gets the
 * customer-manager summary and list, and those two roles get the area summary and list. Each
 * getData() call also re-requests the summary, so pull-up reloads it too. The page field is shared
 * by the refresh listener and the callbacks: pull-down sets it to 1, pull-up raises it before the
 * request, and failure steps it back. The first load starts in initView, called from
 * onViewCreated.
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
import com.oblatia.youbao.adapter.BusinessesPerformanceAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.BusinessesPerformanceModel;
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

public class BusinessesPerformanceFragment extends FragmentBase {
    private PullToRefreshListView business_performance_list;
    private TextView places;
    /**
     * Last parsed list response; overwritten on every success.
     */
    private BusinessesPerformanceModel data;
    /**
     * Rows given to the adapter; on page one it is replaced by the response's own list, which is
     * why setData is called after every load.
     */
    private List<BusinessesPerformanceModel.BusinessesPerformanceObject> dataList = new ArrayList<>();
    private BusinessesPerformanceAdapter adapter;
    /**
     * One-based page; pull-up increments it before requesting.
     */
    private int page = 1;
    /**
     * Rows asked for per request.
     */
    private int pageSize = ConstantsUtil.PAGE_SIZE_20;

    public static Fragment newInstance() {
        BusinessesPerformanceFragment fragment = new BusinessesPerformanceFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_performance, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    //初始化控件
    private void initView(View view) {
        // Holds the colored summary built by getAreaCount or getCustomerCount.
        places = (TextView) view.findViewById(R.id.places);
        business_performance_list = (PullToRefreshListView) view.findViewById(R.id.business_performance_list);
        business_performance_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page one makes the success callback replace the rows instead of appending.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the call; the failure callbacks undo it so the same page is
                // retried.
                page = page + 1;
                getData();
            }
        });
        business_performance_list.setMode(PullToRefreshBase.Mode.BOTH);
        // The callback is empty, so adapter events are ignored.
        adapter = new BusinessesPerformanceAdapter(activity, dataList, business_performance_list.getRefreshableView(), new AdapterInterface.AdapterCallBack() {
            @Override
            public void callBack(int position, String opertype) {
            }
        });
        business_performance_list.setAdapter(adapter);
        // First load happens here, as soon as the views exist; onActivityCreated starts nothing.
        getData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //接口 请求数据
    private void getData() {
        // Exact string match on the role: any value other than these two takes the
        // customer-manager branch.
        if (!UserInfo.getInstance().getPersonalData().role.equals("AM") && !UserInfo.getInstance().getPersonalData().role.equals("AreaManager")) {
            // The summary request runs alongside the list request; neither waits for the other.
            getCustomerCount();
            DialogUtil.showProgressDialog(activity, "");
            PersonReq.getCustomBusinessesPerformance(page, pageSize, new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    data = JSON.parseObject(result.data, BusinessesPerformanceModel.class);
                    // When isHas() is false the rows stay as they were, for example on a pull-up
                    // past the last page.
                    if (page == 1 && data.isHas()) {
                        dataList.clear();
                        // Takes the response's list object itself, so later pages are appended to
                        // that list.
                        dataList = data.merchants;
                    } else if (data.isHas()) {
                        dataList.addAll(data.merchants);
                    }
                    // Passes the current list reference, which may have been swapped just above.
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                    DialogUtil.dismissProgressDialog();
                    // Called directly here, ending the spinner after the rows are applied.
                    business_performance_list.onRefreshComplete();
                }

                @Override
                public void failure(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    toast(result.msg);
                    // The failed page is asked for again by the next pull-up.
                    if (page > 1) page--;
                    business_performance_list.onRefreshComplete();
                }
            });
        } else {
            // Area-level summary for the area-manager roles.
            getAreaCount();
            DialogUtil.showProgressDialog(activity, "");
            PersonReq.getBusinessesPerformance(page, pageSize, new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    data = JSON.parseObject(result.data, BusinessesPerformanceModel.class);
                    // Same page-one replace and later-page append rule as the other branch.
                    if (page == 1 && data.isHas()) {
                        dataList.clear();
                        dataList = data.merchants;
                    } else if (data.isHas()) {
                        dataList.addAll(data.merchants);
                    }
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                    DialogUtil.dismissProgressDialog();
                    business_performance_list.onRefreshComplete();
                }

                @Override
                public void failure(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    toast(result.msg);
                    // The failed page is asked for again by the next pull-up.
                    if (page > 1) page--;
                    business_performance_list.onRefreshComplete();
                }
            });
        }
    }

    //区域经理的商家统计
    private void getAreaCount() {
        // Looks up area-manager statistics by the user's mobile number and writes them into
        // places.
        PersonReq.getAreaCustomer(UserInfo.getInstance().getPersonalData().mobile, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                StatisticsModel statisticsModel = JSON.parseObject(result.data, StatisticsModel.class);
                // Without data the previous summary text stays in place.
                if (statisticsModel.isHas()) {
                    Spanny spanny = new Spanny();
                    spanny.append("名下客户经理共", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                    // Only the first entry of areaManagers is used for every figure.
                    spanny.append(statisticsModel.areaManagers.get(0).customerManagerCount + "名", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                    spanny.append("名下商家共", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                    spanny.append(statisticsModel.areaManagers.get(0).merchantCount + "家", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                    spanny.append("有效会员数", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                    spanny.append(statisticsModel.areaManagers.get(0).validUserCount + "人", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                    spanny.append("已使用体验名额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                    spanny.append(statisticsModel.areaManagers.get(0).usedQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                    spanny.append("剩余体验名额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                    // Remaining trial slots are total minus used, e.g. 50 total and 12 used shows
                    // 38.
                    spanny.append((statisticsModel.areaManagers.get(0).totalQuota - statisticsModel.areaManagers.get(0).usedQuota) + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                    spanny.append("做单总数", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                    spanny.append(statisticsModel.areaManagers.get(0).totalCount + "单", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                    spanny.append("做单总积分", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                    spanny.append(statisticsModel.areaManagers.get(0).totalScore + "分", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                    // Replaces the whole text in places each time.
                    places.setText(spanny);
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                // On failure only a toast is shown; the earlier summary stays.
                toast(result.msg);
            }
        });
    }

    //商户经理下的商家统计
    private void getCustomerCount() {
        // Customer-manager summary taken from top-level fields of the response, with no isHas()
        // check.
        PersonReq.getCustomerBusiness(UserInfo.getInstance().getPersonalData().mobile, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                StatisticsModel statisticsModel = JSON.parseObject(result.data, StatisticsModel.class);
                Spanny spanny = new Spanny();
                spanny.append("名下商家共", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.merchantCount + "家", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("有效会员数", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.validUserCount + "人", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("已使用体验名额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.usedQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("剩余体验名额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                // Remaining slots are totalQuota minus usedQuota, e.g. 30 minus 7 shows 23.
                spanny.append((statisticsModel.totalQuota - statisticsModel.usedQuota) + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("做单总数", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.totalCount + "单", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                spanny.append("做单总积分", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                spanny.append(statisticsModel.totalScore + "分", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                // Overwrites any earlier summary text.
                places.setText(spanny);
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                // Failure leaves the existing summary text untouched.
                toast(result.msg);
            }
        });
    }
}
