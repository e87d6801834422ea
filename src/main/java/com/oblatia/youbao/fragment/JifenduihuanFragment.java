/*
 * Shows a paged, pull-to-refresh list of orders fetched through BussinessReq.orders and lets one
 * be cancelled after a confirm dialog. req() drives loading with currentPage and totalCount, as
 * the role lists do. A pull-down resets both and refetches page 1, and a pull-up asks for the next
 * page until the held rows reach the server total. A successful cancel resets the same state and
 * calls req(), so the list is fetched again from the server.
 */
package com.oblatia.youbao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.JifenduihuanAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;

import java.util.ArrayList;
import java.util.List;

/**积分兑换
 */
public class JifenduihuanFragment extends FragmentBase {
    private PullToRefreshListView lv;
    private JifenduihuanAdapter adapter;
    private List<OrderModel.Order> data = new ArrayList<>();
    /**
     * Next page req() asks for; advanced only after a page with rows arrives.
     */
    private int currentPage = 1;//当前页数
    /**
     * Server total; -1 means not known yet, so req() sends a request instead of reporting no more
     * data.
     */
    private int totalCount = -1;//总条数
    public static Fragment newInstance() {
        JifenduihuanFragment fragment = new JifenduihuanFragment();
        return fragment;
    }

    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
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
        // req() dismisses this dialog on every outcome.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both are reset so req() skips the no-more-data check and its success path
                // replaces the list with page 1.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currentPage already names the next page, since the last successful load advanced
                // it.
                req();
            }
        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        // The fragment itself is handed to the adapter, and the adapter shares the data list that
        // req() fills in place.
        adapter = new JifenduihuanAdapter(activity,this, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }

    /**
     * 网络请求
     */
    private void req() {
        // For example, with totalCount 30 and 30 rows held, a pull-up shows the no-more-data toast
        // and only ends the refresh.
        if(totalCount!=-1&&data.size()>=totalCount){
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
        }else{
            BussinessReq.orders(1,currentPage,ConstantsUtil.PAGE_SIZE_10,new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    onRefreshComplete();
                    LogUtil.e("aaa", "返回结果:" + result.data);
                    OrderModel model = JSON.parseObject(result.data,OrderModel.class);
                    // Updated from each page so the stop check uses the newest server count.
                    totalCount = model.totalCount;
                    // With zero orders the list is emptied and the empty view shown; currentPage
                    // stays where it was.
                    if(totalCount==0){
                        setEmptyView();
                    }else{
                        // Page 1 replaces the held rows instead of appending to them.
                        if(currentPage==1){
                            data.clear();
                        }
                        data.addAll(model.orders);
                        adapter.notifyDataSetChanged();
                        // Only a successful page advances the counter, so a page whose request
                        // failed is asked for again.
                        currentPage++;
                    }
                }

                @Override
                public void failure(int statusCode, ResultModel result) {
                    // A failure keeps the rows and paging state.
                    DialogUtil.dismissProgressDialog();
                    toast(result.msg);
                    onRefreshComplete();
                }
            });
        }
    }

    /**
     * 显示列表为空的图片
     */
    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    /**
     * 停止刷新
     */
    private void onRefreshComplete() {
        // Deferred through the FragmentBase handler rather than called inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }

    /**
     * An order with an empty orderID is ignored. Otherwise the cancel request is sent only after
     * the dialog's confirm button is clicked.
     */
    public void cancelOrder(OrderModel.Order order){
        // Held in a final local so the anonymous listeners below can capture it.
        final String orderID = order.orderID;
        if (!TextUtils.isEmpty(orderID)) {
            DialogUtil.showAppDialog(activity,"确认取消该订单?","确定","取消",new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                    BussinessReq.cancelOrder(orderID,new HttpUtilInterface() {
                        @Override
                        public void success(int statusCode, ResultModel result) {
                            LogUtil.e("aaa", "返回结果:"+result.data);
                            toast("取消成功");
                            // Refetches from page 1 so the list shows the orders as the server now
                            // has them; req() dismisses the progress dialog shown before the
                            // request.
                            currentPage = 1;
                            totalCount = -1;
                            req();
                        }

                        @Override
                        public void failure(int statusCode, ResultModel result) {
                            // On failure the dialog is closed and the list is left as it was.
                            DialogUtil.dismissProgressDialog();
                            toast(result.msg);
                        }

                    });
                }
            });
        }
    }
}
