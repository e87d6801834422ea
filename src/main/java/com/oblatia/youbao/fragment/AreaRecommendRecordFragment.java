/*
 * Shows a paged list of commission records, with pull-down to reload from page one and pull-up to
 * load the next page. Paging state lives in two fields shared by the refresh listener and the
 * response callback. req() asks for currentPage, and a successful response records the server's
 * total, replaces or appends rows, and advances the page. Once the loaded rows reach the known
 * total, req() stops calling the server. initView runs from onViewCreated, before
 * onActivityCreated fires the first req(), so lv and adapter exist when callbacks use them.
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

public class AreaRecommendRecordFragment extends FragmentBase {
    private PullToRefreshListView lv;
    /**
     * Rows shown by the list; handed to the adapter in initView, then only cleared and appended
     * to.
     */
    private List<YongjinjiluModel.Commissions> data = new ArrayList<>();
    private YongjinjiluAdapter adapter;
    /**
     * One-based page to request next; it advances only after a successful load.
     */
    private int currentPage = 1;
    /**
     * Server-reported row total; -1 means not yet known, which turns off the no-more-data guard in
     * req().
     */
    private int totalCount=-1;

    public static Fragment newInstance() {
        AreaRecommendRecordFragment fragment = new AreaRecommendRecordFragment();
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
                // Back to page one with an unknown total, so the guard in req() lets the reload
                // through even when every row was already loaded.
                currentPage=1;
                totalCount=-1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page was already advanced by the last success, so this asks for the next
                // one.
                req();
            }
        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new YongjinjiluAdapter(activity, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    private void req() {
        // Example: if the server reported 23 and 23 rows are loaded, a further pull-up only
        // toasts; the dialog and spinner must be stopped here because no response callback will
        // run.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }
        BussinessReq.getCommission(currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                YongjinjiluModel m = JSON.parseObject(result.data, YongjinjiluModel.class);
                // Stored before the empty check, so a total of 0 makes the guard above hold (0 >=
                // 0) until a pull-down resets it to -1.
                totalCount = m.totalCount;
                if (totalCount == 0) {
                    setEmptyView();
                    return;
                }
                // Dropping old rows on page one makes a pull-down replace the list instead of
                // duplicating it.
                if (currentPage == 1) {
                    data.clear();
                }
                data.addAll(m.commissionsT);
                adapter.notifyDataSetChanged();
                // A failure skips this, so the next pull-up retries the same page.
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
     * Clears the rows and shows a placeholder view when the server reports zero records.
     */
    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    /**
     * Stops the refresh spinner through a post to handler, so it also runs after the listener
     * returns when req() ends early inside it.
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
