/*
 * Shows a paged, pull-to-refresh list of role applications and lets the user approve one, approve
 * all ticked rows at once, or reject one through RejectReasonActivity. req() does all loading,
 * reading and advancing currentPage and totalCount. Each approve, and each reject that comes back
 * with RESULT_OK, resets both and calls req() again so page 1 is fetched afresh. Row ticks live in
 * the adapter's map keyed by row position; the select-all box, the batch approve and the
 * DeletApplyEvents handler all read or rewrite that map. The fragment joins EventBus in initView
 * and leaves it in onDestroy.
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
import com.oblatia.youbao.activity.address.DeletApplyEvents;
import com.oblatia.youbao.adapter.JiaoseshenheAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.ShenheRoleModel;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JiaoseshenheFragment extends FragmentBase implements View.OnClickListener{
    private CheckBox cb_all;
    private PullToRefreshListView lv;
    private JiaoseshenheAdapter adapter;
    private List<ShenheRoleModel.Role> data = new ArrayList<>();
    /**
     * Page number the next req() asks for; starts at 1 and moves up only after a page with rows
     * arrives.
     */
    private int currentPage = 1;//当前页数
    /**
     * Server-reported row total; -1 means not yet known, which keeps req() from treating the list
     * as complete.
     */
    private int totalCount = -1;//总条数
    private TextView tv_yijianshenhe;
    public static Fragment newInstance() {
        JiaoseshenheFragment fragment = new JiaoseshenheFragment();
        return fragment;
    }
    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zuodanshenhe, container, false);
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
        // req() dismisses this dialog on each of its outcomes: no more data, success or failure.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting both makes req() skip the no-more-data check and makes its success
                // path drop the old rows before adding page 1.
                currentPage = 1;
                totalCount = -1;
                req();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currentPage already points at the next page, since req() advanced it after the
                // last successful load.
                req();
            }
        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is given the same data list, so req() changes it in place and then only has
        // to call notifyDataSetChanged.
        adapter = new JiaoseshenheAdapter(activity,this, data, lv.getRefreshableView());
        lv.setAdapter(adapter);


		/*全选*/
        cb_all = (CheckBox) view.findViewById(R.id.cb_all);
        tv_yijianshenhe = (TextView) view.findViewById(R.id.tv_yijianshenhe);
        tv_yijianshenhe.setOnClickListener(this);
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticks or unticks every row in the adapter's selection; the refresh redraws the
                // row checkboxes.
                adapter.selectAllDate(isChecked);
                adapter.notifyDataSetChanged();

            }
        });
        // Paired with the unregister in onDestroy.
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
    /**
     * 网络请求
     */
    private void req() {
        // Stops paging once the held rows reach the server total. For example, with totalCount 25
        // and 25 rows held, a pull-up shows the no-more-data toast and ends the refresh without
        // sending a request.
        if(totalCount!=-1&&data.size()>=totalCount){
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
        }else{
            // This list passes 1 as the first argument, whereas JiaoseshenhejiluFragment passes 0
            // to the same call.
            BussinessReq.shenheRoles(1,currentPage,ConstantsUtil.PAGE_SIZE_10,new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    onRefreshComplete();
                    LogUtil.e("aaa", "返回结果:" + result.data);
                    ShenheRoleModel model = JSON.parseObject(result.data,ShenheRoleModel.class);
                    // The total is taken from every page, so the stop check in req() follows the
                    // latest server count.
                    totalCount = model.totalCount;
                    // An empty result clears rows and ticks and unticks select-all. currentPage is
                    // not advanced, so the next pull asks for the same page.
                    if(totalCount==0){
                        setEmptyView();
                        adapter.clearSelectDate();
                        cb_all.setChecked(false);
                    }else{
                        // Page 1 means a first load or a reset, so old rows and ticks are dropped
                        // before appending. Unticking select-all fires its listener only if the
                        // box was ticked.
                        if(currentPage==1){
                            data.clear();
                            adapter.clearSelectDate();
                            cb_all.setChecked(false);
                        }
                        data.addAll(model.applies);
                        adapter.notifyDataSetChanged();
                        // Advanced only here, so a page whose request failed is asked for again on
                        // the next pull-up.
                        currentPage++;
                    }
                }
                @Override
                public void failure(int statusCode, ResultModel result) {
                    // A failure leaves the rows, ticks and paging state untouched.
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
        // The list shows this empty view, built by UIUtil, while the adapter has no rows.
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }
    /**
     * 停止刷新
     */
    private void onRefreshComplete() {
        // Runs lv.onRefreshComplete later through the handler from FragmentBase rather than
        // inline. This includes the case where req() is entered straight from a refresh listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_yijianshenhe:
                // Keys are row positions mapped to a tick. The loop reads keys 0 to map.size()-1,
                // so it relies on the keys running without gaps from 0; onEvent keeps them that
                // way by shifting them.
                HashMap<Integer,Boolean> map = adapter.getSelectedMap();
                int num =0 ;
                String ids ="";
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i)==true) {
                        num++;
                        ShenheRoleModel.Role order = (ShenheRoleModel.Role) adapter.getItem(i);
                        // Builds a comma-joined id list with a trailing comma; ticks on rows 0 and
                        // 2 with ids a and c give a,c, as the string.
                        ids += order.id+",";
                    }
                }
                // Nothing ticked means a toast and no request.
                if(num==0){
                    toast("请选择需要处理的审核");
                    break;
                }
                if(!TextUtils.isEmpty(ids)){
                    // Copied into a final local because the anonymous listener below can only
                    // capture effectively final variables, and ids is reassigned in the loop.
                    final String finalIds = ids;
                    // The approve request is sent only when this dialog's confirm button is
                    // clicked.
                    DialogUtil.showAppDialog(activity,"确认同申请?","确定","取消",new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                            BussinessReq.agreeRole(finalIds,new HttpUtilInterface() {
                                @Override
                                public void success(int statusCode, ResultModel result) {
                                    LogUtil.e("aaa", "返回结果:"+result.data);
                                    toast("操作成功");
                                    // Refetches from page 1 so the list reflects the server after
                                    // the change; req() also dismisses the progress dialog shown
                                    // above.
                                    currentPage = 1;
                                    totalCount = -1;
                                    req();
                                }

                                @Override
                                public void failure(int statusCode, ResultModel result) {
                                    // On failure the list keeps its rows and ticks.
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
     * Approves a single application through the same confirm, request and refetch steps as the
     * batch approve; a row with an empty id does nothing.
     */
    public void agreeOrder(ShenheRoleModel.Role order){
        final String orderID = order.id;
        if (!TextUtils.isEmpty(orderID)) {
            DialogUtil.showAppDialog(activity,"确认同意该申请?","确定","取消",new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_req));
                    BussinessReq.agreeRole(orderID,new HttpUtilInterface() {
                        @Override
                        public void success(int statusCode, ResultModel result) {
                            LogUtil.e("aaa", "返回结果:"+result.data);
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
     * Rejection is handled in RejectReasonActivity, which receives type "2" and the application
     * id. The list is refreshed in onActivityResult once that activity returns under request code
     * 101.
     */
    public void rejectOrder(ShenheRoleModel.Role order) {
        String orderID = order.id;
        if (!TextUtils.isEmpty(orderID)) {
            Intent intent = new Intent();
            intent.setClass(activity, RejectReasonActivity.class);
            intent.putExtra("type","2");
            intent.putExtra("id",orderID);
            startActivityForResult(intent,101);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 101 triggers the refetch; a cancelled reject leaves
        // the list as it is.
        if(resultCode==Activity.RESULT_OK) {
            LogUtil.e("角色审核",requestCode+"--"+resultCode);
            if(requestCode==101){
                currentPage = 1;
                totalCount = -1;
                req();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(DeletApplyEvents event) {
        // Removes one row locally without a refetch. totalCount keeps the server value from before
        // the removal, so later paging still compares against that total. The ticks below the row
        // move up with their rows, so 一键审核 sends exactly the ticked applications.
        data.remove(event.position);
        // event.position must be a valid row index, or data.remove throws. Trace: with ticks
        // {0:false,1:true,2:false,3:true,4:true} and position 1, four rows are left. The loop sets
        // key 1 from key 2, key 2 from key 3 and key 3 from key 4, giving
        // {0:false,1:false,2:true,3:true}. The line after the loop then drops key 4.
        HashMap<Integer, Boolean> map = adapter.getSelectedMap();
        for (int i = event.position; i < data.size(); i++) {
            map.put(i, map.get(i + 1));
        }
        map.remove(data.size());
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }
}
