/*
 * Shows a pageable list of customer managers who can be given quota, above a header line with the
 * area manager's quota totals. initView wires the pull-to-refresh list and its adapter, then
 * starts both the first list load and the header load. Pulls move the shared page counter and call
 * getGivingManager, which replaces or extends dataList. Entering an amount in a row calls
 * putManagerPoints, which adds that amount to the row's total locally and then reloads the header
 * from the server.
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
import com.oblatia.youbao.adapter.GivingManagerAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GivingManagerModel;
import com.oblatia.youbao.datamodel.PlacesModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

public class GivingManagerFragment extends FragmentBase {

    private PullToRefreshListView giving_manager_list;
    private GivingManagerAdapter adapter;
    /**
     * Rows shown by the adapter; a first-page reply swaps in the parsed list as a new object,
     * which is why the adapter is handed this field again after every load.
     */
    private List<GivingManagerModel.GivingManagerObject> dataList = new ArrayList<>();
    private GivingManagerModel data;
    /**
     * 1-based page number sent with each list request; pull-down sets it to 1, pull-up raises it
     * before asking.
     */
    private int page = 1;
    private int pageSize = ConstantsUtil.PAGE_SIZE_20;
    private TextView places;
    /**
     * Parsed quota records; only read inside getData's success callback.
     */
    private List<PlacesModel> list = new ArrayList<>();


    public static Fragment newInstance() {
        GivingManagerFragment fragment = new GivingManagerFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.giving_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        places = (TextView) view.findViewById(R.id.places);
        giving_manager_list = (PullToRefreshListView) view.findViewById(R.id.giving_manager_list);
        // Pull-down reloads page 1 so its reply replaces the rows; pull-up asks for the next page
        // so its reply is appended.
        giving_manager_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        page = 1;
                        getGivingManager();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        page = page + 1;
                        getGivingManager();
                    }
                });
        giving_manager_list.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter reports the row position and the amount string typed in that row; the row's
        // customerManagerID names who receives it.
        adapter = new GivingManagerAdapter(activity, dataList, new AdapterInterface.AdapterCallBack() {
            @Override
            public void callBack(int position, String opertype) {
                // An empty amount ends here with a prompt, and no request is sent.
                if (opertype.isEmpty()) {
                    toast("请输入赠送数量");
                    return;
                }
                putManagerPoints(position, dataList.get(position).customerManagerID, opertype);
            }
        });
        giving_manager_list.setAdapter(adapter);
        // Both requests start together; each reply updates a different view, so the order they
        // come back in does not matter.
        getGivingManager();
        getData();
    }

    public void getGivingManager() {
        DialogUtil.showProgressDialog(activity, "");
        PersonReq.getGivingManager(page, pageSize, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                data = JSON
                        .parseObject(result.data, GivingManagerModel.class);
                // Page 1 with rows replaces the list, and any later page with rows is appended,
                // e.g. 20 rows from page 2 after 20 from page 1 give 40. A reply without rows
                // leaves dataList as it was.
                if (page == 1&&data.isHas()) {
                    dataList.clear();
                    dataList = data.customerManagers;
                } else  {
                    if(data.isHas()){
                        dataList.addAll(data.customerManagers);
                    }
                }
                // Needed because dataList may now be a different list object than the one the
                // adapter held.
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                DialogUtil.dismissProgressDialog();
                // Stops the spinner whichever direction of pull started this load.
                giving_manager_list.onRefreshComplete();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // The failed page is asked for again by the next pull-up.
                if (page > 1) page--;
                giving_manager_list.onRefreshComplete();
            }
        });
    }

    /**
     * position indexes dataList as it stands when the reply arrives; quota is the typed amount as
     * a string.
     */
    public void putManagerPoints(final int position, String userID, final String quota) {
        DialogUtil.showProgressDialog(activity, "");
        PersonReq.putManagerPoints(userID, quota, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                toast("积分名额赠送成功");
                DialogUtil.dismissProgressDialog();
                // totalQuota is held as a string, so both values are parsed, added and turned back
                // into text: "100" and "20" give "120". Both must be decimal integers, or
                // Integer.valueOf throws NumberFormatException.
                dataList.get(position).totalQuota = "" + (Integer.valueOf(dataList.get(position).totalQuota)
                        + Integer.valueOf(quota));
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                // The header is re-read from the server so its totals reflect the gift; the list
                // itself is not reloaded.
                getData();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    private void getData() {
        PersonReq.queryPlacesReq(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                // The parsed list replaces the field; no progress dialog is shown for this
                // request.
                list = JSON
                        .parseArray(result.data, PlacesModel.class);
                for (int i = 0; i < list.size(); i++) {
                    PlacesModel object = list.get(i);
                    // Only records with an area-manager role write the header. If several match,
                    // the last one's text stays; if none match, the header is left unchanged.
                    if (ConstantsUtil.isAreaManager(object.role)) {
                        Spanny spanny = new Spanny();
                        // Labels are appended in white and numbers in tab_sel_color, so the
                        // figures stand out within one line of text.
                        spanny.append("区域经理总额",
                                new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                        spanny.append("" + object.totalQuota,
                                new ForegroundColorSpan(
                                        ResUtil.getColor(R.color.tab_sel_color)));
                        spanny.append("  已送出",
                                new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                        spanny.append("" + object.usedQuota,
                                new ForegroundColorSpan(
                                        ResUtil.getColor(R.color.tab_sel_color)));
                        spanny.append("  剩余",
                                new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                        // The remainder is computed here rather than read from the reply: a total
                        // of 500 with 120 used shows 380.
                        spanny.append("" + (object.totalQuota - object.usedQuota),
                                new ForegroundColorSpan(
                                        ResUtil.getColor(R.color.tab_sel_color)));
                        places.setText(spanny);
                    }
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                toast(result.msg);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
