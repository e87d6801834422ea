/*
 * Shows a read-only, pull-to-refresh list of role applications, loaded page by page through the
 * same shenheRoles call as JiaoseshenheFragment but with 0 as its first argument. req() does all
 * loading: currentPage and totalCount decide whether another page is requested, and a pull-down
 * resets both to start over from page 1. Every outcome of req() dismisses the progress dialog and
 * ends the refresh animation.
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
import com.oblatia.youbao.adapter.JiaoseshenhejiluAdapter;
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
import java.util.List;

/**角色申请记录
 */
public class JiaoseshenhejiluFragment extends FragmentBase {
    private PullToRefreshListView lv;
    private JiaoseshenhejiluAdapter adapter;
    private List<ShenheRoleModel.Role> data = new ArrayList<>();
    /**
     * Next page req() asks for; moves up only after a page with rows arrives.
     */
    private int currentPage = 1;//当前页数
    /**
     * Server total; -1 means unknown and turns off the no-more-data check.
     */
    private int totalCount = -1;//总条数
    public static Fragment newInstance() {
        JiaoseshenhejiluFragment fragment = new JiaoseshenhejiluFragment();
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
        // Uses the same layout as JifenduihuanFragment; initView needs a PullToRefreshListView
        // with id lv in it.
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
        // req() dismisses this dialog on each of its paths.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset so req() fetches page 1 and its success path replaces the held rows.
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
        // The adapter holds the same list that req() fills in place.
        adapter = new JiaoseshenhejiluAdapter(activity, data, lv.getRefreshableView());
        lv.setAdapter(adapter);
    }
    /**
     * 网络请求
     */
    private void req() {
        // Once the held rows reach the server total, for example 12 of 12, a pull-up shows the
        // no-more-data toast instead of sending a request.
        if(totalCount!=-1&&data.size()>=totalCount){
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
        }else{
            BussinessReq.shenheRoles(0,currentPage,ConstantsUtil.PAGE_SIZE_10,new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    onRefreshComplete();
                    LogUtil.e("aaa", "返回结果:" + result.data);
                    ShenheRoleModel model = JSON.parseObject(result.data,ShenheRoleModel.class);
                    // Taken from every page, so the stop check uses the newest count.
                    totalCount = model.totalCount;
                    // A zero total empties the list and shows the empty view without moving
                    // currentPage.
                    if(totalCount==0){
                        setEmptyView();
                    }else{
                        // On page 1 the old rows are dropped first, so a refresh does not show
                        // them twice.
                        if(currentPage==1){
                            data.clear();
                        }
                        data.addAll(model.applies);
                        adapter.notifyDataSetChanged();
                        // Only a successful page moves the counter, so a failed one is asked for
                        // again on the next pull-up.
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
        // lv.onRefreshComplete runs later through the handler from FragmentBase rather than
        // inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }
}
