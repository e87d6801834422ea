/*
 * Shows a confirm-order screen for the goods passed in the launching intent, lets the user pick an
 * address and apply points or commission, creates the order on the server and then pays it.
 * onCreate reads the item list and the goods total, and initview builds the list with an address
 * header and a points footer, sums freight and the points cap, and loads addresses. The confirm
 * button leads through putGoodsData, which creates the order and may trim the stored cart, to
 * dialog, a bottom sheet that shows the server's split of the payment and collects the method and
 * password. payOrder then either finishes at once or hands off to the UnionPay or WeChat SDK,
 * whose results come back through onActivityResult or a WXFinishEvent. EventBus subscriptions
 * registered in onCreate and dropped in onDestroy reload the address and close the screen.
 */
package com.oblatia.youbao.activity.business;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.UpDateShopCartEvent;
import com.oblatia.youbao.activity.address.UpdateEvents;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.activity.personal.ModifyAddressActivity;
import com.oblatia.youbao.adapter.ComfirmOrderAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.Contants;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.GoodsAddressModel;
import com.oblatia.youbao.datamodel.GoodsOrderModel;
import com.oblatia.youbao.datamodel.RechargeModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.ShopCartModel;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.utils.http.PersonReq;
import com.oblatia.youbao.widget.RecycleviewWidget.WrapRecyclerView;
import com.markupartist.android.widget.ActionBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品确认订单
 */
public class GoodsOrderActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Items being ordered, replaced in onCreate by the serialized list from the intent; the
     * adapter, the totals loop and the order payload all read this same list.
     */
    private ArrayList<ShopCartModel.CartlistBean> mGoPayList = new ArrayList<>();
    private ComfirmOrderAdapter scAdapter = null;
    private TextView price;
    private TextView comfirm_btn;

    private RelativeLayout comfirm_layout;
    private TextView consignee;                 //收货人
    private TextView tel;                       //收货人手机号
    private TextView address;                   //收货地址

    /**
     * Its state is kept in pointsFlags; clicking it shows or hides point_layout.
     */
    private ImageView piont_btn;                //积分开关
    private ImageView commission_btn;           //佣金开关
    private TextView points_price;              //抵现积分价格
    private TextView point_total;               //可用积分总额
    private EditText point_num;                 //使用积分额度
    private boolean pointsFlags = false;       //积分开关状态
    private boolean paymentFlags = false;      //货款开关状态
    private boolean commissionFlags = false;   //佣金开关状态

    /**
     * Amounts are in currency units; points count one to one against them, since pointsPrice is
     * subtracted directly from the price.
     */
    private double totalPrice;                  //购物车总金额
    private double pointsPrice = 0.0f;              //积分抵扣金额
    private double freight = 0.0f;          //运费总额
    /**
     * Starts as totalPrice + freight and is lowered by the points typed in; the confirm button
     * refuses to continue while it is negative.
     */
    private double payablePrice;               //实际应付金额
    /**
     * Sum of each item's deduction times its count; the points typed in may not exceed this or the
     * user's score, whichever is smaller.
     */
    private double goodsTotalPoint = 0.0f;         //商品可抵扣积分总额

    private List<GoodsAddressModel> goodsAddress = new ArrayList<GoodsAddressModel>();
    private WrapRecyclerView rlv_goods_order;
    private GoodsOrderModel model;
    /**
     * Stays "" until getAddress finds at least one address, and onClick blocks the order while it
     * is empty.
     */
    private String addressID = "";              //地址ID
    /**
     * Written by the method rows in the payment dialog and sent to the server in payOrder; it also
     * picks which payment SDK is launched.
     */
    private String payFlags = "TengPayApp";     //TengPayApp微信支付   Unionpay银联
    private RechargeModel data;
    private UserAbstractModel userData;
    private Dialog dialog;
    /**
     * Read from preferences in initview; dialog() may set it to false for a large order, and it
     * decides whether payOrder needs a password.
     */
    private boolean payPasswordFlag = false;

    /**
     * Copied from the launching intent's flags; putGoodsData trims the stored shopping cart only
     * when it is 0.
     */
    private int flags = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.goods_order);
        initActionBar();
        // The intent extras must hold "goodsList" as a serializable ArrayList and "totalPrice" as
        // a double; initview reads both.
        flags = getIntent().getFlags();
        mGoPayList = (ArrayList<ShopCartModel.CartlistBean>) getIntent().getExtras().getSerializable("goodsList");
        totalPrice = getIntent().getExtras().getDouble("totalPrice");
        initview();
        // Registered after the views exist, because an UpdateEvents handler calls getAddress,
        // which writes into the header text views.
        EventBus.getDefault().register(this);
    }

    private LinearLayout header;
    private LinearLayout footer;

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("确认订单");
        actionBar.setHomeAction(new LeftAction());
    }

    private void initview() {
        payPasswordFlag = PreferencesUtil.getBooleanData(PreferenceConstants.IS_PASSWORD, false);

        comfirm_btn = (TextView) findViewById(R.id.comfirm_btn);
        comfirm_btn.setOnClickListener(this);

        price = (TextView) findViewById(R.id.price);

        rlv_goods_order = (WrapRecyclerView) findViewById(R.id.rlv_goods_order);
        rlv_goods_order.setLayoutManager(new LinearLayoutManager(activity));
        scAdapter = new ComfirmOrderAdapter(activity, mGoPayList);
        rlv_goods_order.setAdapter(scAdapter);

        header = (LinearLayout) View.inflate(activity, R.layout.confirm_order_head, null);
        // The header holds the delivery address and is the tap target for changing it; the footer
        // below holds the point and commission switches.
        rlv_goods_order.addHeaderView(header);
        comfirm_layout = (RelativeLayout) header.findViewById(R.id.comfirm_layout);
        comfirm_layout.setOnClickListener(this);
        consignee = (TextView) header.findViewById(R.id.consignee);
        tel = (TextView) header.findViewById(R.id.tel);
        address = (TextView) header.findViewById(R.id.address);

        footer = (LinearLayout) View.inflate(activity, R.layout.comfirm_order_footer, null);
        rlv_goods_order.addFooterView(footer);
        piont_btn = (ImageView) footer.findViewById(R.id.piont_btn);
        commission_btn = (ImageView) footer.findViewById(R.id.commission_btn);
        points_price = (TextView) footer.findViewById(R.id.points_price);
        point_total = (TextView) footer.findViewById(R.id.point_total);
        point_num = (EditText) footer.findViewById(R.id.point_num);
        point_layout = (LinearLayout) footer.findViewById(R.id.point_layout);

        commission_btn.setOnClickListener(this);
        piont_btn.setOnClickListener(this);

        userData = UserInfo.getInstance().getPersonalData();
        // Shows the user's full score; the limit on what may be spent is applied later in the text
        // watcher.
        point_total.setText("可用积分余额：" + userData.asset.score);

        // Freight is added once per cart line and not multiplied by count, while deduction is.
        // Example: lines (freight 5, deduction 2, count 3) and (freight 0, deduction 0, count 1)
        // give freight 5 and goodsTotalPoint 6.
        for (int i = 0; i < mGoPayList.size(); i++) {
            freight += mGoPayList.get(i).getFreight();
            goodsTotalPoint += mGoPayList.get(i).getDeduction() * mGoPayList.get(i).getCount();
        }

        // With totalPrice 100 and freight 5 the label shows ￥105.0 until points are typed in.
        payablePrice = totalPrice + freight;
        price.setText("￥" + (totalPrice + freight));

        // Each edit of the point field recomputes pointsPrice and payablePrice and writes them to
        // the footer and price labels.
        point_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    pointsPrice = Double.parseDouble(s.toString());
                    // The cap is the smaller of the user's score and the goods' points total; with
                    // score 50 and goodsTotalPoint 6 it is 6.
                    double minPoint = (userData.asset.score < goodsTotalPoint ? userData.asset.score : goodsTotalPoint);
                    if (pointsPrice <= minPoint) {
                        points_price.setText(s.toString());
                    } else {
                        points_price.setText("" + minPoint);
                        pointsPrice = minPoint;
                        // Writing the clamped value back runs this watcher again with "6.0", which
                        // is within the cap, so the recursion ends after one extra pass.
                        point_num.setText("" + minPoint);
                        toast("超出可使用积分上限");
                    }
                } else {
                    points_price.setText("0");
                    pointsPrice = 0;
                }

                // Example: 100 + 5 - 6 = 99. If the points exceed goods plus freight, e.g. a total
                // of 4 with 6 points, the pay amount is held at 0 and the points shown drop to 4.
                payablePrice = totalPrice + freight - pointsPrice;
                if (pointsPrice > totalPrice + freight) {
                    payablePrice = 0;
                    pointsPrice = totalPrice + freight;
                    points_price.setText("" + pointsPrice);
                }
                price.setText("￥" + payablePrice);


            }
        });

        // Loaded last, after every view the success callback writes into has been found.
        getAddress();
    }

    /**
     * 获取收货地址
     */
    private void getAddress() {
        // The progress dialog is dismissed in both the success and the failure callback.
        DialogUtil.showProgressDialog(this, "");
        PersonReq.getAddress(new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                // The first address returned becomes the order's address; an empty or null list
                // leaves addressID and the header text as they were.
                goodsAddress = JSON.parseArray(result.data, GoodsAddressModel.class);
                if (goodsAddress != null && goodsAddress.size() > 0) {
                    addressID = goodsAddress.get(0).addressID;
                    consignee.setText(goodsAddress.get(0).name);
                    tel.setText(goodsAddress.get(0).mobile);
                    address.setText(goodsAddress.get(0).province + goodsAddress.get(0).city + goodsAddress.get(0).area + goodsAddress.get(0).street);
                }

                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    private LinearLayout point_layout;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_btn:

                // Guards against a negative total or an empty item list before any request is
                // sent.
                if (payablePrice < 0 || mGoPayList == null || mGoPayList.size() == 0) {
                    toast("数据有误，请重新下单");
                    return;
                }

                // The literal text "null" counts as no address, as well as the empty string.
                if (addressID.isEmpty() || addressID.equals("null")) {
                    toast("请选择收货地址");
                    return;
                }
                putGoodsData();
                break;

            case R.id.piont_btn:
                // When the switch goes off, the emptied field resets the points through the
                // watcher, so turning it back on starts from zero.
                if (pointsFlags) {
                    piont_btn.setBackground(getResources().getDrawable(R.drawable.switch_close));
                    // Hiding the point row takes the points out of the order: the emptied field
                    // sets pointsPrice to 0 and the total back to goods plus freight.
                    point_num.setText("");
                    point_layout.setVisibility(View.GONE);
                } else {
                    piont_btn.setBackground(getResources().getDrawable(R.drawable.switch_open));
                    point_layout.setVisibility(View.VISIBLE);
                }

                pointsFlags = pointsFlags ? false : true;
                break;

            case R.id.commission_btn:
                // Only the switch image and commissionFlags change here; the flag takes effect
                // when putGoodsData sends it with the order.
                if (commissionFlags) {
                    commission_btn.setBackground(getResources().getDrawable(R.drawable.switch_close));
                } else {
                    commission_btn.setBackground(getResources().getDrawable(R.drawable.switch_open));
                }
                commissionFlags = commissionFlags ? false : true;
                break;

            case R.id.comfirm_layout:
                // A later UpdateEvents posted on the bus reloads the address through onEvent,
                // which refreshes the header.
                IntentUtil.startActivity(this, ModifyAddressActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * 生成订单
     */
    private void putGoodsData() {

        // Each item becomes an object with goodsID, quantity and merchantId, the shape the order
        // request sends.
        JSONArray jsonData = new JSONArray();
        if (mGoPayList.size() > 0) {
            for (int i = 0; i < mGoPayList.size(); i++) {
                JSONObject js = new JSONObject();
                js.put("goodsID", mGoPayList.get(i).getGoodsID());
                js.put("quantity", mGoPayList.get(i).getCount());
                js.put("merchantId", mGoPayList.get(i).getShopId());
                jsonData.add(js);
            }
        }

        DialogUtil.showProgressDialog(this, "");
        // The server gets the address, the commission switch, the points amount and the items, and
        // replies with the payment split used by dialog().
        BussinessReq.putGoodsData(addressID, commissionFlags, pointsPrice, jsonData, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                // model must be set before dialog() and payOrder run, since both read its amounts
                // and groupId.
                model = JSON.parseObject(result.data, GoodsOrderModel.class);


                // Only for launches whose intent flags were 0, the ordered goods are removed from
                // the cart kept in preferences.
                if (flags == 0) {
                    List<ShopCartModel.CartlistBean> shopCartList = new ArrayList<>();
                    ArrayList<ShopCartModel.CartlistBean> allPayList = (ArrayList<ShopCartModel.CartlistBean>) PreferencesUtil.getObject(PreferenceConstants.SHOP_CART_DATA);
                    // Cart entries are matched to ordered items by goodsID. Example: cart [A, B,
                    // C] with B ordered removes index 1, j goes back to 0, and the loop's
                    // increment makes C the next entry checked.
                    for (int j = 0; j < allPayList.size(); j++) {
                        for (int i = 0; i < mGoPayList.size(); i++) {
                            if (mGoPayList.get(i).getGoodsID().equals(allPayList.get(j).getGoodsID())) {
                                // The next line has moved up into j, so it is looked at next.
                                allPayList.remove(j);
                                j--;
                                break;
                            }
                        }
                    }
                    // An emptied cart also sets IS_SHOP_CART to 0 in preferences.
                    if (allPayList == null || allPayList.size() == 0) {
                        PreferencesUtil.saveIntData(PreferenceConstants.IS_SHOP_CART, 0);
                    }
                    if (allPayList != null) {
                        PreferencesUtil.savaObject(PreferenceConstants.SHOP_CART_DATA, allPayList);
                    }
                    // Subscribers of UpDateShopCartEvent are told the stored cart changed.
                    EventBus.getDefault().post(new UpDateShopCartEvent());
                }

                // The payment sheet opens only after the order exists, because it shows the
                // server's split.
                dialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    /**
     * 更新地址
     */
    @Subscribe
    public void onEvent(UpdateEvents event) {
        // Re-reads the list from the server and shows its first entry again.
        getAddress();
    }

    /**
     * Builds a bottom sheet with two panels: dialog_1 shows the payment split and the confirm
     * button, dialog_2 lists the payment methods; the listeners below switch between them.
     */
    private void dialog() {

        dialog = new Dialog(this, R.style.NobackDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order, null);
        dialog.setContentView(view);

        LinearLayout dialog_1 = (LinearLayout) view.findViewById(R.id.dialog_1);
        TextView final_price = (TextView) view.findViewById(R.id.final_price);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView set = (TextView) view.findViewById(R.id.set);
        TextView comfirm_pay = (TextView) view.findViewById(R.id.comfirm_pay);
        TextView pay_type = (TextView) view.findViewById(R.id.pay_type);
        TextView pay_account = (TextView) view.findViewById(R.id.pay_account);
        RelativeLayout pay_type_layout = (RelativeLayout) view.findViewById(R.id.pay_type_layout);
        TextView password = (TextView) view.findViewById(R.id.password);
        RelativeLayout pay_password_layout = (RelativeLayout) view.findViewById(R.id.pay_password_layout);
        View pay_password_layout_line = view.findViewById(R.id.pay_password_layout_line);
        TextView points_price = (TextView) view.findViewById(R.id.points_price);
        TextView balance_price = (TextView) view.findViewById(R.id.balance_price);
        TextView commission_price = (TextView) view.findViewById(R.id.commission_price);
        TextView payment_price = (TextView) view.findViewById(R.id.payment_price);

        LinearLayout dialog_2 = (LinearLayout) view.findViewById(R.id.dialog_2);
        LinearLayout tv_weixin = (LinearLayout) view.findViewById(R.id.tv_weixin);
        LinearLayout tv_yinlian = (LinearLayout) view.findViewById(R.id.tv_yinlian);
        TextView weixin_sel = (TextView) view.findViewById(R.id.weixin_sel);
        TextView yinlian_sel = (TextView) view.findViewById(R.id.yinlian_sel);

        // Order size up to which no password is asked; when nothing is stored the default -1.0
        // means any positive order needs one.
        float noPassword = PreferencesUtil.getFloatData(PreferenceConstants.NO_PASSWORD_AMOUNT, -1.0f);

        // The five parts the server returned are summed. Example: with a limit of 50, an order of
        // 30 keeps the stored flag, while 80 forces the password row even if IS_PASSWORD was true.
        if (model.payInCash + model.payInScore + model.payInBalance + model.payInCommission + model.payInPaymentForGoods > noPassword) {
            payPasswordFlag = false;
        }

        // Hiding the row means payOrder runs with an empty password and payPasswordFlag true.
        if (payPasswordFlag) {
            pay_password_layout.setVisibility(View.GONE);
            pay_password_layout_line.setVisibility(View.GONE);
        } else {
            pay_password_layout.setVisibility(View.VISIBLE);
            pay_password_layout_line.setVisibility(View.VISIBLE);
        }

        pay_account.setText(userData.mobile);
        final_price.setText("￥" + model.payInCash);
        points_price.setText("￥" + model.payInScore);
        balance_price.setText("￥" + model.payInBalance);
        commission_price.setText("￥" + model.payInCommission);
        payment_price.setText("￥" + model.payInPaymentForGoods);

        // Closing the sheet leaves the order created on the server; the confirm button can open a
        // new sheet for another order.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Switches to the method list and hides the confirm button, so payment cannot start from
        // that panel.
        pay_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_1.setVisibility(View.GONE);
                dialog_2.setVisibility(View.VISIBLE);
                comfirm_pay.setVisibility(View.GONE);
                title.setText("选择付款方式");
            }
        });

        // Choosing WeChat sets payFlags, marks the row and returns to the detail panel with the
        // confirm button shown again.
        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlags = "TengPayApp";
                pay_type.setText("微信");
                dialog_1.setVisibility(View.VISIBLE);
                dialog_2.setVisibility(View.GONE);
                comfirm_pay.setVisibility(View.VISIBLE);
                weixin_sel.setVisibility(View.VISIBLE);
                yinlian_sel.setVisibility(View.GONE);
                title.setText("付款详情");
            }
        });

        // Same as the WeChat row but sets "Unionpay" and moves the check mark.
        tv_yinlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFlags = "Unionpay";
                pay_type.setText("银联");
                dialog_1.setVisibility(View.VISIBLE);
                dialog_2.setVisibility(View.GONE);
                comfirm_pay.setVisibility(View.VISIBLE);
                weixin_sel.setVisibility(View.GONE);
                yinlian_sel.setVisibility(View.VISIBLE);
                title.setText("付款详情");
            }
        });

        comfirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password is required only when the row is shown; otherwise whatever the field
                // holds, usually empty, is sent.
                if (!payPasswordFlag && password.getText().toString().isEmpty()) {
                    toast("请输入支付密码");
                } else {
                    payOrder(password.getText().toString());
                }
            }
        });

        // The width is set after show() so the window exists; it is stretched to the display width
        // and pinned to the bottom edge.
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

    }

    /**
     * 提交订单支付
     *
     * @param payPassword 支付密码
     */
    private void payOrder(String payPassword) {
        DialogUtil.showProgressDialog(this, "");
        // The order is paid by groupId; payPasswordFlag tells the server whether a password comes
        // with it.
        BussinessReq.payOrder(payPasswordFlag, model.groupId, payPassword, payFlags, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();

                data = JSON.parseObject(result.data, RechargeModel.class);

                // stillNeedToPay is compared as the text "true"; any other value means the order
                // is settled without an outside payment, so the screen closes.
                if (data.stillNeedToPay.equals("true")) {

                    if (payFlags.equals("Unionpay")) {
                        String serverMode = "00";
                        // The UnionPay control is started with the server's trade number; its
                        // result arrives in onActivityResult.
                        UPPayAssistEx.startPay(activity, null, null, data.thirdTradeNo, serverMode);

                    } else if (payFlags.equals("TengPayApp")) {

                        // The WeChat API object is created and registered with the app id before
                        // any request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                        api.registerApp("YOUR_WECHAT_APP_ID");

                        // 微信客户端支持支付的最低 API 版本
                        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                        // On an older WeChat client only a toast is shown, and the order stays
                        // unpaid on the server.
                        if (isPaySupported) {
                            Contants.WECHAT_PAY_FLAG = 2;
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            // Partner, prepay id, nonce, timestamp and sign all come from the
                            // server's wxdata, so the client only forwards the signed request.
                            req.partnerId = data.wxdata.partnerid;
                            req.prepayId = data.wxdata.prepayid;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = data.wxdata.noncestr;
                            req.timeStamp = data.wxdata.timestamp;
                            req.sign = data.wxdata.sign;
                            // The outcome is not read here; the screen closes when a WXFinishEvent
                            // arrives.
                            api.sendReq(req);

                        } else {
                            toast("您的手机不支持微信支付！");
                        }
                    }
                } else {
                    toast("支付成功");
                    finish();
                }
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (data == null) {
            // A null result intent is ignored, so the screen stays open without a message.
            return;
        }
        String msg = "";
		/*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String str = data.getExtras().getString("pay_result");

        // The UnionPay control reports "success", "fail" or "cancel" in any case; only success
        // closes the screen, and any other text shows nothing.
        if (str.equalsIgnoreCase("success")) {
            msg = " 支付成功！ ";
            toast(msg);
            finish();
        } else if (str.equalsIgnoreCase("fail")) {
            msg = " 支付失败！ ";
            toast(msg);
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = " 您已取消了本次订单的支付！ ";
            toast(msg);
        }

    }

    @Override
    protected void onDestroy() {
        // The unregister happens here so that every way the screen goes, including the payment
        // events, the back action and a recreation, releases the subscription.
        EventBus.getDefault().unregister(this);
        // The unregister runs before the superclass teardown.
        super.onDestroy();
    }

    /**
     * 微信支付回调
     */
    @Subscribe
    public void onEvent(WXFinishEvent event) {
        // The screen closes on every WXFinishEvent; the event carries no result.
        finish();
    }

    /**
     * Back action for the action bar; it closes the screen the same way the payment events do.
     */
    private class LeftAction extends ActionBar.AbstractAction {
        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }
}
