/*
 * Home screen fragment that loads a banner carousel and a merchant grid from the server, offers
 * shortcut entries that open other screens or the login screen, and shows or hides the recharge
 * entry by the user's role. The constructor registers on EventBus, and onDestroy unregisters it.
 * onViewCreated binds the views and installs a placeholder banner, and onActivityCreated then
 * sends the banner and merchant requests, which pull-to-refresh repeats. The request callbacks
 * replace the banner pages and the merchant list and end the refresh. onUserVisible starts the
 * carousel and fetches the user summary once per login, and a logout event clears that summary.
 */
package com.oblatia.youbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.MerchantDetailActivity;
import com.oblatia.youbao.activity.NoneActivity;
import com.oblatia.youbao.activity.WebviewActivity;
import com.oblatia.youbao.activity.home.PointsRedActivity;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.activity.home.TotalServiceActivity;
import com.oblatia.youbao.activity.login.LoginActivity;
import com.oblatia.youbao.adapter.StoreAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.BannerModel;
import com.oblatia.youbao.datamodel.MerchantsModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.event.LogoutEvent;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.widget.YouBaoGridView;
import com.oblatia.youbao.widget.banner.LocalImageHolderView;
import com.oblatia.youbao.widget.banner.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Uses the activity, actionBar and toast members and the onUserVisible/onUserInvisible hooks
 * supplied by FragmentBase; the hooks start and stop the banner and trigger the user summary
 * fetch.
 */
public class MainFragment extends FragmentBase implements View.OnClickListener {
    private PullToRefreshScrollView sv;
    /**
     * Shortcut views, all routed through onClick by view id; only tv_wodechongzhi has its
     * visibility changed afterwards.
     */
    private View tv_wodechongzhi, tv_transfer, tv_fee, tv_ticket, tv_cheer, tv_insurance, tv_total, tv_red, quality_more;
    private YouBaoGridView mGridView;
    /**
     * Cached role summary; null means not fetched yet for this login, or cleared by a logout, and
     * it drives initViewHideOrShow.
     */
    private UserAbstractModel userAbstractModel = null;
    private ConvenientBanner convenientBanner;//顶部广告栏banner
    /**
     * Server banner entries, empty until the first successful banner request; the banner click
     * handler checks this, so taps on the placeholder page do nothing.
     */
    private List<BannerModel> netImages = new ArrayList<>();
    private StoreAdapter adapter;
    /**
     * Backing list shared with StoreAdapter; reqMerchant mutates it in place with clear/addAll so
     * the adapter keeps seeing the same object, whereas reassigning the field would leave the grid
     * showing the old list.
     */
    private List<MerchantsModel.Merchants> data = new ArrayList<>();

    /**
     * Registration happens per instance, not per view, so it lasts from construction until
     * onDestroy, even while the view is torn down.
     */
    public MainFragment() {
        EventBus.getDefault().register(this);
    }

    public static Fragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests go out here rather than in onCreate because their callbacks touch sv,
        // convenientBanner and adapter, which are bound in onViewCreated, and that runs before
        // this method.
        reqBannerImage();
        reqMerchant();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be bound before initBanner, which calls setPages on it.
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        initView(view);
        initBanner();
    }

    private void initView(View view) {
        tv_wodechongzhi = view.findViewById(R.id.tv_wodechongzhi);
        tv_wodechongzhi.setOnClickListener(this);
        tv_transfer = view.findViewById(R.id.tv_transfer);
        tv_transfer.setOnClickListener(this);
        tv_fee = view.findViewById(R.id.tv_fee);
        tv_fee.setOnClickListener(this);
        tv_ticket = view.findViewById(R.id.tv_ticket);
        tv_ticket.setOnClickListener(this);
        tv_cheer = view.findViewById(R.id.tv_cheer);
        tv_cheer.setOnClickListener(this);
        tv_insurance = view.findViewById(R.id.tv_insurance);
        tv_insurance.setOnClickListener(this);
        tv_total = view.findViewById(R.id.tv_total);
        tv_total.setOnClickListener(this);
        tv_red = view.findViewById(R.id.tv_red);
        tv_red.setOnClickListener(this);
        quality_more = view.findViewById(R.id.quality_more);
        quality_more.setOnClickListener(this);

        mGridView = (YouBaoGridView) view.findViewById(R.id.quality_grid);
        // The adapter receives the data field itself, which is what makes the in-place updates in
        // reqMerchant visible.
        adapter = new StoreAdapter(activity, data);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Bounds check so a tap arriving after the list was refreshed to fewer items
                    // cannot index past the end.
                    if (data != null && data.size() > position) {
                        MerchantsModel.Merchants temp = data.get(position);
                        if (temp != null) {
                            // Opens the merchant detail with merchantID under the key "id", as a
                            // new task.
                            IntentUtil.startActivity(activity, MerchantDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, "id", temp.merchantID);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        // A pull re-sends both requests; each callback calls onRefreshComplete, so whichever
        // request finishes first ends the spinner.
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reqBannerImage();
                reqMerchant();
            }
        });
    }


    // 根据用户等级确认界面元素的展示
    private void initViewHideOrShow() {
        // The entry shows only when logged in with personal data and a summary whose role matches
        // one of five roles; ordinary or unknown roles hide it. When logged in but the summary is
        // still null, visibility is left unchanged.
        if (UserInfo.getInstance().isLogin() && UserInfo.getInstance().isHasPersoanlData()) {
            if (userAbstractModel != null) {
                if (ConstantsUtil.isOrdinary(userAbstractModel.role)) {//普通客户
                    tv_wodechongzhi.setVisibility(View.GONE);
                } else if (ConstantsUtil.isMerchants(userAbstractModel.role)) {//商家
                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                } else if (ConstantsUtil.isCustomerManager(userAbstractModel.role)) {//客户经理
                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                } else if (ConstantsUtil.isAreaManager(userAbstractModel.role)) {//区域经理
                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                } else if (ConstantsUtil.isCM(userAbstractModel.role)) {
                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                }else if (ConstantsUtil.isAM(userAbstractModel.role)) {
                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                } else {
                    tv_wodechongzhi.setVisibility(View.GONE);
                }
            }
        } else {
            tv_wodechongzhi.setVisibility(View.GONE);
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Besides the title, focus is requested on the action bar so it holds the initial focus.
        actionBar.setTitle("优良宝商城");
        actionBar.setFocusable(true);
        actionBar.setFocusableInTouchMode(true);
        actionBar.requestFocus();
    }

    //自带默认图片banner
    private void initBanner() {
        //本地图片用法
        ArrayList<Integer> localImages = new ArrayList<>();
        // A single placeholder page shown until server banners arrive.
        localImages.add(R.drawable.ic_empty);

        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, localImages).setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes netImages; for example, after three banners load, a
                        // tap on page 1 opens WebviewActivity with netImages.get(1).images.url.
                        if(netImages.size()>0){
                            LogUtil.e("aaa","点击图片:"+netImages.get(position));
                            IntentUtil.startActivity(activity, WebviewActivity.class, 0, "url", netImages.get(position).images.url);
                        }
                    }
                });
    }

    //获取banner图片
    private void reqBannerImage() {
        // Both callbacks dismiss any progress dialog and finish the refresh first, so the spinner
        // stops before any parsing is attempted.
        BussinessReq.bannerByKind("8", new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                sv.onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                // Replaces the field's reference; the click listener reads netImages at tap time,
                // so it sees the new list.
                netImages = JSON.parseArray(result.data, BannerModel.class);
                convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView(getActivity());
                    }
                }, netImages);
                if (convenientBanner != null) {
                    // Auto-advances pages every 4000 ms.
                    convenientBanner.startTurning(4000);
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // On failure the banner keeps its current pages and only the server message is
                // shown.
                toast(result.msg);
                sv.onRefreshComplete();
            }
        });
    }

    //获取商家列表数据
    private void reqMerchant() {
        // Requests page 1 with 12 items and empty filters, so the home grid shows at most the
        // first 12 merchants.
        BussinessReq.merchants("", "", "", 1, 12, "2", new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                sv.onRefreshComplete();
                LogUtil.e("aaa", "返回结果:" + result.data);
                MerchantsModel model = JSON.parseObject(result.data, MerchantsModel.class);
                int totalCount = model.totalCount;
                // With a totalCount of 0 the previous list is kept rather than cleared; a refresh
                // that returns no merchants leaves the old grid on screen.
                if (totalCount > 0) {
                    data.clear();
                    data.addAll(model.merchants);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                sv.onRefreshComplete();
                toast(result.msg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        try {
            // Every shortcut except quality_more requires login and otherwise opens LoginActivity;
            // six of them lead to NoneActivity, tv_red to PointsRedActivity and tv_total to
            // TotalServiceActivity.
            switch (v.getId()) {
                case R.id.tv_wodechongzhi://我的充值
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, NoneActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.tv_transfer://转账
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, NoneActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.tv_red://红包
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, PointsRedActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.tv_fee:
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, NoneActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.tv_ticket:
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, NoneActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.tv_cheer:
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, NoneActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.tv_insurance://保险
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, NoneActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.tv_total://总服务
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, TotalServiceActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.quality_more://更多商家
                    // Needs no login; it posts a WXFinishEvent with type 1 over EventBus for
                    // whichever subscriber handles it, instead of starting an activity.
                    WXFinishEvent wx = new WXFinishEvent();
                    wx.type = 1;
                    EventBus.getDefault().post(wx);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from navigation is printed and swallowed, so a failed tap never
            // crashes the screen.
            e.printStackTrace();
        }
    }

    /**
     * Opens LoginActivity without a request code, so this fragment is not told the login result;
     * the summary is fetched on the next onUserVisible instead.
     */
    private void goLogin() {
        IntentUtil.startActivity(activity, LoginActivity.class);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        try {
            if (convenientBanner != null) {
                // Resumes the 4000 ms carousel whenever the fragment becomes visible;
                // onUserInvisible stops it again.
                convenientBanner.startTurning(4000);
            }
            // The user summary is fetched once per login, on the first visible moment after it.
            // If the request fails, userAbstractModel stays null, so the next onUserVisible tries
            // again.
            if (UserInfo.getInstance().isLogin() &&
                    userAbstractModel == null) {
                // A logout resets userAbstractModel, so a later login fetches the new user's.
                reqUserAbstract();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        try {
            if (convenientBanner != null) {
                // Stops page turning while hidden, balancing the start in onUserVisible.
                convenientBanner.stopTurning();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 拉取UserAbstract信息
    private void reqUserAbstract() {
        BussinessReq.userAbstract(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                LogUtil.e("aaa", "返回结果:" + result.data);
                // The raw JSON is saved under "PersonalData" before initPersoanlData is called,
                // and both happen before initViewHideOrShow, whose check reads isHasPersoanlData.
                userAbstractModel = JSON.parseObject(result.data, UserAbstractModel.class);
                PreferencesUtil.saveStringData("PersonalData", result.data);
                UserInfo.getInstance().initPersoanlData();
                initViewHideOrShow();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                // Only a toast; userAbstractModel is not assigned here.
                toast(result.msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in the constructor, so a destroyed fragment stops receiving
        // LogoutEvent.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        LogUtil.e("***", "收到注销事件");
        userAbstractModel = null;
        initViewHideOrShow();
    }
}
