/*
 * Loads wage records from the server one page at a time and shows them in a pull-to-refresh list.
 * onActivityCreated starts the first request, pulling down restarts from page 1 and pulling up
 * asks for the next page, and all three paths go through req. req and its callback share
 * currentPage, totalCount and the data list. The adapter reads that same list, so it is only
 * changed in place and the adapter is then notified. When the server reports a total of zero, the
 * rows are cleared and an empty view is shown.
 */
package com.oblatia.youbao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.AreaWageAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.YongjinjiluModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;

import java.util.ArrayList;
import java.util.List;

public class CustomerWageRecordFragment extends FragmentBase {
    private PullToRefreshListView lv;
    private AreaWageAdapter adapter;
    /**
     * Passed by reference to the adapter, which is why it is never reassigned, only cleared and
     * appended to.
     */
    private List<YongjinjiluModel.Wages> data=new ArrayList<>();
    /**
     * Next page to request; it advances only after a page arrives, so a failed request is retried
     * with the same page on the next pull-up.
     */
    private int currentPage = 1;
    /**
     * Record total last reported by the server, or -1 while unknown; -1 turns off the end-of-data
     * check in req.
     */
    private int totalCount = -1;

    public static Fragment newInstance() {
        CustomerWageRecordFragment fragment = new CustomerWageRecordFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jifenduihuan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is dismissed in every branch of req, including the end-of-data branch that
        // sends no request.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉
                // Resetting totalCount to -1 makes req skip its end-of-data check, and currentPage
                // 1 makes the success callback clear the old rows before adding the new ones.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //上拉
                req();
            }
        });

        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new AreaWageAdapter(activity, data,lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    private void req() {      //分页获取收入记录
        // Example: if the server reported 25 records and each page brings 10, three successful
        // pages leave 25 rows, so the fourth pull-up only shows the no-more-data toast and closes
        // the refresh header without a request.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
        } else {
            BussinessReq.getWage(currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    onRefreshComplete();
                    LogUtil.e("aaa","返回结果:"+result.data);
                    YongjinjiluModel model = JSON.parseObject(result.data, YongjinjiluModel.class);
                    // Overwritten by every response, so the end-of-data check uses the latest
                    // total.
                    totalCount = model.totalCount;
                    if (totalCount == 0) {
                        setEmptyView();
                    } else {

                        // Page 1 replaces the rows, as after a pull-down; later pages append to
                        // them.
                        if (currentPage == 1) {
                            data.clear();
                        }
                        data.addAll(model.wages);
                        adapter.notifyDataSetChanged();
                        currentPage++;
                    }
                }

                @Override
                public void failure(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    toast(result.msg);
                    onRefreshComplete();
                }
            });
        }
    }

    /**
     * Clears the shared list so the adapter shows no rows, then installs the empty view that the
     * list displays in their place.
     */
    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    private void onRefreshComplete() {
        // Posting defers lv.onRefreshComplete to a later turn of the handler's message queue, so
        // the call still comes after the pull listener has returned when req ends without a
        // request.
        handler.post(new Runnable() {

            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }

}
