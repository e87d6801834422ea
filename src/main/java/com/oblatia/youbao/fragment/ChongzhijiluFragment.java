/*
 * Lists the user's recharge records page by page, with pull-down to reload and pull-up for more.
 * Tapping a record either resumes payment through UnionPay or WeChat when it already has a trade
 * number, or opens RechargeActivity for that order. A paid result from onActivityResult marks the
 * tapped record, and a RechargeEvents post reloads from page one. The list, paging counters and
 * tapped index are fields shared by the refresh listener, the request callbacks and the result
 * handlers.
 */
package com.oblatia.youbao.fragment;

import android.content.Intent;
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
import com.oblatia.youbao.activity.address.RechargeEvents;
import com.oblatia.youbao.activity.personal.RechargeActivity;
import com.oblatia.youbao.adapter.ChongzhijiluAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.datamodel.ChongzhijiluModel;
import com.oblatia.youbao.datamodel.RechargeRecordModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.utils.UIUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChongzhijiluFragment extends FragmentBase{
    private PullToRefreshListView lv;
    private List<ChongzhijiluModel.Recharges> data = new ArrayList<>();
    private ChongzhijiluAdapter adapter;

    /**上一次点击的position标记位*/
    private  int flags = 0;
    public static Fragment newInstance(){
        ChongzhijiluFragment f = new ChongzhijiluFragment();
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jifenduihuan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only once the activity exists, because the dialog and the
        // callbacks use it.
        DialogUtil.showProgressDialog(activity, ResUtil.getString(R.string.str_load));
        req();
    }

    private void initView(View view){
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting totalCount to -1 makes req skip its no-more-data check. Resetting
                // currentPage to 1 makes the success callback clear data before adding the new
                // rows.
                currentPage = 1;
                totalCount = -1;
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses currentPage as the last success left it, so this asks for the next page.
                req();
            }
        });
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ChongzhijiluAdapter(activity, data,lv.getRefreshableView(), new AdapterInterface.AdapterCallBack() {
            @Override
            public void callBack(int position, String opertype) {
                flags = position;
                // A non-empty payTradeNo means a trade already exists, so payment resumes directly
                // in its channel. A payMethod other than the two checked does nothing.
                if(data.get(position).payTradeNo != null && !("".equals(data.get(position).payTradeNo))){
                    if (data.get(position).payMethod.equals("Unionpay")) {
                        //正式模式
                        String serverMode = "00";
                        //开启银联钱包
                        UPPayAssistEx.startPay(activity, null, null, data.get(position).payTradeNo, serverMode);
                    }else if(data.get(position).payMethod.equals("TengPayApp")){//微信
                        wxPay(position);
                    }

                }else{
                    // Without a trade number, RechargeActivity gets the order id and the amount as
                    // a string. Contants.RECHARGE is the request code that onActivityResult
                    // checks.
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    intent.setFlags(1);
                    intent.putExtra("orderId",data.get(position).id);
                    intent.putExtra("amount",data.get(position).amount+"");
                    activity.startActivityForResult(intent, Contants.RECHARGE);
                }
            }
        });

        lv.setAdapter(adapter);
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 微信支付
     */
    private void wxPay(int position) {
        // Fetches the WeChat pay parameters for this record's id and builds a PayReq from the
        // parsed response.
        BussinessReq.getWxPay(data.get(position).id, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                RechargeRecordModel recordData = JSON.parseObject(result.data,RechargeRecordModel.class);
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                // The request is sent only when the installed WeChat API level reaches this
                // threshold. Otherwise a toast says the phone is unsupported.
                boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                if(isPaySupported){
                    // Sets a shared static flag before the request is sent.
                    Contants.WECHAT_PAY_FLAG = 1;
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = recordData.partnerid;
                    req.prepayId = recordData.prepayid;
                    // The package value is fixed. Partner, prepay id, nonce, timestamp and sign
                    // all come from the server response.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = recordData.noncestr;
                    req.timeStamp = recordData.timestamp;
                    req.sign = recordData.sign;
                    api.sendReq(req);
                }else{
                    toast("您的手机不支持微信支付！");
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    /**
     * -1 means the total is not yet known. Every successful response overwrites it with the
     * server's count.
     */
    private int totalCount = -1;
    /**
     * Next page number to request, starting at 1 and advanced only after a non-empty successful
     * page.
     */
    private int currentPage = 1;

    private void req() {
        // Stops paging once all records are loaded. For example, with totalCount 25 and pages of
        // 10, three pages leave 25 rows, so the next pull-up only shows the no-more-data toast and
        // ends the refresh without a request.
        if (totalCount != -1 && data.size() >= totalCount) {
            toast(ResUtil.getString(R.string.str_no_moredata));
            DialogUtil.dismissProgressDialog();
            onRefreshComplete();
        } else {
            BussinessReq.chongzhijilu(currentPage, ConstantsUtil.PAGE_SIZE_10, new HttpUtilInterface() {
                @Override
                public void success(int statusCode, ResultModel result) {
                    DialogUtil.dismissProgressDialog();
                    onRefreshComplete();
                    LogUtil.e("aaa","返回结果:"+result.data);
                    ChongzhijiluModel model = JSON.parseObject(result.data,ChongzhijiluModel.class);
                    totalCount = model.totalCount;
                    // A total of 0 clears the list and shows the empty view, and currentPage is
                    // left unchanged.
                    if (totalCount == 0) {
                        setEmptyView();
                    } else {
                        // Page 1 replaces the list and later pages append to it.
                        if (currentPage == 1) {
                            data.clear();
                        }
                        data.addAll(model.recharges);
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

    public void setEmptyView() {
        data.clear();
        adapter.notifyDataSetChanged();
        // The empty view is built from the activity and attached to the pull-to-refresh list.
        lv.setEmptyView(UIUtil.initListEmptyView(activity));
    }

    private void onRefreshComplete() {
        // Posting defers the completion until the current callback returns. This matters in the
        // no-more-data branch, which runs synchronously inside the refresh listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // When both codes equal RECHARGE, the tapped record is marked paid locally without
        // reloading.
        if (resultCode == Contants.RECHARGE && requestCode == Contants.RECHARGE) {
            this.data.get(flags).payStatus = "Paid";
            adapter.notifyDataSetChanged();
        } else if(null != data) {
            String str = data.getExtras().getString("pay_result");
            LogUtil.e("yinlianSuccess",str);
            if (str.equalsIgnoreCase("success")) {
                toast(" 支付成功！ ");
                this.data.get(flags).payStatus = "Paid";
                adapter.notifyDataSetChanged();
            } else if (str.equalsIgnoreCase("fail")) {
                toast(" 支付失败！ ");
            } else if (str.equalsIgnoreCase("cancel")) {
                toast(" 您已取消了本次订单的支付！ ");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /** 充值成功刷新 */
    @Subscribe
    public void onEvent(RechargeEvents arg) {
        // Any event whose flags is not 1 reloads from the first page, with the same reset as
        // pull-down; flags 1 is ignored.
        if(arg.flags != 1){
            currentPage = 1;
            totalCount = -1;
            req();
        }
    }
}
