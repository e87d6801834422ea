/*
 * Shows YongjinjiluModel.Commissions rows page by page in a pull-to-refresh list backed by
 * BussinessReq.yongjinjilu. initView sets up the list, and onActivityCreated shows a progress
 * dialog and makes the first req call. Pull-down restarts at the first page and pull-up appends
 * the next one. req and its callbacks share currentPage, totalCount and the data list that the
 * adapter reads, and each change to that list is followed by notifyDataSetChanged.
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
import com.oblatia.youbao.adapter.YongjinjiluAdapter;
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

public class YongjinjiluFragment extends FragmentBase {
    public static Fragment newInstance() {
        YongjinjiluFragment fragment = new YongjinjiluFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout has to provide the PullToRefreshListView with id lv that initView finds.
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
        // lv and adapter are already set by onViewCreated at this point. The dialog is dismissed
        // on every req outcome: early stop, success or failure.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private PullToRefreshListView lv;
    private YongjinjiluAdapter adapter;
    /**
     * The adapter holds this exact list, so it is only cleared and appended to, never replaced.
     */
    private List<YongjinjiluModel.Commissions> data = new ArrayList<YongjinjiluModel.Commissions>();

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // totalCount -1 disables the no-more-data stop in req, and currentPage 1 tells the
                // success callback to replace rather than append.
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
        // Only the shared list and the inner ListView are handed to the adapter here.
        adapter = new YongjinjiluAdapter(activity, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    /**
     * Page to request next. It goes up by one after each successful response whose totalCount is
     * non-zero.
     */
    private int currentPage = 1;
    /**
     * -1 means no response has set a total yet.
     */
    private int totalCount = -1;

    private void req() {
        // Once data holds as many rows as the server's total, pull-up only shows a toast. For
        // example, a total of 15 with 15 rows held sends nothing. A total of 0 also stops here,
        // because 0 >= 0.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }
        BussinessReq.yongjinjilu(currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                YongjinjiluModel model = JSON.parseObject(result.data, YongjinjiluModel.class);
                totalCount = model.totalCount;
                // A zero total shows the empty view, and currentPage stays where it was.
                if (totalCount == 0) {
                    setEmptyView();
                } else {
                    // Clearing waits for a successful first page, so a failed pull-down leaves the
                    // earlier rows in place.
                    if (currentPage == 1) {
                        data.clear();
                    }
                    data.addAll(model.commissions);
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

    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    /**
     * lv.onRefreshComplete is queued on the base class handler instead of being called directly,
     * so it runs after the current call returns, even when req stops inside a pull callback.
     */
    private void onRefreshComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }
}
