/*
 * Lists merchants in a paged grid, filtered by a province, city and area drop-down menu. Each
 * address list starts with one shared "不限" placeholder whose code is empty, and is refilled from
 * PersonReq.getAddress: picking a province loads its cities, and picking a city loads its areas.
 * Every selection calls refreshing, which resets paging and posts req. req sends the three codes
 * and currentPage to BussinessReq.merchants and appends each page until data holds totalCount
 * rows. The progress dialog shown in onActivityCreated is dismissed by whichever merchant or
 * address reply arrives first.
 */
package com.oblatia.youbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.MerchantDetailActivity;
import com.oblatia.youbao.adapter.ListDropDownAdapter;
import com.oblatia.youbao.adapter.MerchantsAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.AddressModel;
import com.oblatia.youbao.datamodel.MerchantsModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.oblatia.youbao.widget.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JiamengdianFragment extends FragmentBase {

    private DropDownMenu mDropDownMenu;
    /**
     * Tab titles shown while the placeholder is chosen; also passed to the menu as its tab list,
     * so index i here matches popupViews index i.
     */
    private String[] headers = {"请选择省", "请选择市", "请选择区"};
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter provinceAdapter;
    private ListDropDownAdapter cityAdapter;
    private ListDropDownAdapter areaAdapter;
    private List<AddressModel> provincesModels = new ArrayList<>();
    private List<AddressModel> citysModels = new ArrayList<>();
    private List<AddressModel> areasModels = new ArrayList<>();
    /**
     * One instance shared at index 0 of all three address lists; its empty code means no filter at
     * that level.
     */
    private AddressModel tempAddress = new AddressModel();
    ListView provinceView;
    ListView cityView;
    ListView areaView;
    /**
     * The province, city and area codes are sent to merchants as they stand: null before any
     * selection and "" after the placeholder is chosen.
     */
    private String area;
    private String province;
    private String city;

    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private MerchantsAdapter adapter;
    private List<MerchantsModel.Merchants> data = new ArrayList<>();
    /**
     * Next page to request; only a successful reply with rows advances it.
     */
    private int currentPage = 1;//当前页码
    /**
     * -1 means unknown and turns off req's end-of-data check.
     */
    private int totalCount = -1;//总共条数
    View emptyView;

    public static Fragment newInstance() {
        JiamengdianFragment fragment = new JiamengdianFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The placeholder is added here so each drop-down has a row 0 before any address reply
        // arrives.
        tempAddress.name = "不限";
        tempAddress.code = "";
        provincesModels.add(0, tempAddress);
        citysModels.add(0, tempAddress);
        areasModels.add(0, tempAddress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jiamengdian, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view and adapters already exist from onViewCreated, so these replies have somewhere
        // to write.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
        reqProvince();
    }

    private void initView(View rootView) {

        mDropDownMenu = (DropDownMenu) rootView.findViewById(R.id.dropDownMenu);

        // 省
        provinceView = new ListView(activity);
        provinceAdapter = new ListDropDownAdapter(activity, provincesModels);
        provinceView.setDividerHeight(0);
        provinceView.setAdapter(provinceAdapter);
        provinceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 restores the header title; any other row shows the chosen name on the tab.
                provinceAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0]
                        : provincesModels.get(position).name);
                mDropDownMenu.closeMenu();
                province = provincesModels.get(position).code;
                // Only a real province fetches its cities; the placeholder's empty code sends no
                // city request.
                if (!TextUtils.isEmpty(province)) {
                    reqCity();
                }
                refreshing();
                // A new province makes any chosen city and area invalid, so both fall back to the
                // placeholder and their codes are cleared. The old city's areas go too, until a
                // city of this province is chosen.
                cityAdapter.setCheckItem(0);
                mDropDownMenu.setTabText(1, headers[1]);
                city = "";
                areasModels = new ArrayList<>();
                areasModels.add(tempAddress);
                areaAdapter.setList(areasModels);
                areaAdapter.setCheckItem(0);
                mDropDownMenu.setTabText(2, headers[2]);
                area = "";
            }
        });

        //市
        cityView = new ListView(activity);
        cityAdapter = new ListDropDownAdapter(activity, citysModels);
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city choice mirrors the province handler one level down: only a real city
                // fetches its areas, and any area chosen before is reset because it belonged to
                // the previous city.
                cityAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1]
                        : citysModels.get(position).name);
                mDropDownMenu.closeMenu();
                city = citysModels.get(position).code;
                if (!TextUtils.isEmpty(city)) {
                    reqArea();
                }
                refreshing();
                areaAdapter.setCheckItem(0);
                mDropDownMenu.setTabText(2, headers[2]);
                area = "";
            }
        });

        // 区
        areaView = new ListView(activity);
        areaAdapter = new ListDropDownAdapter(activity, areasModels);
        areaView.setDividerHeight(0);
        areaView.setAdapter(areaAdapter);
        areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2]
                        : areasModels.get(position).name);
                mDropDownMenu.closeMenu();
                // The area is the last level, so it only sets the filter and reloads.
                area = areasModels.get(position).code;
                refreshing();
            }
        });

        // Added in the same order as headers, so tab 0, 1 and 2 open the province, city and area
        // lists.
        popupViews.add(provinceView);
        popupViews.add(cityView);
        popupViews.add(areaView);

        // The grid is inflated on its own and handed to the menu as its content view by
        // setDropDownMenu below.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.include_gridlist, null);

        mPullRefreshGridView = (PullToRefreshGridView)contentView.findViewById(R.id.gird_lv);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                        // Resetting both fields turns off the end-of-data check and makes the
                        // reply replace data rather than append to it.
                        currentPage = 1;
                        totalCount = -1;
                        req();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                        // currentPage was already advanced by the last successful load; if data
                        // already holds totalCount rows, req stops with a toast and sends nothing.
                        req();
                    }
                });
        mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any exception during the lookup or the launch is printed, and the click is
                // ignored.
                try {
                    if (adapter.getData() != null) {
                        MerchantsModel.Merchants temp = adapter.getItem(position);
                        if (temp != null) {
                            IntentUtil
                                    .startActivity(activity, MerchantDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK,
                                            "id", temp.merchantID);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter keeps this same list object; req only clears and fills it in place, so
        // notifyDataSetChanged is enough.
        adapter = new MerchantsAdapter(activity, data);
        mGridView.setAdapter(adapter);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    private void req() {
        // With totalCount 25 and pages of 10, three loads bring data to 25 rows, so the next
        // pull-up shows the no-more-data toast and sends no request.
        if (totalCount != -1 && data.size() >= totalCount) {   //分页加载
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
        } else {
            LogUtil.e("aaa", "省:" + province + "**市:" + city + "**区:" + area);
            BussinessReq.merchants(province, city, area, currentPage, ConstantsUtil.PAGE_SIZE_10, "",  new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    onRefreshComplete();  //让PullToRefreshBase停止刷新
                    LogUtil.e("aaa", "返回结果:" + result.data);
                    MerchantsModel model = JSON.parseObject(result.data, MerchantsModel.class);
                    totalCount = model.totalCount;
                    // A count of zero clears the grid and shows the empty view; currentPage does
                    // not advance.
                    if (totalCount == 0) {
                        setEmptyView();
                    } else {
                        if (currentPage == 1) {   //如果为第一页，清除所有数据
                            data.clear();
                        }
                        // Each success with rows appends that page; with page 1 the list was just
                        // cleared, so it ends up with only the new rows.
                        data.addAll(model.merchants);
                        adapter.notifyDataSetChanged();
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
     * Builds a new empty view on every call and attaches it to the grid; refreshing detaches it
     * again.
     */
    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        emptyView = UIUtil.initListEmptyView(activity);
        mPullRefreshGridView
                .setEmptyView(emptyView);
    }

    public void refreshing() {
        // The empty view is removed first so the refresh spinner shows instead of the empty
        // message.
        mPullRefreshGridView.setEmptyView(null);
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        mPullRefreshGridView.setRefreshing();
        // The served PullToRefresh (2.1.1) only shows the spinner here and calls no refresh
        // listener, so the first page is asked for as a pull-down would: after the calling click
        // handler has returned, so that it goes out with the codes the handler leaves behind.
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                totalCount = -1;
                req();
            }
        });
    }

    private void onRefreshComplete() {
        // Stopping the spinner is posted to the handler rather than done immediately; it is used
        // after replies, at the end of data and when the fragment is hidden.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPullRefreshGridView.onRefreshComplete();
            }
        });
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("加盟店");
    }

    @Override
    public void onResume() {
        super.onResume();
        getFocus();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Stops any spinner still running when the fragment is no longer visible.
        onRefreshComplete();
    }

    /**
     * Called on every resume. The root view takes focus so it receives key events.
     */
    private void getFocus() {
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back while the menu is open only closes the menu and consumes the key; in every
                // other case it returns false, so the normal back handling goes ahead.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDropDownMenu.isShowing()) {
                        mDropDownMenu.closeMenu();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    // ----------------------获取省市区code----------------------------//

    private void reqProvince() {
        // An empty parent code is sent, and the reply fills the province list.
        PersonReq.getAddress("", new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // The parsed list replaces the field and the placeholder goes back to index 0.
                // This keeps row 0 meaning no filter and keeps click positions in line with
                // adapter rows; setList hands the new list object to the adapter.
                provincesModels = JSON.parseArray(result.data, AddressModel.class);
                provincesModels.add(0, tempAddress);
                provinceAdapter.setList(provincesModels);
                provinceAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                toast(result.msg);
            }
        });
    }

    private void reqCity() {
        // Asks with the currently chosen province code and replaces the city list the same way as
        // the province reply.
        PersonReq.getAddress(province, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                citysModels = JSON.parseArray(result.data, AddressModel.class);
                citysModels.add(0, tempAddress);
                cityAdapter.setList(citysModels);
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                toast(result.msg);
            }
        });
    }

    private void reqArea() {
        // Asks with the currently chosen city code and replaces the area list the same way as the
        // other address replies.
        PersonReq.getAddress(city, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                areasModels = JSON.parseArray(result.data, AddressModel.class);
                areasModels.add(0, tempAddress);
                areaAdapter.setList(areasModels);
                areaAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                toast(result.msg);
            }
        });
    }

}
