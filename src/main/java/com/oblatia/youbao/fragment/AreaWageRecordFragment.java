/*
 * Shows a paged list of wage records, reloading from page one on pull-down and fetching the next
 * page on pull-up. The refresh listener and the response callback share currentPage and
 * totalCount. req() asks for currentPage, and each success stores the server total, swaps or
 * appends rows, and moves to the next page. When the loaded rows reach that total, req() only
 * toasts and calls nothing. The view is set up in onViewCreated, before the first request fires in
 * onActivityCreated.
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

public class AreaWageRecordFragment extends FragmentBase {
    private PullToRefreshListView lv;
    /**
     * Backing rows for the adapter; cleared and appended to in place, never reassigned.
     */
    private List<YongjinjiluModel.Wages> data = new ArrayList<>();
    private AreaWageAdapter adapter;
    /**
     * One-based page number for the next request; raised only on success.
     */
    private int currentPage = 1;
    /**
     * Total rows the server reported; -1 until the first response and after a pull-down, which
     * skips the limit check.
     */
    private int totalCount=-1;

    public static Fragment newInstance() {
        AreaWageRecordFragment fragment = new AreaWageRecordFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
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
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting both fields makes the next req() fetch page one even if all rows had
                // been loaded.
                currentPage=1;
                totalCount=-1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests currentPage, which the previous success has already moved forward.
                req();
            }
        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new AreaWageAdapter(activity, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    private void req() {
        // With a total of 15 and 15 rows held, this branch ends the request locally, so it must
        // close the dialog and spinner itself.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }
        BussinessReq.getWage(currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                YongjinjiluModel m = JSON.parseObject(result.data, YongjinjiluModel.class);
                // Saved even when zero, so with an empty result 0 >= 0 blocks later pull-ups until
                // a pull-down.
                totalCount = m.totalCount;
                if (totalCount == 0) {
                    setEmptyView();
                    return;
                }
                // Page one replaces the old rows rather than adding to them.
                if (currentPage == 1) {
                    data.clear();
                }
                data.addAll(m.wages);
                adapter.notifyDataSetChanged();
                // Left unchanged on failure, so a retry asks for the same page.
                currentPage++;
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                onRefreshComplete();
            }
        });
    }

    /**
     * Empties the rows and attaches a placeholder view for the zero-record case.
     */
    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    /**
     * Posts the spinner stop to handler rather than calling it inline, so it also takes effect
     * when req() returns early inside the refresh listener.
     */
    private void onRefreshComplete(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }

}
