/*
 * Runs the personal-center screen: it inflates the layout, binds every row and button to one click
 * handler, and shows either a logged-in or logged-out header plus role-dependent sections. Account
 * data flows from BussinessReq.userAbstract into userAbstractModel, is cached in preferences,
 * passed on to UserInfo, and then rendered by initViewHideOrShow. A reload happens when the view
 * is created, on pull-to-refresh, on becoming visible with no data loaded, and on every
 * UpdateEvents received through EventBus. Logout and a successful return from account management
 * clear the model and re-render. Most click targets require login and otherwise open the login
 * screen.
 */
package com.oblatia.youbao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.ScanQRCodeActivity;
import com.oblatia.youbao.activity.ShenheguanliActivity;
import com.oblatia.youbao.activity.ShenhejiluActivity;
import com.oblatia.youbao.activity.TuijianListActivity;
import com.oblatia.youbao.activity.WodedingdanActivity;
import com.oblatia.youbao.activity.WodezhanghuActivity;
import com.oblatia.youbao.activity.ZichanjiluActivity;
import com.oblatia.youbao.activity.address.UpdateEvents;
import com.oblatia.youbao.activity.login.LoginActivity;
import com.oblatia.youbao.activity.login.RegisterActivity;
import com.oblatia.youbao.activity.personal.AccountManagerActivity;
import com.oblatia.youbao.activity.personal.AssetsOffActivity;
import com.oblatia.youbao.activity.personal.BankManagementActivity;
import com.oblatia.youbao.activity.personal.BusinessSingleActivity;
import com.oblatia.youbao.activity.personal.CodeActivity;
import com.oblatia.youbao.activity.personal.GivingPointsActivity;
import com.oblatia.youbao.activity.personal.PerformanceStatisticsActivity;
import com.oblatia.youbao.activity.personal.PointsActivity;
import com.oblatia.youbao.activity.personal.PointsDetailsActivity;
import com.oblatia.youbao.activity.personal.RechargeActivity;
import com.oblatia.youbao.activity.personal.RedPacketListActivity;
import com.oblatia.youbao.activity.personal.RoleApplyActivity;
import com.oblatia.youbao.activity.personal.SalaryManagementActivity;
import com.oblatia.youbao.activity.personal.SettingActivity;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.UpdateModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DeviceInfoUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 个人中心
 */
public class GerenzhongxinFragment extends FragmentBase implements View.OnClickListener {
    private View layout_setting;// 设置
    private View layout_head_notlogin;// 头部未登录
    private View layout_head_login;// 头部已登录
    private View tv_register;// 注册
    private View tv_wodechongzhi;// 我的充值
    private View tv_wodedingdan;//我的订单
    private View tv_jifenduihuan;//积分兑换
    private View tv_shangjiazuodan;//商家做单
    private View tv_login;// 登录
    private View tv_saoyisao;//扫一扫
    /**
     * Shows the avatar URI from the model, or a bundled resource when the model has none.
     */
    private SimpleDraweeView sdv_avatar;
    /**
     * Role, balance, score, name and mobile texts are written only when userAbstractModel is
     * non-null, so they keep their last values after the model is cleared.
     */
    private TextView tv_role;
    private TextView tv_balance;
    private TextView tv_score;
    private TextView tv_name;
    private TextView tv_mobile;
    /**
     * Made visible only in the isAreaManager and isAM branches of initViewHideOrShow; every other
     * branch hides it.
     */
    private View layout_manager;
    /**
     * Visible for the isCustomerManager, isAreaManager, isCM and isAM branches; hidden for
     * ordinary users, merchants and the fallback case.
     */
    private View layout_performance;


    private View layout_detail;
    /**
     * layout_shangjia is hidden for ordinary users, the fallback role and logged-out users, and
     * shown in every other role branch.
     */
    private View layout_normal, layout_shangjia;
    private View layout_erweima;//二维码
    private View layout_jiaoseshenqing;//角色申请
    private View layout_zhanghuguanli;//账户管理
    private View layout_jifenmingxi;//积分明细
    private View layout_tuijianma;//推荐码
    private View layout_tuijianlist;//推荐列表
    private View layout_songjifen;//送积分
    private View layout_bank;//银行卡管理
    private View layout_zhuanchuzichan;//转出资产
    private View layout_zichanjilu;//资产记录
    private View layout_shenheguanli;//审核管理
    private View layout_shenhejilu;//审核记录
    private View layout_gongziguanli;//工资管理
    private View layout_exit;// 退出
    private View layout_check_version;//检测版本
    /**
     * Pull-to-refresh container; both reqUserAbstract callbacks call onRefreshComplete on it, so
     * it must be assigned before the first request is sent.
     */
    private PullToRefreshScrollView sv;
    private View layout_referees;//我的推荐人
    private View layout_red_packet_list;
    /**
     * Null until the first successful userAbstract response, and reset to null on logout and after
     * account management returns OK. While it is null, onUserVisible refetches it, and click
     * branches that read it throw into onClick's catch block.
     */
    private UserAbstractModel userAbstractModel = null;// 账户基本信息

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state.
     */
    public GerenzhongxinFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back anywhere in
     * this class.
     */
    public static Fragment newInstance() {
        GerenzhongxinFragment fragment = new GerenzhongxinFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gerenzhongxin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initViewHideOrShow dereferences the fields it assigns.
        initView(view);
        initViewHideOrShow();
        // Looked up after the first render but before any reqUserAbstract call, whose callbacks
        // use sv.
        sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When logged out there is nothing to load, so the refresh is ended at once to
                // keep the spinner from staying on screen.
                if (UserInfo.getInstance().isLogin()) {
                    reqUserAbstract();
                } else {
                    sv.onRefreshComplete();
                }

            }
        });

        // First load for a logged-in user. Until it succeeds, only the header swap and the exit
        // row reflect the login state.
        if (UserInfo.getInstance().isLogin()) {
            reqUserAbstract();
        }
        // Registered here and unregistered in onDestroy. Each UpdateEvents posted while registered
        // triggers a reload.
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Finds each view in the inflated layout and registers this fragment as the click listener for
     * every tappable row, so every tap is routed through onClick by view id. It must complete
     * before any render, because initViewHideOrShow and onClick use these fields without null
     * checks.
     */
    private void initView(View view) {
        layout_setting = view.findViewById(R.id.layout_setting);
        layout_head_notlogin = view.findViewById(R.id.layout_head_notlogin);
        layout_head_login = view.findViewById(R.id.layout_head_login);
        tv_wodechongzhi = view.findViewById(R.id.tv_wodechongzhi);
        tv_wodedingdan = view.findViewById(R.id.tv_wodedingdan);
        tv_jifenduihuan = view.findViewById(R.id.tv_jifenduihuan);
        tv_shangjiazuodan = view.findViewById(R.id.tv_shangjiazuodan);
        tv_login = view.findViewById(R.id.tv_login);
        tv_register = view.findViewById(R.id.tv_register);
        tv_saoyisao = view.findViewById(R.id.tv_saoyisao);
        sdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        tv_role = (TextView) view.findViewById(R.id.tv_role);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);

        layout_detail = view.findViewById(R.id.layout_detail);
        layout_normal = view.findViewById(R.id.layout_normal);
        layout_shangjia = view.findViewById(R.id.layout_shangjia);
        layout_manager = view.findViewById(R.id.layout_manager);
        layout_erweima = view.findViewById(R.id.layout_erweima);
        layout_jiaoseshenqing = view.findViewById(R.id.layout_jiaoseshenqing);
        layout_zhanghuguanli = view.findViewById(R.id.layout_zhanghuguanli);
        layout_jifenmingxi = view.findViewById(R.id.layout_jifenmingxi);
        layout_tuijianma = view.findViewById(R.id.layout_tuijianma);
        layout_tuijianlist = view.findViewById(R.id.layout_tuijianlist);
        layout_zhuanchuzichan = view.findViewById(R.id.layout_zhuanchuzichan);
        layout_songjifen = view.findViewById(R.id.layout_songjifen);
        layout_performance = view.findViewById(R.id.layout_performance);
        layout_bank = view.findViewById(R.id.layout_bank);
        layout_referees = view.findViewById(R.id.layout_referees);
        layout_red_packet_list = view.findViewById(R.id.layout_red_packet_list);
        // All listeners point at this fragment; adding a new row needs a listener here and a
        // matching case in onClick, or taps on it do nothing.
        layout_red_packet_list.setOnClickListener(this);
        layout_setting.setOnClickListener(this);
        layout_referees.setOnClickListener(this);
        layout_bank.setOnClickListener(this);
        layout_performance.setOnClickListener(this);
        tv_saoyisao.setOnClickListener(this);
        layout_songjifen.setOnClickListener(this);
        layout_zhuanchuzichan.setOnClickListener(this);
        layout_tuijianma.setOnClickListener(this);
        layout_tuijianlist.setOnClickListener(this);
        layout_jifenmingxi.setOnClickListener(this);
        layout_zhanghuguanli.setOnClickListener(this);
        layout_jiaoseshenqing.setOnClickListener(this);
        layout_erweima.setOnClickListener(this);
        tv_wodechongzhi.setOnClickListener(this);
        tv_wodedingdan.setOnClickListener(this);
        tv_jifenduihuan.setOnClickListener(this);
        tv_shangjiazuodan.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        layout_detail.setOnClickListener(this);
        layout_tuijianma = view.findViewById(R.id.layout_tuijianma);
        layout_zhuanchuzichan = view.findViewById(R.id.layout_zhuanchuzichan);

        // The following rows are looked up and wired individually; each needs a case in onClick to
        // react to taps.
        layout_zichanjilu = view.findViewById(R.id.layout_zichanjilu);
        layout_zichanjilu.setOnClickListener(this);

        layout_songjifen = view.findViewById(R.id.layout_songjifen);

        layout_shenheguanli = view.findViewById(R.id.layout_shenheguanli);
        layout_shenheguanli.setOnClickListener(this);

        layout_shenhejilu = view.findViewById(R.id.layout_shenhejilu);
        layout_shenhejilu.setOnClickListener(this);

        layout_gongziguanli = view.findViewById(R.id.layout_gongziguanli);
        layout_gongziguanli.setOnClickListener(this);


        layout_exit = view.findViewById(R.id.layout_exit);
        layout_exit.setOnClickListener(this);
        // The version-check row is wired for everyone, because checkVersionUpdate does not depend
        // on login.
        layout_check_version = view.findViewById(R.id.layout_check_version);
        layout_check_version.setOnClickListener(this);


    }

    /**
     * Renders the screen from two inputs: the login flag in UserInfo and the loaded
     * userAbstractModel. Logged out, it shows the not-logged-in header and hides the recharge,
     * merchant-order, merchant and manager sections and the exit row. Logged in, it swaps the
     * headers and shows exit, but fills the text and applies role visibility only when the model
     * is present. For example, a merchant role shows recharge, merchant orders and
     * layout_shangjia, and hides performance and manager.
     */
    private void initViewHideOrShow() {
        if (UserInfo.getInstance().isLogin()) {
            layout_head_notlogin.setVisibility(View.GONE);
            layout_head_login.setVisibility(View.VISIBLE);
            // With a null model, nothing below runs, so role-specific views keep the visibility
            // they had from the previous render.
            if (userAbstractModel != null) {
                if (!TextUtils.isEmpty(userAbstractModel.avatar)) {
                    Uri uri = Uri.parse(userAbstractModel.avatar);
                    sdv_avatar.setImageURI(uri);
                } else {
                    // A fixed drawable resource URI is used as the default avatar when the server
                    // sends an empty avatar string.
                    Uri uri = Uri.parse("res:///2130837740");
                    sdv_avatar.setImageURI(uri);
                }

                // Converted for display by ConstantsUtil; balance and score come from the model's
                // getters rather than its raw fields.
                tv_role.setText(ConstantsUtil.getRoleName(userAbstractModel.role));
                tv_balance.setText(userAbstractModel.getBalance());
                tv_score.setText(userAbstractModel.getScore());

                tv_mobile.setText(userAbstractModel.mobile);
                // Makes the mobile number selectable so the user can long-press and copy it.
                tv_mobile.setTextIsSelectable(true);
                tv_name.setText(userAbstractModel.name);

                // The role checks run in this order and the first match wins. A role matching none
                // of them falls to the last branch, which produces the same visibility as the
                // ordinary branch.
                if (ConstantsUtil.isOrdinary(userAbstractModel.role)) {
                    layout_performance.setVisibility(View.GONE);

                    tv_wodechongzhi.setVisibility(View.GONE);
                    tv_wodedingdan.setVisibility(View.VISIBLE);
                    tv_jifenduihuan.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.GONE);

                    layout_detail.setVisibility(View.VISIBLE);

                    layout_shangjia.setVisibility(View.GONE);
                    layout_manager.setVisibility(View.GONE);

                } else if (ConstantsUtil.isMerchants(userAbstractModel.role)) {
                    layout_performance.setVisibility(View.GONE);

                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                    tv_wodedingdan.setVisibility(View.VISIBLE);
                    tv_jifenduihuan.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.VISIBLE);

                    layout_detail.setVisibility(View.VISIBLE);

                    layout_shangjia.setVisibility(View.VISIBLE);
                    layout_manager.setVisibility(View.GONE);

                } else if (ConstantsUtil.isCustomerManager(userAbstractModel.role)) {
                    layout_performance.setVisibility(View.VISIBLE);

                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                    tv_wodedingdan.setVisibility(View.VISIBLE);
                    tv_jifenduihuan.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.GONE);

                    layout_shangjia.setVisibility(View.VISIBLE);
                    layout_manager.setVisibility(View.GONE);

                    layout_detail.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.GONE);

                    // This is one of only two branches that change the referral-code row, and both
                    // hide it. Nothing in this class makes it visible again, so it stays hidden
                    // for the rest of this view's life even if the role changes.
                    layout_tuijianma.setVisibility(View.GONE);
                } else if (ConstantsUtil.isAreaManager(userAbstractModel.role)) {
                    layout_performance.setVisibility(View.VISIBLE);

                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                    tv_wodedingdan.setVisibility(View.VISIBLE);
                    tv_jifenduihuan.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.GONE);

                    layout_detail.setVisibility(View.VISIBLE);

                    layout_shangjia.setVisibility(View.VISIBLE);
                    layout_manager.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.GONE);

                    // Area managers also lose the referral-code row, just as customer managers do
                    // above.
                    layout_tuijianma.setVisibility(View.GONE);
                } else if (ConstantsUtil.isCM(userAbstractModel.role)) {
                    layout_performance.setVisibility(View.VISIBLE);

                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                    tv_wodedingdan.setVisibility(View.VISIBLE);
                    tv_jifenduihuan.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.VISIBLE);

                    layout_detail.setVisibility(View.VISIBLE);

                    layout_shangjia.setVisibility(View.VISIBLE);
                    // isCM matches the merchant layout and adds the performance row; isAM below
                    // additionally shows the manager section.
                    layout_manager.setVisibility(View.GONE);

                } else if (ConstantsUtil.isAM(userAbstractModel.role)) {
                    layout_performance.setVisibility(View.VISIBLE);

                    tv_wodechongzhi.setVisibility(View.VISIBLE);
                    tv_wodedingdan.setVisibility(View.VISIBLE);
                    tv_jifenduihuan.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.VISIBLE);

                    layout_detail.setVisibility(View.VISIBLE);

                    layout_shangjia.setVisibility(View.VISIBLE);
                    layout_manager.setVisibility(View.VISIBLE);

                } else {
                    layout_performance.setVisibility(View.GONE);

                    tv_wodechongzhi.setVisibility(View.GONE);
                    tv_wodedingdan.setVisibility(View.VISIBLE);
                    tv_jifenduihuan.setVisibility(View.VISIBLE);

                    tv_shangjiazuodan.setVisibility(View.GONE);

                    layout_detail.setVisibility(View.VISIBLE);

                    layout_shangjia.setVisibility(View.GONE);
                    layout_manager.setVisibility(View.GONE);
                }

            }
            // The exit row is visible whenever the user is logged in, even before the model has
            // loaded.
            layout_exit.setVisibility(View.VISIBLE);
        } else {
            layout_head_notlogin.setVisibility(View.VISIBLE);
            layout_head_login.setVisibility(View.GONE);

            // Only these views are reset when logged out; the order, points-exchange, performance
            // and referral rows keep whatever visibility the last logged-in render gave them.
            tv_wodechongzhi.setVisibility(View.GONE);
            tv_shangjiazuodan.setVisibility(View.GONE);

            // The header detail row stays tappable when logged out; its click routes to the login
            // screen.
            layout_detail.setVisibility(View.VISIBLE);

            layout_shangjia.setVisibility(View.GONE);
            layout_manager.setVisibility(View.GONE);

            layout_exit.setVisibility(View.GONE);
        }

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Sets the title on the action bar prepared by the base class.
        actionBar.setTitle("个人中心");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Almost every case checks UserInfo login first and
        // otherwise calls goLogin. Cases that read userAbstractModel need it to be loaded; if it
        // is not, the resulting exception is caught below and the tap has no visible effect.
        try {
            Intent intent = null;
            switch (v.getId()) {
                // The header area opens the account detail screen when logged in, or the login
                // screen otherwise.
                case R.id.layout_detail://头部详细信息

                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, WodezhanghuActivity.class);
                    } else {
                        goLogin();
                    }

                    break;

                case R.id.tv_login://登录
                    goLogin();
                    break;

                // Registration opens directly, without a login check.
                case R.id.tv_register://注册
                    IntentUtil.startActivity(activity, RegisterActivity.class);
                    break;
                case R.id.tv_wodechongzhi://我的充值
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, RechargeActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.tv_saoyisao://扫一扫
                    // Scanning needs no login; the extra integer argument is handed to IntentUtil
                    // as is.
                    IntentUtil.startActivity(activity, ScanQRCodeActivity.class, 5);
                    break;
                case R.id.tv_jifenduihuan://积分兑换
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, PointsActivity.class);
                    } else {
                        goLogin();
                    }

                    break;
                case R.id.tv_shangjiazuodan://商家做单
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, BusinessSingleActivity.class);
                    } else {
                        goLogin();
                    }
                    break;

                case R.id.tv_wodedingdan://我的订单
                    if (UserInfo.getInstance().isLogin()) {
                        // Passes the current role under the "role" key, so the order screen
                        // receives whatever role the last successful load returned.
                        IntentUtil.startActivity(activity, WodedingdanActivity.class,
                                Intent.FLAG_ACTIVITY_NEW_TASK,
                                "role", userAbstractModel.role);
                    } else {
                        goLogin();
                    }
                    break;

                case R.id.layout_red_packet_list:
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, RedPacketListActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.layout_jifenmingxi://积分明细
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, PointsDetailsActivity.class);
                    } else {
                        goLogin();
                    }
                    break;

                // The QR-code and referral-code rows start the same CodeActivity with identical
                // score, name and mobile extras.
                case R.id.layout_erweima://我的二维码
                    if (UserInfo.getInstance().isLogin()) {
                        Intent intentCode = new Intent(activity, CodeActivity.class);
                        intentCode.putExtra("UserScore", userAbstractModel.getScore());
                        intentCode.putExtra("UserName", userAbstractModel.name);
                        intentCode.putExtra("UserMobile", userAbstractModel.mobile);
                        startActivity(intentCode);
                    } else {
                        goLogin();
                    }
                    break;

                case R.id.layout_jiaoseshenqing://角色申请
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, RoleApplyActivity.class, 0, "role", userAbstractModel.role);
                    } else {
                        goLogin();
                    }

                    break;

                case R.id.layout_zhanghuguanli://账户管理
                    if (UserInfo.getInstance().isLogin()) {
                        intent = new Intent();
                        intent.setClass(activity, AccountManagerActivity.class);
                        // Request code 100 is the value onActivityResult checks to clear and
                        // reload account data after account management finishes.
                        startActivityForResult(intent, 100);
                    } else {
                        goLogin();
                    }

                    break;

                case R.id.layout_tuijianma://我的推荐码
                    if (UserInfo.getInstance().isLogin()) {
                        Intent intentCode = new Intent(activity, CodeActivity.class);
                        intentCode.putExtra("UserScore", userAbstractModel.getScore());
                        intentCode.putExtra("UserName", userAbstractModel.name);
                        intentCode.putExtra("UserMobile", userAbstractModel.mobile);
                        startActivity(intentCode);
                    } else {
                        goLogin();
                    }
                    break;

                case R.id.layout_referees://推荐人
                    if (UserInfo.getInstance().isLogin()) {
                        // Reuses the registration screen, passing the integer 1 to IntentUtil and
                        // the user's own mobile number under "mobile".
                        IntentUtil.startActivity(activity, RegisterActivity.class, 1, "mobile", userAbstractModel.mobile);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.layout_tuijianlist://我的推荐列表
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, TuijianListActivity.class,
                                Intent.FLAG_ACTIVITY_NEW_TASK,
                                "role", userAbstractModel.role);
                    } else {
                        goLogin();
                    }
                    break;

                case R.id.layout_bank://我的银行卡管理
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, BankManagementActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.layout_zhuanchuzichan://转出资产
                    if (UserInfo.getInstance().isLogin()) {
                        // The three asset amounts are turned into strings by concatenation with an
                        // empty string and passed as extras. The call needs both the model and its
                        // asset object to be non-null.
                        IntentUtil.startActivity(activity, AssetsOffActivity.class, 0,
                                "payment", "" + userAbstractModel.asset.paymentForGoods,
                                "commission", "" + userAbstractModel.asset.commission,
                                "balance", "" + userAbstractModel.asset.balance);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.layout_zichanjilu://资产记录
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, ZichanjiluActivity.class);
                    } else {
                        goLogin();
                    }
                    break;

                case R.id.layout_songjifen://积分赠送
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, GivingPointsActivity.class, 0,
                                "role", userAbstractModel.role);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.layout_performance://业绩统计
                    if (UserInfo.getInstance().isLogin()) {
                        // Performance statistics receive the role, so that screen can decide for
                        // itself which figures to show.
                        IntentUtil.startActivity(activity, PerformanceStatisticsActivity.class, 0,
                                "role", userAbstractModel.role);
                    } else {
                        goLogin();
                    }
                    break;

                case R.id.layout_shenheguanli://审核管理
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, ShenheguanliActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.layout_shenhejilu://审核记录
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, ShenhejiluActivity.class);
                    } else {
                        goLogin();
                    }
                    break;

                case R.id.layout_gongziguanli://工资管理
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, SalaryManagementActivity.class);
                    } else {
                        goLogin();
                    }
                    break;

                // Settings also require login; a logged-out tap opens the login screen instead.
                case R.id.layout_setting:
                    if (UserInfo.getInstance().isLogin()) {
                        IntentUtil.startActivity(activity, SettingActivity.class);
                    } else {
                        goLogin();
                    }
                    break;
                case R.id.layout_check_version:
                    // The update check runs for logged-in and logged-out users alike.
                    checkVersionUpdate();
                    break;

                case R.id.layout_exit:
                    // Only opens a confirmation dialog; the actual logout happens in that dialog's
                    // callback.
                    logout();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown by a case is printed and swallowed, so a failed tap leaves the
            // screen unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Opens the login screen; on return, data reloads only through onUserVisible or an
     * UpdateEvents event.
     */
    private void goLogin() {
        IntentUtil.startActivity(activity, LoginActivity.class);
    }

    /**
     * Refetches only when logged in and no model is loaded. Switching back to this tab therefore
     * does not reload each time, but it does reload after logout-then-login or after account
     * management cleared the model.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (UserInfo.getInstance().isLogin()) {
            if (userAbstractModel == null) {
                reqUserAbstract();
            }

        }
    }

    /**
     * Shows a progress dialog and requests the account summary. Both callbacks end the
     * pull-to-refresh and dismiss the dialog, so neither indicator is left running on either
     * outcome. On success the model is replaced and the screen re-rendered; on failure the old
     * model and view stay as they were.
     */
    private void reqUserAbstract() {
        DialogUtil.showProgressDialog(activity, "");
        BussinessReq.userAbstract(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                sv.onRefreshComplete();
                DialogUtil.dismissProgressDialog();
                // result.data is the JSON string for the account summary, parsed with fastjson
                // into the model that every render and click branch reads.
                userAbstractModel = JSON.parseObject(result.data, UserAbstractModel.class);
                // The raw JSON is cached under the "PersonalData" key before
                // UserInfo.initPersoanlData runs, and the view is re-rendered only after both
                // steps.
                PreferencesUtil.saveStringData("PersonalData", result.data);
                UserInfo.getInstance().initPersoanlData();
                initViewHideOrShow();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                sv.onRefreshComplete();
                DialogUtil.dismissProgressDialog();
                // Failure shows the server's message text and leaves the current view state
                // untouched.
                toast(result.msg);
            }
        });
    }

    /**
     * Only RESULT_OK together with request code 100, the account-management launch, clears the
     * model. The re-render then reflects only the login state, and the next onUserVisible call
     * reloads the data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.e("账户管理", requestCode + "--" + resultCode);
            if (requestCode == 100) {
                userAbstractModel = null;
                initViewHideOrShow();
            }
        }
    }

    /**
     * Asks for confirmation first. On confirm it clears the login in UserInfo, drops the cached
     * model, renders the logged-out layout and scrolls the page back to the top.
     */
    private void logout() {

        DialogUtil.showAppLogoutDialog(activity, "您确定退出当前账号?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("sss", "ssss");
                UserInfo.getInstance().exitLogin();
                userAbstractModel = null;
                // The scroll runs after the re-render, so the newly shown logged-out header is
                // what the user sees.
                initViewHideOrShow();
                ((ScrollView) sv.getRefreshableView()).fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    //检查版本更新
    private void checkVersionUpdate() {
        // Asks the server for update info and compares its versionCode with the installed one from
        // DeviceInfoUtil. An update dialog appears when the server value is 0 or larger than the
        // installed value; otherwise a centered toast says the app is current. For example,
        // installed 12 and server 13 gives the dialog, while server 12 gives the toast.
        BussinessReq.reqUpdate(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                LogUtil.e("aaa1", "返回结果:" + result.data);
                final UpdateModel updateModel = JSON.parseObject(result.data, UpdateModel.class);
                int versionCode = DeviceInfoUtil.getVersionCode(activity);
                // A server versionCode of 0 also leads to the update dialog, whatever version is
                // installed.
                if (updateModel.versionCode == 0 || versionCode < updateModel.versionCode) {
                    DialogUtil.showAppDialog(activity, "新版更新", "更新内容:\n" + updateModel.versionDesc, "立即更新", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // ACTION_VIEW with versionAddress as data lets whichever installed app
                            // handles that URI open it, typically a browser for an http link.
                            intent.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(updateModel.versionAddress);
                            intent.setData(url);
                            startActivity(intent);
                        }
                    });
                } else {

                    // A centered toast is built by hand here instead of using the base class's
                    // toast helper.
                    Toast toast = Toast.makeText(getContext(), "已经是最新版本", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // Failure only shows the server message; no retry is attempted.
                toast(result.msg);
            }
        });
    }

    /**
     * Unregistering in onDestroy rather than onDestroyView keeps the subscription across view
     * re-creation, matching the isRegistered guard in onViewCreated.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each UpdateEvents posted while this fragment is registered reloads the account summary, with
     * no login check and no de-duplication of back-to-back events.
     */
    @Subscribe
    public void onEvent(UpdateEvents event) {
        reqUserAbstract();
    }
}
