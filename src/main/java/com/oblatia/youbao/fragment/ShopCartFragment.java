/*
 * Shows the shopping cart kept in preferences, where a flag says whether a cart exists and a
 * stored object holds the list. initData reloads that list into the fragment's field and the
 * adapter and picks the list or the empty page, and it runs on first view, on becoming visible or
 * unhidden, and on each UpDateShopCartEvent. Adapter callbacks report selection changes, and the
 * fragment uses them to rebuild the total and the checkout list. payFlags switches the bottom
 * button between checkout, which opens the order screen with the selected items, and edit mode,
 * where it deletes them. Hiding, leaving, quantity edits and finishing edit mode write the list
 * back.
 */
package com.oblatia.youbao.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.UpDateShopCartEvent;
import com.oblatia.youbao.activity.business.GoodsDetailActivity;
import com.oblatia.youbao.activity.business.GoodsOrderActivity;
import com.oblatia.youbao.adapter.ShopCartAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.datamodel.ShopCartModel;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车
 * Use the {@link ShopCartFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShopCartFragment extends FragmentBase implements View.OnClickListener {

    /**
     * The fragment's working copy of the cart. initData replaces it with the stored object each
     * time, and every save writes this list back, so changes made through it persist.
     */
    private List<ShopCartModel.CartlistBean> mAllOrderList = new ArrayList<>();

    private ImageView back;
    private TextView editor, tvShopCartSelect, tvShopCartSubmit, tv_shopcart_totalprice;//编辑 全选 结算 总价
    /**
     * Sum of price times count over the selected items, rebuilt by the refresh callback. For
     * selected items priced "12.5" with count 2 and "3" with count 1, it is 28.0.
     */
    private double mGoPayTotalPrice;
    private RecyclerView rlvShopCart, rlvHotProducts;//商品列表 热卖商品
    private LinearLayout layout_none, llPay;//购物车为空时 结算栏
    private RelativeLayout layout_total_price;//总价
    private ShopCartAdapter mShopCartAdapter;//商品列表
    private View viewL;//分隔线
    /**
     * Tracks the select-all state. The select-all click flips it, and the adapter's refresh
     * callback overwrites it.
     */
    private boolean mSelect;//文字选择转换
    private ArrayList<ShopCartModel.CartlistBean> mGoPayList = new ArrayList<>();//选中商品的集合
    private int mCount; //要获取的商品数量
    private int mPosition; //位置
    /**
     * 1 when the arguments carry a "shopCart" key, which makes the back button visible. initData
     * reapplies the back button's visibility from this value.
     */
    private int flags = 0;
    /**
     * 0 is checkout mode and 1 is edit mode, in which the submit button deletes. initData and
     * hiding reset it to 0.
     */
    private int payFlags = 0;

    /**
     * Showing reloads the cart. Hiding leaves edit mode, resets each item's two status fields and
     * saves, so the next load starts in the normal layout.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("saeghregry", "hidden" + "   " + hidden);
        if (!hidden) {
            initData();
        }else{
            payFlags = 0;
        if (mAllOrderList != null) {
            for (int i = 0; i < mAllOrderList.size(); i++) {
                mAllOrderList.get(i).setSingleStatus(0);
                mAllOrderList.get(i).setStatus(0);
            }
        }
        PreferencesUtil.savaObject(PreferenceConstants.SHOP_CART_DATA, mAllOrderList);
    }
    }

    /**
     * Leaving for another screen saves the list as it stands, and coming back shows the stored
     * cart again, with whatever that screen (a goods detail, say) added to it.
     */
    @Override
    public void onUserInvisible() {
        // The hidden case needs no save here, because onHiddenChanged already saved when the
        // fragment was hidden.
        if (!isHidden()) {
            PreferencesUtil.savaObject(PreferenceConstants.SHOP_CART_DATA, mAllOrderList);
        }
    }

    @Override
    public void onUserVisible() {
        if (!isHidden()) {
            initData();
        }
    }

    /**
     * Creates the fragment without arguments, so flags stays 0 and the back button stays hidden.
     */
    public static Fragment newInstance() {
        ShopCartFragment fragment = new ShopCartFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.shop_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //编辑
        editor = (TextView) view.findViewById(R.id.editor);
        editor.setOnClickListener(this);
        //返回
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);
        //全选
        tvShopCartSelect = (TextView) view.findViewById(R.id.tv_shopcart_addselect);
        //总价
        tv_shopcart_totalprice = (TextView) view.findViewById(R.id.tv_shopcart_totalprice);
        //空页面
        layout_none = (LinearLayout) view.findViewById(R.id.layout_none);
        //商品列表
        rlvShopCart = (RecyclerView) view.findViewById(R.id.rlv_shopcart);
        //去结算
        llPay = (LinearLayout) view.findViewById(R.id.ll_pay);
        //总价
        layout_total_price = (RelativeLayout) view.findViewById(R.id.layout_total_price);
        //分隔线
        viewL = view.findViewById(R.id.view);
        //结算
        tvShopCartSubmit = (TextView) view.findViewById(R.id.tv_shopcart_submit);
        tvShopCartSubmit.setOnClickListener(this);
        // Only the presence of the key matters. Its value is never read.
        if (getArguments() != null) {
            if (getArguments().containsKey("shopCart")) {
                flags = 1;
                back.setVisibility(View.VISIBLE);
            } else {
                flags = 0;
                back.setVisibility(View.GONE);
            }
        } else {
            flags = 0;
            back.setVisibility(View.GONE);
        }

        rlvShopCart.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with the empty field list. initData later hands it the stored list
        // through setData.
        mShopCartAdapter = new ShopCartAdapter(activity, mAllOrderList);
        rlvShopCart.setAdapter(mShopCartAdapter);
        //删除后 列表为空时显示空页面
        mShopCartAdapter.setOnDeleteClickListener(new ShopCartAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int position, int cartid) {
                // Once the fragment's list is empty, the page switches to the empty layout and
                // IS_SHOP_CART drops to 0, so later calls to initData take the no-data branch.
                if (null == mAllOrderList || mAllOrderList.size() == 0) {
                    llPay.setVisibility(View.GONE);
                    editor.setVisibility(View.GONE);
                    layout_none.setVisibility(View.VISIBLE);
                    rlvShopCart.setVisibility(View.GONE);
                    PreferencesUtil.saveIntData(PreferenceConstants.IS_SHOP_CART, 0);

                }
            }
        });
        //编辑数量之后 更新
        mShopCartAdapter.setOnEditClickListener(new ShopCartAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position, int cartid, int count) {
                mCount = count;
                mPosition = position;

                // Saves the whole list so a changed quantity survives a reload.
                PreferencesUtil.savaObject(PreferenceConstants.SHOP_CART_DATA, mAllOrderList);
            }
        });
        //商品选择 刷新总价
        mShopCartAdapter.setResfreshListener(new ShopCartAdapter.OnResfreshListener() {
            @Override
            public void onResfresh(boolean isSelect) {
                mSelect = isSelect;
                if (isSelect) {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.xuanze02);
                    tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);

                } else {

                    Drawable drawable1 = getResources().getDrawable(R.drawable.xuanze);
                    tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                }
                // Totals and mGoPayList are only rebuilt outside edit mode (payFlags 0). The
                // submit button later relies on whatever the last rebuild left in mGoPayTotalPrice
                // and mGoPayList.
                if (payFlags == 0) {
                    double mTotalPrice = 0;  //总价
                    int mTotalNum = 0; //数量
                    mGoPayTotalPrice = 0;
                    mGoPayList.clear();
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        //已选
                        if (mAllOrderList.get(i).getIsSelect()) {
                            // The price is a string, and a value Double.parseDouble cannot read
                            // throws here. mTotalNum counts selected lines, not units, so one line
                            // with count 3 adds 1 to the number shown on the button.
                            double parseDouble = Double.parseDouble(mAllOrderList.get(i).getPrice());
                            mTotalPrice += parseDouble * (mAllOrderList.get(i).getCount());
                            mTotalNum++;
                            mGoPayList.add(mAllOrderList.get(i));
                        }
                    }
                    mGoPayTotalPrice = mTotalPrice;
                    Spanny spanny = new Spanny();
                    spanny.append("合计：", new ForegroundColorSpan(ResUtil.getColor(R.color.dark_gray)));
                    // The price is appended with Java's default double text, so a total of 28
                    // shows as "￥28.0".
                    spanny.append("￥" + mTotalPrice, new ForegroundColorSpan(ResUtil.getColor(R.color.yellow_top_color)));
                    tv_shopcart_totalprice.setText(spanny);
                    tvShopCartSubmit.setText("结算(" + mTotalNum + ")");
                }
            }
        });
        // 全选  更新总价
        tvShopCartSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles every item's select and shopSelect flags together, then redraws the
                // list.
                mSelect = !mSelect;
                if (mSelect) {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.xuanze02);
                    tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setSelect(true);
                        mAllOrderList.get(i).setShopSelect(true);
                    }
                } else {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.xuanze);
                    tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setSelect(false);
                        mAllOrderList.get(i).setShopSelect(false);
                    }
                }
                mShopCartAdapter.notifyDataSetChanged();
            }
        });

        //商品点击 进入详情
        mShopCartAdapter.setOnItemClickListener(new ShopCartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the clicked item's goods ID, passed under the "id"
                // key.
                IntentUtil.startActivity(activity, GoodsDetailActivity.class, 0, "id", mAllOrderList.get(position).getGoodsID());
            }
        });

        // Registration here is paired with the unregister in onDestroy, not onDestroyView.
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    //数据
    private void initData() {
        // Every reload resets the screen to checkout mode, whatever mode was active before.
        if (flags == 0) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        payFlags = 0;
        editor.setText("编辑");
        layout_total_price.setVisibility(View.VISIBLE);
        viewL.setVisibility(View.GONE);
        tvShopCartSubmit.setText("结算");
        //有数据
        if (PreferencesUtil.getIntData(activity, PreferenceConstants.IS_SHOP_CART, 0) == 1) {
            // The cast is unchecked. A stored object of another type fails only when its items are
            // used inside the try below.
            mAllOrderList = (List<ShopCartModel.CartlistBean>) PreferencesUtil.getObject(PreferenceConstants.SHOP_CART_DATA);

            // Any exception while preparing the list sets IS_SHOP_CART to 0, so the next load
            // shows the empty page.
            try {
                if (null == mAllOrderList || mAllOrderList.size() == 0) {
                    // An empty stored list only disables the submit button. View visibility stays
                    // as it was.
                    tvShopCartSubmit.setEnabled(false);
                } else {
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setSingleStatus(0);
                        mAllOrderList.get(i).setStatus(0);
                    }
                    tvShopCartSubmit.setEnabled(true);
                    // Shop group heads must be marked before the adapter receives the list.
                    isSelectFirst(mAllOrderList);
                    mShopCartAdapter.setData(mAllOrderList);
                    mShopCartAdapter.notifyDataSetChanged();
                    llPay.setVisibility(View.VISIBLE);
                    editor.setVisibility(View.VISIBLE);
                    rlvShopCart.setVisibility(View.VISIBLE);
                    layout_none.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                PreferencesUtil.saveIntData(PreferenceConstants.IS_SHOP_CART, 0);
                e.printStackTrace();
            }

            //没数据
        } else {
            mShopCartAdapter.setData(new ArrayList<ShopCartModel.CartlistBean>());
            mShopCartAdapter.notifyDataSetChanged();
            layout_none.setVisibility(View.VISIBLE);
            rlvShopCart.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
            editor.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the first item of each run of equal shopId with isFirst 1 and the items that follow it
     * with 2. Only adjacent items group together, so shops A,A,B,A give 1,2,1,1. An empty list is
     * left untouched.
     */
    public static void isSelectFirst(List<ShopCartModel.CartlistBean> list) {
        if (list.size() > 0) {
            list.get(0).setIsFirst(1);
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).getShopId().equals(list.get(i - 1).getShopId())) {
                    list.get(i).setIsFirst(2);
                } else {
                    list.get(i).setIsFirst(1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.editor://编辑

                // Both entering and leaving edit mode clear every selection and reset the
                // select-all icon. This prevents a checkout selection from carrying into deletion.
                Drawable drawable1 = getResources().getDrawable(R.drawable.xuanze);
                tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                if (payFlags == 0) {//不是编辑模式
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        // Status 1 marks items for edit mode, and leaving edit mode sets it back
                        // to 0.
                        mAllOrderList.get(i).setStatus(1);
                        mAllOrderList.get(i).setSingleStatus(0);
                        mAllOrderList.get(i).setSelect(false);
                        mAllOrderList.get(i).setShopSelect(false);
                    }
                    payFlags = 1;
                    editor.setText("完成");
                    layout_total_price.setVisibility(View.GONE);
                    viewL.setVisibility(View.VISIBLE);
                    tvShopCartSubmit.setText("删除");
                } else {//编辑模式
                    payFlags = 0;
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setStatus(0);
                        mAllOrderList.get(i).setSingleStatus(0);
                        mAllOrderList.get(i).setSelect(false);
                        mAllOrderList.get(i).setShopSelect(false);
                    }
                    editor.setText("编辑");
                    layout_total_price.setVisibility(View.VISIBLE);
                    viewL.setVisibility(View.GONE);
                    tvShopCartSubmit.setText("结算");
                    // Deletions made in edit mode reach storage through this save or through the
                    // lifecycle saves.
                    PreferencesUtil.savaObject(PreferenceConstants.SHOP_CART_DATA, mAllOrderList);
                }
                mShopCartAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_shopcart_submit:
                if (payFlags == 0) {
                    // A zero total, whether from no selection or zero-priced items, leaves the
                    // order screen closed. The list and total used here are the ones the last
                    // refresh callback left.
                    if (mGoPayTotalPrice > 0) {
                        Intent intent = new Intent(activity, GoodsOrderActivity.class);
                        intent.setFlags(0);
                        intent.putExtra("totalPrice", mGoPayTotalPrice);
                        intent.putExtra("goodsList", mGoPayList);
                        activity.startActivity(intent);
                    }
                } else {
                    // Removes every selected item in place.
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        if (mAllOrderList.get(i).getIsSelect()) {
                            mAllOrderList.remove(i);
                            // stay on this index, the next item has moved into it
                            i--;
                        }
                    }
                    // When the last item was deleted, IS_SHOP_CART is cleared and the empty layout
                    // is shown.
                    if (null == mAllOrderList || mAllOrderList.size() == 0) {
                        PreferencesUtil.saveIntData(PreferenceConstants.IS_SHOP_CART, 0);
                        layout_none.setVisibility(View.VISIBLE);
                        llPay.setVisibility(View.GONE);
                        editor.setVisibility(View.GONE);
                        rlvShopCart.setVisibility(View.GONE);
                    }
                    mShopCartAdapter.notifyDataSetChanged();
                }

                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The unregister is paired with the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Another screen can post this event to make the cart reload from storage.
     */
    @Subscribe
    public void onEvent(UpDateShopCartEvent event) {
        initData();
    }
}
