/*
 * Shows withdrawal applications waiting for review and lets the user approve or reject them.
 * BussinessReq.shenheTransfers loads them a page at a time into data, which the adapter displays.
 * Pulling down reloads from page 1 and pulling up loads the next page. Approval works on one row
 * or on every row checked through the adapter's selected map, and rejection goes through
 * RejectReasonActivity. Any successful approval or rejection resets currentPage and totalCount and
 * reloads the list from page 1.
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
import com.oblatia.youbao.adapter.TixianshenheAdapter;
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
import java.util.HashMap;
import java.util.List;

/**
 * 提现申请
 */
public class TixianshenheFragment extends FragmentBase implements View.OnClickListener {

    private PullToRefreshListView lv;
    private TixianshenheAdapter adapter;
    /**
     * Rows loaded so far. The fragment changes this list and then calls
     * adapter.notifyDataSetChanged(); it is emptied only when a page-1 result arrives or when
     * setEmptyView runs.
     */
    private List<ShenheTransferModel.Transfer> data = new ArrayList<>();
    /**
     * Page number the next req asks for. It starts at 1 and goes up only after a non-empty page is
     * appended, so a failed request retries the same page.
     */
    private int currentPage = 1;
    /**
     * Total the server reported in the last response; -1 means not yet known, which turns off the
     * no-more-data check in req. Every full reload sets it back to -1 together with currentPage =
     * 1.
     */
    private int totalCount = -1;

    private CheckBox cb_all;//全选

    private TextView tv_yijianshenhe;//一键审核

    public static Fragment newInstance() {
        TixianshenheFragment fragment = new TixianshenheFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        // The dialog opened here is closed by req, either in its early return or in one of its
        // server callbacks.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts at page 1 and forgets the total so that req cannot stop early; the old
                // rows stay visible until the new first page replaces them.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currentPage already points past the last loaded page, so this simply asks for
                // the next one.
                req();
            }

        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TixianshenheAdapter(activity, this, data, lv.getRefreshableView());
        lv.setAdapter(adapter);

        cb_all = (CheckBox) view.findViewById(R.id.cb_all);
        tv_yijianshenhe = (TextView) view.findViewById(R.id.tv_yijianshenhe);
        tv_yijianshenhe.setOnClickListener(this);
        // This fires when the user taps the box, and also when req calls cb_all.setChecked(false)
        // while the box is checked, so that reset clears the adapter's selection as well.
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.selectAllDate(isChecked);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void req() {
        // Stops paging once every item is loaded, e.g. a reported total of 23 with 23 rows in
        // data. The dialog and the pull indicator must be closed here because no server callback
        // will run.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
            return;
        }
        BussinessReq.shenheTransfers(0, currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);

                ShenheTransferModel model = JSON.parseObject(result.data, ShenheTransferModel.class);
                // Stored before the branch so the next req can compare it with data.size().
                totalCount = model.totalCount;
                // An empty result clears the rows, shows the empty view and drops any selection.
                if (totalCount == 0) {
                    setEmptyView();
                    adapter.clearSelectDate();
                    cb_all.setChecked(false);
                } else {
                    // Page 1 follows a first load, a pull-down or a reload after approve or
                    // reject, so old rows and the selection are discarded before appending.
                    if (currentPage == 1) {
                        data.clear();
                        adapter.clearSelectDate();
                        cb_all.setChecked(false);
                    }
                    data.addAll(model.transfers);
                    adapter.notifyDataSetChanged();
                    // Example: once page 1 arrives, currentPage becomes 2, so the next pull-up
                    // asks for page 2.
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


    /**
     * 批量同意
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yijianshenhe:
                HashMap<Integer, Boolean> map = adapter.getSelectedMap();
                int num = 0;
                String ids = "";
                // Reads indices 0 to map.size()-1 and treats each index as a list position for
                // adapter.getItem, so the selected map is expected to hold one entry per row,
                // keyed by position.
                for (int i = 0; i < map.size(); i++) {
                    LogUtil.e("***", i + "**" + String.valueOf(map.get(i)));
                    if (map.get(i)) {
                        num++;
                        ShenheTransferModel.Transfer order = (ShenheTransferModel.Transfer) adapter.getItem(i);
                        // Collects the transfer IDs, each followed by a comma; e.g. checked rows
                        // with IDs 12 and 15 give "12,15,".
                        ids = ids + order.transferID + ",";
                    }
                }
                // When nothing is checked, the user is warned and no request is sent.
                if (num == 0) {
                    toast("请选择需要处理的审核");
                    return;
                }
                if (!TextUtils.isEmpty(ids)) {
                    final String finalIds = ids;
                    DialogUtil.showAppDialog(activity, "确认同意申请?", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                            // All selected IDs go out in a single agreeTransfer call.
                            BussinessReq.agreeTransfer(finalIds, new HttpUtilInterface() {
                                @Override
                                public void success(int statusCode, ResultModel result) {
                                    LogUtil.e("aaa", "返回结果:" + result.data);
                                    toast("操作成功");
                                    // The progress dialog stays open here. Resetting both counters
                                    // makes req skip its no-more-data check, and req's callbacks
                                    // close the dialog after the reload.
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

    //同意
    public void agreeOrder(final ShenheTransferModel.Transfer order) {
        final String orderID = order.transferID;
        // Only a non-empty transferID is confirmed and sent; an empty one does nothing.
        if (!TextUtils.isEmpty(orderID)) {
            DialogUtil.showAppDialog(activity, "确认同意该申请?", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                    // Same flow as the batch approval, but with a single ID, and success reloads
                    // from page 1 in the same way.
                    BussinessReq.agreeTransfer(orderID, new HttpUtilInterface() {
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

    //拒绝
    public void rejectOrder(final ShenheTransferModel.Transfer order) {
        final String orderID = order.transferID;
        if (!TextUtils.isEmpty(orderID)) {
            Intent intent = new Intent();
            intent.setClass(activity, RejectReasonActivity.class);
            intent.putExtra("type", "3");
            intent.putExtra("id", orderID);
            // Request code 102 is the one onActivityResult reacts to; the row's ID and the type
            // extra are passed on to RejectReasonActivity.
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only on RESULT_OK with request code 102; any other result
        // leaves it as it is.
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.e("提现审核", requestCode + "--" + resultCode);
            switch (requestCode) {
                case 102:
                    currentPage = 1;
                    totalCount = -1;
                    req();
                    break;
            }
        }
    }
}
