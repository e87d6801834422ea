/*
 * Lists customers in pages and lets the user give each of them points, with a header showing the
 * total, given and remaining quota of one role. initView wires the list, fetches page 1 and the
 * quota summary. Pulls call getGivingCustomer with the shared page counter, and the adapter
 * callback calls putCustomerPoints with the row position. A successful give marks that row as
 * given locally and calls getData again, so the header shows the new remaining amount. Which
 * role's quota the header shows depends on the signed-in user's own role, read in getData from
 * UserInfo.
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
import com.oblatia.youbao.adapter.GivingCustomerAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GivingCustomerModel;
import com.oblatia.youbao.datamodel.PlacesModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

//积分赠送的客户列表
public class GivingCustomerFragment extends FragmentBase {
    private PullToRefreshListView giving_cusutomer_list;
    private GivingCustomerAdapter adapter;
    /**
     * Rows shown by the adapter; page 1 replaces this reference with the server's list, so every
     * update passes it to the adapter again through setData.
     */
    private List<GivingCustomerModel.GivingCustomerObject> dataList = new ArrayList<>();
    private GivingCustomerModel data;
    /**
     * Page to request; pull-up increments it before the request and the failure callback steps it
     * back.
     */
    private int page = 1;
    private int pageSize = ConstantsUtil.PAGE_SIZE_20;
    private TextView places;
    /**
     * Quota entries from the last getData response, one per role.
     */
    private List<PlacesModel> list = new ArrayList<>();

    public static Fragment newInstance() {
        GivingCustomerFragment fragment = new GivingCustomerFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.giving_customer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        places = (TextView) view.findViewById(R.id.places);
        giving_cusutomer_list = (PullToRefreshListView) view.findViewById(R.id.giving_cusutomer_list);
        giving_cusutomer_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉
                page = 1;
                getGivingCustomer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //上拉
                // Raised before the request, so getGivingCustomer always sends the page the user
                // is asking for.
                page++;
                getGivingCustomer();
            }
        });
        giving_cusutomer_list.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new GivingCustomerAdapter(activity, dataList, new AdapterInterface.AdapterCallBack() {
            @Override
            public void callBack(int position, String opertype) {
                // The callback's string is passed on as the user ID of the customer in that row,
                // and position picks the row to mark after a successful give.
                putCustomerPoints(position,opertype);
            }
        });
        giving_cusutomer_list.setAdapter(adapter);
        getGivingCustomer();
        // The list page and the quota summary are separate requests, and their callbacks may
        // arrive in either order.
        getData();
    }


    /**
     * The progress dialog opened here is closed by both callbacks, and both also close the refresh
     * header so the list can be pulled again.
     */
    public void getGivingCustomer() {
        DialogUtil.showProgressDialog(activity, "");
        PersonReq.getGivingCustomer(page, pageSize, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                data = JSON.parseObject(result.data, GivingCustomerModel.class);
                // Page 1 with results swaps in the server's list; a later page with results
                // appends; a response without results leaves the rows as they were.
                if (page == 1 && data.isHas()) {
                    dataList.clear();
                    dataList = data.users;
                } else {
                    if (data.isHas()) {
                        dataList.addAll(data.users);
                    }
                }
                // setData hands the possibly new list reference to the adapter before
                // notifyDataSetChanged, so it does not keep drawing the old list.
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                DialogUtil.dismissProgressDialog();
                giving_cusutomer_list.onRefreshComplete();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
                // The failed page is asked for again by the next pull-up.
                if (page > 1) page--;
                giving_cusutomer_list.onRefreshComplete();
            }
        });
    }

    /**
     * Sends no amount, only the customer ID; position must still index the same row when the
     * response arrives, since the success callback marks dataList at that index.
     */
    public void putCustomerPoints(int position, String userID) {
        DialogUtil.showProgressDialog(activity, "");
        PersonReq.putCustomerPoints(userID, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                toast("积分赠送成功");
                // Setting the flag to "1" changes only the local row, so the new state shows at
                // once without reloading the page.
                dataList.get(position).giveScoreFlag = "1";
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                DialogUtil.dismissProgressDialog();
                // A give uses up part of the quota, so the header is fetched again to show the new
                // remaining amount.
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
     * Picks the quota entry to show from the signed-in user's role. Users for whom isAM, isCM or
     * isMerchants holds see the merchant entry; all others see the area manager or customer
     * manager entry. setText runs for each matching entry, so the last match stays on screen.
     */
    private void getData() {
        PersonReq.queryPlacesReq(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                list = JSON.parseArray(result.data, PlacesModel.class);
                for (int i = 0; i < list.size(); i++) {
                    PlacesModel places_level = list.get(i);
                    // The user's role does not change inside the loop, but it is read again for
                    // each entry.
                    String role=UserInfo.getInstance().getPersonalData().role;
                    // A new Spanny for each entry, so text from an entry that does not match never
                    // reaches the header.
                    Spanny spanny = new Spanny();
                    if (ConstantsUtil.isAM(role) || ConstantsUtil.isCM(role) || ConstantsUtil.isMerchants(role)) {
                        if (ConstantsUtil.isMerchants(places_level.role)) {
                            spanny.append("商家总额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            spanny.append(places_level.totalQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            spanny.append("  已送出", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            spanny.append(places_level.usedQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            spanny.append("  剩余", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            // Remaining equals total minus given, e.g. total 200 and given 45 show
                            // 155.
                            spanny.append((places_level.totalQuota - places_level.usedQuota) + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            places.setText(spanny);
                        }
                    }else {
                        // Area manager is checked before customer manager; an entry satisfying
                        // both checks gets only the area manager label.
                        if (ConstantsUtil.isAreaManager(places_level.role)) {
                            spanny.append("区域经理总额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            spanny.append(places_level.totalQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            spanny.append("  已送出", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            spanny.append(places_level.usedQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            spanny.append("  剩余", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            spanny.append((places_level.totalQuota - places_level.usedQuota) + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            places.setText(spanny);
                        } else if (ConstantsUtil.isCustomerManager(places_level.role)) {
                            spanny.append("客户经理经理总额", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            spanny.append(places_level.totalQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            spanny.append("  已送出", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            spanny.append(places_level.usedQuota + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            spanny.append("  剩余", new ForegroundColorSpan(ResUtil.getColor(R.color.white)));
                            spanny.append((places_level.totalQuota - places_level.usedQuota) + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
                            places.setText(spanny);
                        }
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
