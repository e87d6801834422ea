/*
 * Shows a pull-to-refresh, paged, read-only list of orders fetched with BussinessReq.shenheOrders
 * using type 0. The first load starts in onActivityCreated behind a progress dialog. Pull-down
 * resets currentPage and totalCount and reloads, while pull-up requests the next page. req stops
 * asking once the rows held reach the total the server last reported. Each success either appends
 * a page or, when the total is zero, clears the list and shows an empty view.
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
import com.oblatia.youbao.adapter.ZuodanshenhejiluAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.ShenheOrderModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;

import java.util.ArrayList;
import java.util.List;

public class ZuodanshenhejiluFragment extends FragmentBase {

    private PullToRefreshListView lv;

    private ZuodanshenhejiluAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<ShenheOrderModel.Order> data = new ArrayList<ShenheOrderModel.Order>();

    private int currentPage = 1;
    /**
     * The value -1 means the total is not yet known, which turns off the end-of-data guard in req.
     */
    private int totalCount = -1;

    public static Fragment newInstance() {
        ZuodanshenhejiluFragment fragment = new ZuodanshenhejiluFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates R.layout.fragment_jifenduihuan. initView expects this layout to contain a
        // PullToRefreshListView with id lv.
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
        // Every path through req, including its early return, dismisses this dialog.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                // Both values must be reset; keeping the old total would let the guard block the
                // reload once all rows were loaded.
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                req();
            }

        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ZuodanshenhejiluAdapter(activity, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    /**
     * 请求
     */
    private void req() {
        // For example, with totalCount 15 and 15 rows held, a pull-up only shows a toast that
        // there is no more data and ends the refresh animation.
        if (totalCount != -1 && (data.size() >= totalCount)) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }

        int type = 0;
        BussinessReq.shenheOrders(type, currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {

            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                // The parsed totalCount replaces the stored one on every success.
                ShenheOrderModel model = JSON.parseObject(result.data, ShenheOrderModel.class);
                totalCount = model.totalCount;
                if (totalCount == 0) {
                    setEmptyView();
                } else {
                    // Page 1 is a fresh load, so earlier rows are dropped before appending;
                    // otherwise the same orders would appear twice.
                    if (currentPage == 1) {
                        data.clear();
                    }
                    data.addAll(model.orders);
                    adapter.notifyDataSetChanged();
                    // The page is advanced only after a non-empty success, so a failure leaves it
                    // for the next pull-up to retry.
                    ++currentPage;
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

    /**
     * 无数据时显示
     */
    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    /**
     * 刷新完成
     */
    private void onRefreshComplete() {
        // The list's refresh-complete call is queued on the base class handler rather than made
        // directly.
        handler.post(new Runnable() {

            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }

}
