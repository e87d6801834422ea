/*
 * Shows the mall home screen: a banner carousel, one promo image and two six-item goods grids, all
 * filled from network requests. Loading starts in onActivityCreated and runs again on each
 * pull-down refresh. Every response dismisses the progress dialog and ends the scroll view's
 * refresh, so whichever reply arrives first stops the spinner. Visibility callbacks start and stop
 * the carousel and, while logged in, fetch a user summary that is kept in userAbstractModel until
 * a LogoutEvent clears it. The instance registers with EventBus in its constructor and unregisters
 * in onDestroy, so logout events reach it for its whole lifetime and not only while it is shown.
 */
package com.oblatia.youbao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.NoneActivity;
import com.oblatia.youbao.activity.business.GoodsDetailActivity;
import com.oblatia.youbao.activity.business.GoodsListActivity;
import com.oblatia.youbao.activity.business.TotalClassificationActivity;
import com.oblatia.youbao.activity.login.LoginActivity;
import com.oblatia.youbao.adapter.GoodMerchantsAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.BannerModel;
import com.oblatia.youbao.datamodel.GoodsListModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.event.LogoutEvent;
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
 * 这里是商城
 */
public class MallFragment extends FragmentBase implements View.OnClickListener{
    private TextView hot_more,hot_more_bottom;
    private SimpleDraweeView sdv;
    private TextView new_more;
    /**
     * Parsed user summary. Null means it has not yet been fetched for the current login, and
     * onUserVisible uses that to decide whether to request it.
     */
    private UserAbstractModel userAbstractModel = null;
    private PullToRefreshScrollView sv;
    private YouBaoGridView mGridView,newGridView;
    private GoodMerchantsAdapter adapter,goodAdapter;
    private View tv_totalclassification,tv_localpurchase,tv_secondskill,tv_indiana;

    private ConvenientBanner convenientBanner;
    /**
     * Banner entries whose areaID is "10". This list backs the carousel and is rebuilt on every
     * banner response, so the click handler always reads the current pages.
     */
    private List<BannerModel> netImages = new ArrayList<>();
    /**
     * Full banner list from the last response. Each response replaces it rather than merging into
     * it.
     */
    private List<BannerModel> totalImages = new ArrayList<>();
    /**
     * These two lists are handed to the grid adapters, so they are changed in place with clear and
     * addAll; assigning a new list would leave the grids showing the old one.
     */
    private List<GoodsListModel.Goods> data = new ArrayList<>();//热销
    private List<GoodsListModel.Goods> goodData = new ArrayList<>();//新品上下街

    /**
     * Because registration happens at construction, logout events reach this fragment from
     * creation until onDestroy unregisters it, whether or not it is on screen.
     */
    public MallFragment() {
        EventBus.getDefault().register(this);
    }

    public static Fragment newInstance() {
        MallFragment fragment = new MallFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests start here, after onViewCreated has built sv, sdv, the banner and both
        // adapters, because every response callback touches those views.
        reqBannerImage();
        reqMerchant(0);//热销
        reqMerchant(1);//新品上下街
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_main_fragment,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        initView(view);
        initViewHideOrShow();
        // The banner first gets a single local placeholder page so it has content before the
        // network list arrives; reqBannerImage later replaces it with network pages.
        initBanner();
    }
    private void initView(View view){
        new_more = (TextView)view.findViewById(R.id.new_more);
        hot_more = (TextView)view.findViewById(R.id.hot_more);
        hot_more_bottom = (TextView)view.findViewById(R.id.hot_more_bottom);
        tv_totalclassification = view.findViewById(R.id.tv_totalclassification);
        tv_totalclassification.setOnClickListener(this);
        tv_localpurchase       = view.findViewById(R.id.tv_localpurchase);
        tv_localpurchase.setOnClickListener(this);
        tv_secondskill         = view.findViewById(R.id.tv_secondskill);
        tv_secondskill.setOnClickListener(this);
        tv_indiana             = view.findViewById(R.id.tv_indiana);
        tv_indiana.setOnClickListener(this);
        hot_more_bottom.setOnClickListener(this);
        new_more.setOnClickListener(this);
        hot_more.setOnClickListener(this);

        sdv = (SimpleDraweeView)view.findViewById(R.id.sdv);

        newGridView = (YouBaoGridView)view.findViewById(R.id.new_grid);
        goodAdapter = new GoodMerchantsAdapter(activity,goodData);
        newGridView.setAdapter(goodAdapter);
        // Tapping a new-items cell opens the goods detail for that item's goodsID. The size check
        // skips a position that is no longer in the list.
        newGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    if(goodData!=null && goodData.size()>position){
                        GoodsListModel.Goods temp = goodData.get(position);
                        if(temp!=null){
                            IntentUtil.startActivity(activity, GoodsDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK,"id",temp.goodsID);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mGridView = (YouBaoGridView)view.findViewById(R.id.grid);
        adapter = new GoodMerchantsAdapter(activity,data);
        mGridView.setAdapter(adapter);
        // Works like the new-items grid, but reads from the hot-sale list data.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try{
                    if(data!=null && data.size()>position){
                        GoodsListModel.Goods temp = data.get(position);
                        if(temp!=null){
                            IntentUtil.startActivity(activity, GoodsDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK,"id",temp.goodsID);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        // A pull reloads all three sections at once. Each reply calls sv.onRefreshComplete, so the
        // indicator stops at the first reply, not the last.
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initViewHideOrShow();
                reqBannerImage();
                reqMerchant(0);//热销
                reqMerchant(1);//新品上下街
            }
        });
    }

    private void initViewHideOrShow(){
        if(UserInfo.getInstance().isLogin() && UserInfo.getInstance().isHasPersoanlData() && userAbstractModel!=null){

        }
    }
    @Override
    public void initActionBar(){
        super.initActionBar();
        actionBar.setTitle("优良宝商城");
        actionBar.setFocusable(true);
        actionBar.setFocusableInTouchMode(true);
        actionBar.requestFocus();
    }

    private void initBanner(){
        //本地图片例子
        ArrayList<Integer> localImages = new ArrayList<>();
        localImages.add(R.drawable.ic_empty);
        convenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                },localImages)
                .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The size check matters because the placeholder page is shown while
                        // netImages is still empty.
                        if(netImages.size()>0){
                            LogUtil.e("aaa","点击图片:"+netImages.get(position));
                        }
                    }
                });
    }

    /**
     * Fetches banners of kind "9" and splits them by areaID. Every "10" entry goes to the carousel
     * in response order, and the first "9" entry with a non-empty image URL goes to sdv; later "9"
     * entries are ignored. For example, areas [10, 9 with no image, 9 with URL A, 10] give a
     * two-page carousel and sdv showing A.
     */
    private void reqBannerImage(){
        BussinessReq.bannerByKind("9", new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                sv.onRefreshComplete();
                LogUtil.e("aaa","返回结果:"+result.data);
                totalImages = JSON.parseArray(result.data,BannerModel.class);
                netImages.clear();
                for (int i=0;i<totalImages.size();i++){
                    if(totalImages.get(i).areaID.equals("10")){
                        netImages.add(totalImages.get(i));
                    }
                }
                for(int i=0;i<totalImages.size();i++){
                    if(totalImages.get(i).areaID.equals("9")){
                        if(!TextUtils.isEmpty(totalImages.get(i).images.image)){
                            Uri uri = Uri.parse(totalImages.get(i).images.image);
                            sdv.setImageURI(uri);
                            break;
                        }
                    }
                }
                // Setting network holders here discards the local placeholder page, and autoplay
                // then restarts with a 4000 ms interval.
                convenientBanner.setPages(
                        new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView(getActivity());
                            }
                        }, netImages);
                if(convenientBanner!=null){
                    convenientBanner.startTurning(4000);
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
    //type: 0:热销；1:上下街；
    private void reqMerchant(final int type){
        // Requests the first page of six goods, passing the type as the string "0" or "1" and the
        // other filters as empty strings. Only a reply whose totalCount is above zero replaces a
        // list; with zero, the grid keeps its previous items. Type 0 fills data for the hot-sale
        // grid, and any other type fills goodData for the new-items grid.
        BussinessReq.queryGoods("", "", "", 1, 6, "" + type, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                sv.onRefreshComplete();
                LogUtil.e("aaa","返回结果:"+result.data);
                GoodsListModel model = JSON.parseObject(result.data,GoodsListModel.class);
                int totalCount = model.totalCount;
                if(totalCount>0){
                if(type==0){
                    data.clear();
                    data.addAll(model.goodses);
                    adapter.notifyDataSetChanged();
                }else{
                    goodData.clear();
                    goodData.addAll(model.goodses);
                    goodAdapter.notifyDataSetChanged();
                    }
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
    /**
     * @Description 点击事件
     * @param v
     *
     */
    @Override
    public void onClick(View v) {
        try{
            // The three tiles for local purchase, flash sale and the prize draw all open
            // NoneActivity. Both hot-sale "more" links open the goods list with type "0" and
            // new_more uses "1", matching the type codes used by reqMerchant.
            switch (v.getId()) {
                case R.id.tv_localpurchase://本地采购
                    IntentUtil.startActivity(activity, NoneActivity.class);
                    break;
                case R.id.tv_secondskill://限时秒杀
                    IntentUtil.startActivity(activity, NoneActivity.class);
                    break;
                case R.id.tv_indiana://夺宝
                    IntentUtil.startActivity(activity, NoneActivity.class);
                    break;
                case R.id.tv_totalclassification://全部分类
                    IntentUtil.startActivity(activity,TotalClassificationActivity.class);
                    break;
                case R.id.new_more:
                    IntentUtil.startActivity(activity, GoodsListActivity.class, 0, "type", "1");
                    break;
                case R.id.hot_more:
                    IntentUtil.startActivity(activity, GoodsListActivity.class, 0, "type", "0");
                    break;
                case R.id.hot_more_bottom:
                    IntentUtil.startActivity(activity, GoodsListActivity.class, 0, "type", "0");
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * @Description 跳转到登录
     *
     */
    private void goLogin(){
        IntentUtil.startActivity(activity, LoginActivity.class);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        try{
            // Autoplay resumes each time the fragment becomes visible and is stopped in
            // onUserInvisible, so the carousel only turns while it is shown.
            if(convenientBanner !=null){
                convenientBanner.startTurning(4000);
            }
            initViewHideOrShow();
            // The summary is fetched once per login. After a successful load, userAbstractModel
            // is non-null and the request is not repeated until a logout clears it.
            if(UserInfo.getInstance().isLogin() && userAbstractModel==null){
                reqUserAbstract();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        try{
            if(convenientBanner!=null)
                convenientBanner.stopTurning();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * @Description 获取用户摘要信息
     *
     */
    private void reqUserAbstract(){
        // On success, the raw JSON is parsed into userAbstractModel and also saved under
        // "PersonalData" before UserInfo.initPersoanlData() runs. A failure leaves
        // userAbstractModel null, so the next onUserVisible requests the summary again.
        BussinessReq.userAbstract(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                LogUtil.e("aaa","返回结果:"+result.data);
                userAbstractModel = JSON.parseObject(result.data, UserAbstractModel.class);
                PreferencesUtil.saveStringData("PersonalData", result.data);
                UserInfo.getInstance().initPersoanlData();
                initViewHideOrShow();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                toast(result.msg);
            }
        });
    }
    /**
     * @Description EventBus的注销
     *
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        // This pairs with the registration in the constructor.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(LogoutEvent event) {
        LogUtil.e("***","收到注销事件");
        // The next login fetches its own user's summary.
        userAbstractModel = null;
        initViewHideOrShow();
    }
}
