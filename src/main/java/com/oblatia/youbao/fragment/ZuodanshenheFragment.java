/*
 * Shows a pull-to-refresh, paged list of orders fetched with BussinessReq.shenheOrders using type
 * 1, and lets the user agree to orders one at a time or in a batch, or reject one through
 * RejectReasonActivity. Paging state lives in currentPage and totalCount. Pull-down resets both
 * and reloads, pull-up asks for the next page, and a successful agree or an OK result from the
 * reject screen resets them the same way. The adapter is given this fragment, so its rows can call
 * agreeOrder and rejectOrder. Row selection is kept in the adapter and read back by the batch
 * button.
 */
package com.oblatia.youbao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.RejectReasonActivity;
import com.oblatia.youbao.adapter.ZuodanshenheAdapter;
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
import java.util.HashMap;
import java.util.List;

public class ZuodanshenheFragment extends FragmentBase implements View.OnClickListener {

    private PullToRefreshListView lv;

    private ZuodanshenheAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than replacing the list.
     */
    private List<ShenheOrderModel.Order> data = new ArrayList<ShenheOrderModel.Order>();

    /**
     * Next page number to request. It starts at 1 and is advanced only after a non-empty
     * successful load.
     */
    private int currentPage = 1;
    /**
     * The total reported by the server. The value -1 means it is not yet known, which turns off
     * the end-of-data check in req.
     */
    private int totalCount = -1;

    private CheckBox cb_all;
    private TextView tv_yijianshenhe;

    public static Fragment newInstance() {
        ZuodanshenheFragment fragment = new ZuodanshenheFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zuodanshenhe, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Whichever branch of req finishes dismisses this dialog, including the early return.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The total must be reset as well as the page; otherwise, once every row was
                // loaded, the end-of-data guard would block the reload.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                req();
            }

        });
        // BOTH turns on both pull-down refresh and pull-up load-more.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ZuodanshenheAdapter(activity, ZuodanshenheFragment.this, data, lv.getRefreshableView());
        lv.setAdapter(adapter);

        cb_all = (CheckBox) view.findViewById(R.id.cb_all);
        tv_yijianshenhe = (TextView) view.findViewById(R.id.tv_yijianshenhe);
        tv_yijianshenhe.setOnClickListener(this);
        //绑定全选CheckBox监听事件
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Marks or unmarks every row in the adapter's selection, then redraws so the
                // checkboxes match. When req unchecks the box, that also passes through here and
                // unmarks every row.
                adapter.selectAllDate(isChecked);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 请求
     */
    private void req() {
        // Stops paging once everything reported is loaded. For example, with totalCount 23 and 23
        // rows held, a pull-up only shows the no-more-data toast and ends the refresh animation,
        // without sending a request.
        if (totalCount != -1 && (data.size() >= totalCount)) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }

        int type = 1;
        BussinessReq.shenheOrders(type, currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {

            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                // result.data is JSON text parsed into the model, and its totalCount replaces the
                // stored one on every success.
                ShenheOrderModel model = JSON.parseObject(result.data, ShenheOrderModel.class);
                totalCount = model.totalCount;

                // A zero total empties the list and drops any selection. currentPage is not
                // advanced, so the next request asks for the same page.
                if (totalCount == 0) {
                    setEmptyView();
                    adapter.clearSelectDate();
                    cb_all.setChecked(false);
                } else {
                    // Page 1 means a fresh load, so the old rows are dropped before the new ones
                    // are appended. The selection is dropped too, since it is keyed by position.
                    if (currentPage == 1) {
                        data.clear();
                        adapter.clearSelectDate();
                        cb_all.setChecked(false);
                    }
                    data.addAll(model.orders);
                    adapter.notifyDataSetChanged();
                    // The page is advanced only here, so a failed request leaves it unchanged and
                    // the next pull-up retries the same page.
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
        // Attaches the empty view built by UIUtil, so the list shows it while the adapter has no
        // rows.
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    /**
     * 刷新完成
     */
    private void onRefreshComplete() {
        // The list's stop call is queued on the base class handler rather than made directly
        // inside the callbacks.
        handler.post(new Runnable() {

            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yijianshenhe:
                // Walks the selection map by position from 0 up to its size, and looks up each
                // marked position in the adapter to collect its order ID.
                HashMap<Integer, Boolean> map = adapter.getSelectedMap();
                int num = 0;
                String ids = "";
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i) == true) {
                        num++;
                        ShenheOrderModel.Order order = (ShenheOrderModel.Order) adapter.getItem(i);
                        // Each ID is followed by a comma, so positions 0 and 2 with IDs 7 and 9
                        // give "7,9,".
                        ids += order.orderID + ",";
                    }
                }
                // If nothing is marked, the user is told to choose first and no confirmation
                // dialog is shown.
                if (num == 0) {
                    toast("请选择需要处理的审核");
                    return;
                }
                if (!TextUtils.isEmpty(ids)){
                    final String finalIds = ids;
                    DialogUtil.showAppDialog(activity, "确认同意申请?", "确定", "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                            BussinessReq.agreeOrder(finalIds, new HttpUtilInterface() {
                                @Override
                                public void success(int statusCode, ResultModel result) {
                                    LogUtil.e("aaa", "返回结果:" + result.data);
                                    toast("操作成功");
                                    // The progress dialog is left open here. Resetting the paging
                                    // makes req send a fresh page-1 request, and its callback
                                    // dismisses the dialog and rebuilds the list and selection.
                                    currentPage = 1;
                                    totalCount = -1;
                                    req();
                                }

                                @Override
                                public void failure(int statusCode, ResultModel result) {
                                    DialogUtil.dismissProgressDialog();
                                    toast(result.msg);
                                }
                            });
                        }
                    });
                }

                break;
        }
    }

    /**
     * Handles a single row: asks for confirmation, sends only that order's ID, and reloads from
     * page 1 on success. An empty ID does nothing.
     */
    public void agreeOrder(final ShenheOrderModel.Order order){
        final String orderID = order.orderID;
        if (!TextUtils.isEmpty(orderID)){
            DialogUtil.showAppDialog(activity, "确认同意该申请?", "确定", "取消", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                    BussinessReq.agreeOrder(orderID, new HttpUtilInterface() {
                        @Override
                        public void success(int statusCode, ResultModel result) {
                            LogUtil.e("aaa", "返回结果:" + result.data);
                            toast("操作成功");
                            currentPage = 1;
                            totalCount = -1;
                            req();
                        }

                        @Override
                        public void failure(int statusCode, ResultModel result) {
                            DialogUtil.dismissProgressDialog();
                            toast(result.msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the reject screen with type "1" and the order ID. Request code 100 links its result
     * back to onActivityResult. An empty ID does nothing.
     */
    public void rejectOrder(final ShenheOrderModel.Order order){
        final String orderID = order.orderID;
        if (!TextUtils.isEmpty(orderID)){
            Intent intent = new Intent();
            intent.setClass(activity, RejectReasonActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("id", orderID);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 100 reloads the list from page 1. Cancelled or other
        // results leave the list as it is.
        if (resultCode == Activity.RESULT_OK){
            LogUtil.e("做单审核",requestCode+"--"+resultCode);
            if (requestCode == 100){
                currentPage = 1;
                totalCount = -1;
                req();
            }
        }
    }
}
