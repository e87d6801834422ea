/*
 * Lists merchants in pages and lets the user give each of them a points quota, with a header that
 * shows the customer manager's total, given and remaining quota. initView wires the list, fetches
 * page 1 and the quota summary. Pulls then call getGivingBusiness with the shared page counter. A
 * give action comes from the adapter callback, which records the row position in flags and calls
 * putBusinessPoints. On success the row's totalQuota is raised locally and getData is called again
 * so the header shows the new remaining amount.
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
import com.oblatia.youbao.adapter.GivingBusinessAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GivingBusinessModel;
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

//积分名额赠送的商家列表
public class GivingBusinessFragment extends FragmentBase {
    private PullToRefreshListView giving_business_list;
    private GivingBusinessAdapter adapter;
    /**
     * Rows shown by the adapter; page 1 replaces this reference with the server's list, so the
     * adapter must be given it again through setData.
     */
    private List<GivingBusinessModel.GivingBusinessObject> dataList = new ArrayList<>();
    private GivingBusinessModel data;
    /**
     * Page to request; pull-up increments it before the request and the failure callback steps it
     * back.
     */
    private int page = 1;
    private int pageSize = ConstantsUtil.PAGE_SIZE_20;
    /**
     * Position of the row whose quota is being given, set before putBusinessPoints so its success
     * callback updates that row.
     */
    private int flags;
    private TextView places;
    /**
     * Quota entries from the last getData response, one per role.
     */
    private List<PlacesModel> list = new ArrayList<>();

    public static Fragment newInstance() {
        GivingBusinessFragment fragment = new GivingBusinessFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.giving_business, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        places = (TextView) view.findViewById(R.id.places);
        giving_business_list = (PullToRefreshListView) view.findViewById(R.id.giving_business_list);
        giving_business_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉
                page = 1;
                getGivingBusiness();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //上拉
                // Raised before the request, so getGivingBusiness always sends the page the user
                // is asking for.
                page++;
                getGivingBusiness();
            }
        });
        giving_business_list.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new GivingBusinessAdapter(activity, dataList, new AdapterInterface.AdapterCallBack() {
            @Override
            public void callBack(int position, String opertype) {
                // opertype carries the amount typed in the row; an empty amount only shows a
                // prompt to enter a quantity and sends nothing.
                if (opertype.isEmpty()) {
                    toast("请输入赠送数量");
                } else {
                    flags = position;
                    putBusinessPoints(dataList.get(position).merchantID,opertype);
                }
            }
        });
        giving_business_list.setAdapter(adapter);
        // The list page and the quota summary are separate requests, and their callbacks may
        // arrive in either order.
        getGivingBusiness();
        getData();
    }


    /**
     * The progress dialog opened here is closed by both callbacks, and both also close the refresh
     * header so the list can be pulled again.
     */
    public void getGivingBusiness() {
        DialogUtil.showProgressDialog(activity, "");
        PersonReq.getGivingBusiness(page, pageSize, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                data = JSON.parseObject(result.data, GivingBusinessModel.class);
                // Page 1 with results swaps in the server's list; a later page with results
                // appends; a response without results leaves the rows as they were.
                if (page == 1 && data.isHas()) {
                    dataList.clear();
                    dataList = data.merchants;
                } else {
                    if (data.isHas()) {
                        dataList.addAll(data.merchants);
                    }
                }
                // setData hands the possibly new list reference to the adapter before
                // notifyDataSetChanged, so it does not keep drawing the old list.
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                DialogUtil.dismissProgressDialog();
                giving_business_list.onRefreshComplete();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // The failed page is asked for again by the next pull-up.
                if (page > 1) page--;
                giving_business_list.onRefreshComplete();
            }
        });
    }

    /**
     * userID is the merchant ID of the row and quota the amount typed in it; the row index comes
     * from flags, not from a parameter.
     */
    public void putBusinessPoints(String userID,String quota) {
        DialogUtil.showProgressDialog(activity, "");
        PersonReq.putBusinessPoints(userID,quota,new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                // quota must parse as an integer for this sum; otherwise Integer.valueOf throws
                // NumberFormatException. Example: a row with totalQuota 50 given 20 shows 70
                // without reloading the list.
                dataList.get(flags).totalQuota = dataList.get(flags).totalQuota + Integer.valueOf(quota);
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                toast("积分名额赠送成功");
                DialogUtil.dismissProgressDialog();
                // The given quota also lowers the user's own remaining amount, so the header is
                // fetched again.
                getData();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    /**
     * Fetches quota entries for each role and writes the customer manager entry into the header;
     * when several entries match, the last one written stays.
     */
    private void getData() {
        PersonReq.queryPlacesReq(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                list = JSON.parseArray(result.data, PlacesModel.class);
                for (int i = 0; i < list.size(); i++) {
                    PlacesModel places_level = list.get(i);
                    if (ConstantsUtil.isCustomerManager(places_level.role)) {
                        Spanny spanny = new Spanny();
                        spanny.append("客户经理总额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                        spanny.append(places_level.totalQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                        spanny.append("  已送出", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                        spanny.append(places_level.usedQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                        spanny.append("  剩余", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                        // Remaining equals total minus given, e.g. total 100 and given 30 show 70.
                        spanny.append((places_level.totalQuota - places_level.usedQuota) + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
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
