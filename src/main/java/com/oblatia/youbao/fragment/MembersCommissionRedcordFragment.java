/*
 * Lists the member's commission records page by page in a pull-to-refresh list that loads from
 * both ends. currentPage and totalCount carry paging state between req() calls. Pulling down
 * resets them and reloads page 1, pulling up fetches the next page, and a successful reply
 * replaces or appends rows and advances the page. Every path through req() ends the pull indicator
 * through onRefreshComplete.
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

public class MembersCommissionRedcordFragment extends FragmentBase {
    private PullToRefreshListView lv;
    private YongjinjiluAdapter adapter;
    private List<YongjinjiluModel.Commissions> data = new ArrayList<>();

    /**
     * Next page to request, starting at 1. It advances only after a successful non-empty reply, so
     * a page that failed is requested again on the next pull.
     */
    private int currentPage = 1;

    /**
     * Total reported by the server in the last reply. The value -1 means not known yet, which lets
     * req() skip its end-of-list check.
     */
    private int totalCount = -1;

    public static Fragment newInstance() {
        MembersCommissionRedcordFragment fragment = new MembersCommissionRedcordFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jifenduihuan, container, false);
        return view;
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
        adapter = new YongjinjiluAdapter(activity, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    private void req() {
        // Once the total is known, loading stops when the loaded rows reach it. For example, with
        // a total of 23 and ten rows per page, pages 1 to 3 bring 23 rows, and the fourth pull
        // shows the no-more-data toast without sending a request.
        if (totalCount != -1) {
            if (data.size() >= totalCount) {
                toast(ResUtil.getString(R.string.str_no_moredata));
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                return;
            }
        }
        BussinessReq.yongjinjilu(currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                YongjinjiluModel model = JSON.parseObject(result.data, YongjinjiluModel.class);
                totalCount = model.totalCount;
                // A total of zero clears the list and shows the empty view without advancing the
                // page.
                if (totalCount == 0) {
                    setEmptyView();
                    return;
                }
                // Page 1 replaces the old rows, so a pull-down refresh clears the stale rows only
                // once the new ones have arrived.
                if (currentPage == 1) {
                    data.clear();
                }
                data.addAll(model.commissions);
                adapter.notifyDataSetChanged();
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

    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    private void onRefreshComplete() {
        // Posting defers lv.onRefreshComplete until the current callback has returned, including
        // the pull listener when req() ends early without a request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }
}
