/*
 * Shows one goods item loaded by id and lets the user add it to a locally stored cart, buy it at
 * once, open the cart or place a call. onCreate and onNewIntent read the "id" extra and call
 * getGoodsDetail, whose success parses the reply into data and calls initView to rebuild the two
 * page fragments inside the DragLayout. The add and buy buttons read data, so until a load
 * succeeds they only show a toast. The cart is kept in preferences as a list of cart beans plus
 * the IS_SHOP_CART flag, and the stored list is read only while that flag is nonzero.
 */
package com.oblatia.youbao.activity.business;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.activity.login.LoginActivity;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.GoodsDetailModel;
import com.oblatia.youbao.datamodel.ResultModel;
import com.oblatia.youbao.datamodel.ShopCartModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.fragment.VerticalFragment1;
import com.oblatia.youbao.fragment.VerticalFragment2;
import com.oblatia.youbao.utils.DialogUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.http.BussinessReq;
import com.oblatia.youbao.utils.http.HttpUtilInterface;
import com.oblatia.youbao.widget.BusinessPop;
import com.oblatia.youbao.widget.DragLayout;
import com.markupartist.android.widget.ActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsDetailActivity extends ActivityBase implements View.OnClickListener{
    /**
     * Null until the first successful load; each later load replaces it, and it is handed whole to
     * both fragments.
     */
    private GoodsDetailModel data;
    private String goodsId;
    private DragLayout draglayout;
    private VerticalFragment1 fragment1;
    private VerticalFragment2 fragment2;
    private TextView tel;
    private TextView shop_cart;
    private TextView add_shopcart;
    private TextView buy_now;
    private FragmentTransaction transaction;

    /**
     * Working copy of the saved cart: on each add it is replaced by the stored list, or by a new
     * empty list when IS_SHOP_CART is 0, and then saved back whole.
     */
    private List<ShopCartModel.CartlistBean> mAllOrderList = new ArrayList<ShopCartModel.CartlistBean>();

    /**
     * Reused for every buy-now tap and cleared first, so the order screen gets exactly one entry.
     */
    private List<ShopCartModel.CartlistBean> singleOrderList = new ArrayList<ShopCartModel.CartlistBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail);
        // Assumes the starting intent has extras; without an "id" key goodsId is null and is still
        // sent with the request.
        goodsId = getIntent().getExtras().getString("id");
        tel = (TextView) findViewById(R.id.tel);
        tel.setOnClickListener(this);
        shop_cart = (TextView) findViewById(R.id.shop_cart);
        shop_cart.setOnClickListener(this);
        add_shopcart = (TextView) findViewById(R.id.add_shopcart);
        add_shopcart.setOnClickListener(this);
        buy_now = (TextView) findViewById(R.id.buy_now);
        buy_now.setOnClickListener(this);
        initActionBar();
        getGoodsDetail();
        // Registered here and unregistered in onDestroy(), so a WXFinishEvent closes this screen
        // while it is open.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new id is loaded into this same instance, and initView then swaps in fresh fragments
        // for it.
        goodsId = intent.getExtras().getString("id");
        getGoodsDetail();
    }

    private void initView(){
        // The old fragments are removed in the same transaction that adds the new pair, so a
        // reload leaves only one fragment in each container.
        transaction = getSupportFragmentManager().beginTransaction();
        if(fragment1 != null){
            transaction.remove(fragment1);
        }
        if(fragment2 != null){
            transaction.remove(fragment2);
        }
        fragment1 = new VerticalFragment1();
        fragment2 = new VerticalFragment2();
        transaction.add(R.id.first, fragment1);
        transaction.add(R.id.second, fragment2);
        // Both fragments share one Bundle that holds the whole model under "goodsData".
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsData", data);
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        // The answer may come after the screen has saved its state (left or in the background).
        transaction.commitAllowingStateLoss();
        // fragment2 builds its content only when the user drags to the next page, not when it is
        // added.
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                fragment2.initView();
            }
        };
        draglayout = (DragLayout) findViewById(R.id.draglayout);
        draglayout.setNextPageListener(nextIntf);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("商品详情");
        actionBar.setHomeAction(new LeftAction());
    }

    /**
     * Each button except the phone one sends a logged-out user to LoginActivity instead of acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_cart:
                if(UserInfo.getInstance().isLogin()) {
                    IntentUtil.startActivity(activity, ShopCartActivity.class);
                }else{
                    IntentUtil.startActivity(activity, LoginActivity.class);
                }
                break;
            case R.id.tel:
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:0000-55550100"));
                // Without the CALL_PHONE permission the click returns without dialing and without
                // asking for the permission.
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                    return;
                }
                startActivity(intent);
                break;
            case R.id.add_shopcart:
                if(UserInfo.getInstance().isLogin()) {
                    if (data != null && data.goodses != null && data.hasGoodses()) {
                        try {
                            // Only the first entry of goodses is used, here and in buy-now.
                            GoodsDetailModel.Goodses goodsesData = data.goodses.get(0);
                            boolean listFlags = false;
                            //获取本地数据
                            if (PreferencesUtil.getIntData(activity, PreferenceConstants.IS_SHOP_CART, 0) != 0) {
                                // Any exception while reading or merging, such as a stored value
                                // that is null or not a list, lands in the catch below.
                                mAllOrderList = (List<ShopCartModel.CartlistBean>) PreferencesUtil.getObject(PreferenceConstants.SHOP_CART_DATA);
                                for(int i=0;i<mAllOrderList.size();i++){
                                    if(goodsesData.goodsID.equals(mAllOrderList.get(i).getGoodsID())){
                                        mAllOrderList.get(i).setCount(mAllOrderList.get(i).getCount() + 1);
                                        listFlags = true;
                                        break;
                                    }
                                }
                                if (!listFlags) {
                                    for (int i = 0; i < mAllOrderList.size(); i++) {
                                        if (goodsesData.getMerchantId().equals(mAllOrderList.get(i).getShopId())) {
                                            ShopCartModel.CartlistBean sb = new ShopCartModel.CartlistBean();
                                            sb.setShopId(goodsesData.getMerchantId());
                                            sb.setGoodsID(goodsesData.goodsID);
                                            sb.setPrice(goodsesData.price);
                                            sb.setFreight(goodsesData.freight);
                                            sb.setDeduction(goodsesData.deduction);
                                            sb.setStatus(0);
                                            sb.setSingleStatus(0);
                                            sb.setDefaultPic(goodsesData.thumbnail);
                                            sb.setProductName(goodsesData.name);
                                            sb.setShopName(goodsesData.getStoreName());
                                            sb.setCount(1);
                                            // Inserting at i shifts the matched entry one place
                                            // right, and the break ends the loop before it can
                                            // visit the shifted list.
                                            mAllOrderList.add(i, sb);
                                            listFlags = true;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                mAllOrderList = new ArrayList<ShopCartModel.CartlistBean>();
                            }

                            ShopCartModel.CartlistBean sb;
                            // Reached when no saved list exists, or when neither the goods nor its
                            // shop matched an entry.
                            if (!listFlags) {
                                sb = new ShopCartModel.CartlistBean();
                                sb.setShopId(goodsesData.getMerchantId());
                                sb.setGoodsID(goodsesData.goodsID);
                                sb.setStatus(0);
                                sb.setSingleStatus(0);
                                sb.setDeduction(goodsesData.deduction);
                                sb.setPrice(goodsesData.price);
                                sb.setFreight(goodsesData.freight);
                                sb.setDefaultPic(goodsesData.thumbnail);
                                sb.setProductName(goodsesData.name);
                                sb.setShopName(goodsesData.getStoreName());
                                sb.setCount(1);
                                mAllOrderList.add(sb);
                            }

                            // IS_SHOP_CART becomes 1 only when the save reports success, so the
                            // next add reads this list back.
                            boolean flags = PreferencesUtil.savaObject(PreferenceConstants.SHOP_CART_DATA, mAllOrderList);
                            if (flags) {
                                PreferencesUtil.saveIntData(PreferenceConstants.IS_SHOP_CART, 1);
                                toast("购物车添加成功");
                            } else {
                                toast("购物车加入失败");
                            }
                        } catch (Exception e) {
                            // Clearing the flag makes the next add start from an empty list
                            // instead of reading the stored one.
                            PreferencesUtil.saveIntData(PreferenceConstants.IS_SHOP_CART, 0);
                            e.printStackTrace();
                            toast("购物车加入失败");
                        }
                    } else {
                        toast("数据获取失败");
                    }
                }else{
                    IntentUtil.startActivity(activity, LoginActivity.class);
                }
                break;
            case R.id.buy_now:
                if(UserInfo.getInstance().isLogin()) {
                    if (data != null && data.goodses != null && data.hasGoodses()) {
                        singleOrderList.clear();
                        // The entry is built with count 1, so the order total equals one unit
                        // price.
                        GoodsDetailModel.Goodses goodsesData = data.goodses.get(0);
                        ShopCartModel.CartlistBean shopL = new ShopCartModel.CartlistBean();
                        shopL.setShopId(goodsesData.getMerchantId());
                        shopL.setGoodsID(goodsesData.goodsID);
                        shopL.setPrice(goodsesData.price);
                        shopL.setFreight(goodsesData.freight);
                        shopL.setDeduction(goodsesData.deduction);
                        shopL.setStatus(0);
                        shopL.setSingleStatus(0);
                        shopL.setDefaultPic(goodsesData.thumbnail);
                        shopL.setProductName(goodsesData.name);
                        shopL.setShopName(goodsesData.getStoreName());
                        shopL.setCount(1);

                        singleOrderList.add(0, shopL);

                        Intent shopCart = new Intent(activity, GoodsOrderActivity.class);
                        // flag 1: the order holds a single goods item
                        shopCart.setFlags(1);
                        // The cast holds because singleOrderList is an ArrayList, which implements
                        // Serializable.
                        shopCart.putExtra("goodsList", (Serializable) singleOrderList);
                        // price is kept as a string and parsed here; e.g. "12.50" gives a
                        // totalPrice of 12.5 for the single item.
                        shopCart.putExtra("totalPrice", Double.parseDouble(goodsesData.price));

                        startActivity(shopCart);
                    } else {
                        toast("数据获取失败");
                    }
                }else{
                    IntentUtil.startActivity(activity, LoginActivity.class);
                }
                break;
        }
    }


    /**
     * Shows a progress dialog first. On success it stores the parsed model and rebuilds the
     * fragments before closing the dialog. On failure it closes the dialog, shows the server
     * message and keeps the previous data.
     */
    public void getGoodsDetail(){
        DialogUtil.showProgressDialog(activity, "");
        BussinessReq.getGoodsDetail(goodsId, new HttpUtilInterface() {
            @Override
            public void success(int statusCode, ResultModel result) {
                data = JSON.parseObject(result.data, GoodsDetailModel.class);
                initView();
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void failure(int statusCode, ResultModel result) {
                DialogUtil.dismissProgressDialog();
                toast(result.msg);
            }
        });
    }

    /**
     * Back icon in the action bar; tapping it finishes the screen.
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

    private class RightAction extends ActionBar.AbstractAction {

        public RightAction() {
            super(R.drawable.saoma02);
        }

        @Override
        public void performAction(View view) {
            new BusinessPop(activity, view);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the bus holds no reference once the screen
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(WXFinishEvent event) {
        finish();
    }
}
