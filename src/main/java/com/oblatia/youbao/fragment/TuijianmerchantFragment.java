/*
 * Shows a paged, pull-to-refresh list of recommended merchants, with a header giving their total.
 * req fetches the page at currentPage, appends its merchants to data, which the adapter displays,
 * and advances the page. A pull-down resets paging first, while a pull-up just calls req again.
 * totalCount, learned from the replies, lets req stop requesting once every merchant is loaded.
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
import com.oblatia.youbao.adapter.TuijianmerchantAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.TuijianmerchantsModel;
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

public class TuijianmerchantFragment extends FragmentBase {
    private List<TuijianmerchantsModel.Merchants> data = new ArrayList<>();
    private TuijianmerchantAdapter adapter;
    private TextView places;
    private PullToRefreshListView lv;
    /**
     * Next page to request; starts at 1 and advances only after a non-empty reply.
     */
    private int currentPage = 1;
    /**
     * -1 means the server total is not yet known, which lets the first req pass the end check.
     */
    private int totalCount = -1;

    public static Fragment newInstance() {
        TuijianmerchantFragment fragment = new TuijianmerchantFragment();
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
        // Every path out of req dismisses the loading dialog opened here.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        places = (TextView) view.findViewById(R.id.places);
        places.setVisibility(View.VISIBLE);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting both counters reloads from page 1 and lets the end check pass even
                // when all rows were already loaded.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                req();
            }
        });
        // BOTH enables a pull-down reload and a pull-up for the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);

        // The adapter holds the same list object as data, so changing data and calling
        // notifyDataSetChanged refreshes the rows.
        adapter = new TuijianmerchantAdapter(activity, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    private void req() {
        // Example: with 45 merchants in pages of 20, the replies add 20, 20 and 5; the next
        // pull-up sees 45 >= 45 and returns here without sending a request.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }
        BussinessReq.tuijianmerchants(currentPage, ConstantsUtil.PAGE_SIZE_20, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                TuijianmerchantsModel model = JSON.parseObject(result.data, TuijianmerchantsModel.class);
                totalCount = model.totalCount;
                // An empty result clears the list and shows the empty view; currentPage is not
                // advanced.
                if (totalCount == 0) {
                    setEmptyView();
                    return;
                }
                // The first page replaces the list and rebuilds the header, e.g. a total of 12
                // gives the white label followed by 12家 in the tab color.
                if(currentPage==1){
                    data.clear();
                    Spanny spanny = new Spanny();
                    spanny.append("总共已推荐", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                    spanny.append(model.totalCount+"家", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                    places.setText(spanny);
                }
                currentPage++;
                data.addAll(model.merchants);
                adapter.notifyDataSetChanged();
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
     * 停止刷新
     */
    private void onRefreshComplete() {
        // The stop is queued on handler rather than run inline, so it happens after the current
        // callback returns, including when req's end check runs inside the refresh listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }
}
