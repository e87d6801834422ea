/*
 * Shows a paged, pull-to-refresh list of recommended users fetched from the server.
 * onActivityCreated shows a progress dialog and calls req(). Pulling down resets the paging state
 * and calls req(); pulling up calls req() for the next page. req() adds each page to data, the
 * same list the adapter was built on, so notifyDataSetChanged redraws the rows. Page 1 also clears
 * the old rows and writes the server's total into the places header. initView must run before
 * req(), because the callbacks use lv, places and adapter.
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
import com.oblatia.youbao.adapter.TuijianuserAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.TuijianuserModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

public class TuijianuserFragment extends FragmentBase {
    /**
     * Shared with the adapter and only changed in place, never reassigned, so the adapter always
     * sees the current rows.
     */
    private List<TuijianuserModel.Users> data = new ArrayList<>();
    private TuijianuserAdapter adapter;

    private TextView places;
    private PullToRefreshListView lv;

    /**
     * currentPage is the next page to request, starting at 1. totalCount of -1 means no reply has
     * arrived yet, which lets req() skip the no-more-data check.
     */
    private int currentPage = 1, totalCount = -1;


    public static Fragment newInstance() {
        TuijianuserFragment fragment = new TuijianuserFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tuijianuser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is dismissed on both request outcomes and also when req() stops early.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        places = (TextView) view.findViewById(R.id.places);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                // Resetting both makes req() ask for page 1 again, and its success path then
                // clears the old rows instead of appending duplicates.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                req();
            }
        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TuijianuserAdapter(activity, data);
        lv.setAdapter(adapter);

    }

    private void req() {
        // Example: the server reports 45 users and 45 rows are loaded, so 45 >= 45; the next
        // pull-up shows the no-more-data toast and sends no request.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            // Ends the pull animation even though no request was sent.
            onRefreshComplete();
        } else {
            BussinessReq.tuijianusers(currentPage, ConstantsUtil.PAGE_SIZE_20, new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    onRefreshComplete();
                    LogUtil.e("aaa", "返回结果:" + result.data);
                    TuijianuserModel model = JSON.parseObject(result.data, TuijianuserModel.class);
                    // Taken from every reply, so the next req() check uses the latest server
                    // total.
                    totalCount = model.totalCount;
                    // A zero total clears the rows and shows the empty view, and currentPage is
                    // not advanced.
                    if (totalCount == 0) {
                        setEmptyView();
                    } else {
                        if (currentPage == 1) {
                            data.clear();
                            Spanny sny = new Spanny();
                            sny.append("总共已推荐", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            sny.append(model.totalCount + "人", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            places.setText(sny);
                        }
                        data.addAll(model.users);
                        adapter.notifyDataSetChanged();
                        // Advanced only after a page's rows are added, so a failed request retries
                        // the same page.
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


    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    private void onRefreshComplete() {
        // Deferred through the base class's handler rather than called directly on the list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }
}
