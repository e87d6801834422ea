/*
 * Shows the record of reviewed withdrawal applications as a read-only list that is loaded a page
 * at a time. BussinessReq.shenheTransfers fills data, which the adapter displays; pulling down
 * resets currentPage and totalCount and reloads from page 1, and pulling up fetches the next page.
 * req stops paging once data holds as many rows as the server's reported total.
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
import com.oblatia.youbao.adapter.TixianshenhejiluAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.ShenheTransferModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现审核记录
 */
public class TixianshenhejiluFragment extends FragmentBase {

    private PullToRefreshListView lv;
    private TixianshenhejiluAdapter adapter;
    private List<ShenheTransferModel.Transfer> data = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and goes up only after a non-empty page is appended, so
     * a failed request retries the same page.
     */
    private int currentPage = 1;
    /**
     * Server-reported total from the last response; -1 means not yet known and disables the
     * no-more-data check.
     */
    private int totalCount = -1;


    public static Fragment newInstance() {
        TixianshenhejiluFragment fragment = new TixianshenhejiluFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        // Closed by req, either in its early return or in one of its callbacks.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Forgetting the total lets req fetch page 1 again even when every row is already
                // loaded.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                req();
            }

        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TixianshenhejiluAdapter(activity, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    private void req() {
        // E.g. with a reported total of 15 and 15 rows loaded, this ends paging; the dialog and
        // the pull indicator are closed here because no callback will follow.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }
        BussinessReq.shenheTransfers(1, currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);

                ShenheTransferModel model = JSON.parseObject(result.data, ShenheTransferModel.class);
                // Stored so the next req can compare it with data.size().
                totalCount = model.totalCount;
                if (totalCount == 0) {
                    setEmptyView();
                } else {
                    // A page-1 result replaces the current rows instead of being appended to them.
                    if (currentPage == 1) {
                        data.clear();
                    }
                    data.addAll(model.transfers);
                    adapter.notifyDataSetChanged();
                    // Moves on only after a non-empty page, e.g. from 1 to 2 after the first load.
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

    /**
     * Clears the rows and shows the shared empty-list view when the server reports no records.
     */
    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    private void onRefreshComplete() {
        // Closes the pull indicator through the base class handler as a posted message instead of
        // calling it directly from the caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }
}
