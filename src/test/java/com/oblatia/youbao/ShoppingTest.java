/*
 * Drives the app's shopping screens under Robolectric, asserting what the shop server replies
 * with: goods detail and its picture and parameter pages, search with history, checkout with
 * points and purse, WeChat and UnionPay results, my orders, order detail, refunds and a merchant
 * page. Each test logs in where it needs a user, starts screens through the AppTest helpers and
 * settles or waits before reading views, because replies arrive asynchronously. The private
 * helpers build shared starting points: an open goods detail, a one-line checkout, the pay dialog,
 * the my-orders screen and one of its pager lists. Screens are handed on by taking the next
 * started Intent from the Robolectric shadow and starting its target directly.
 */
package com.oblatia.youbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.activity.MainActivity;
import com.oblatia.youbao.activity.MerchantDetailActivity;
import com.oblatia.youbao.activity.RefundActivity;
import com.oblatia.youbao.activity.WodedingdanActivity;
import com.oblatia.youbao.activity.business.GoodsDetailActivity;
import com.oblatia.youbao.activity.business.GoodsListActivity;
import com.oblatia.youbao.activity.business.GoodsOrderActivity;
import com.oblatia.youbao.activity.business.GoodsOrderDetailActivity;
import com.oblatia.youbao.activity.business.SearchGoodsActivity;
import com.oblatia.youbao.activity.login.LoginActivity;
import com.oblatia.youbao.activity.personal.GoodsRefundActivity;
import com.oblatia.youbao.datamodel.ShopCartModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.fragment.GoodsDetailGraphicFragment;
import com.oblatia.youbao.fragment.GoodsDetailParameterFragment;
import com.oblatia.youbao.wxapi.WXPayEntryActivity;
import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Shopping jobs against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest extends AppTest {

    /**
     * Returns the goods detail screen only once the fragment in R.id.first exists, so callers can
     * read the summary views and drag the layout right away.
     */
    private static GoodsDetailActivity detail(String goodsID) {
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("id", goodsID));
        waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.first) != null);
        settle();
        return detail;
    }

    /**
     * Sends one complete vertical gesture at x 100 straight into the view's dispatchTouchEvent,
     * bypassing the window, then settles so any page change has finished.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All events share down time t, so the view reads them as a single gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Five evenly spaced moves 10 ms apart; for 500 to 100 the y values are 420, 340, 260,
            // 180 and 100.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        // The up comes at t + 60, 10 ms after the last move, and ends exactly at toY.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        settle();
    }

    /**
     * Walks the goods detail of G1: name, the pull to the picture and parameter pages, the login
     * required before adding to the cart, buying now, then a second goods sent to an already open
     * screen.
     */
    @Test
    public void goodsDetailShowsTheGoodsAndPullingUpShowsItsPicturesAndParameters() throws Exception {
        GoodsDetailActivity detail = detail("G1");
        assertEquals("坚果礼盒", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        screenshot(detail, "shop-1-goods-detail");

        // The first pull scrolls the summary to its end, the next one turns the page.
        drag(detail.findViewById(R.id.draglayout), 500, 100);
        drag(detail.findViewById(R.id.draglayout), 500, 100);
        Fragment pictures = detail.getSupportFragmentManager().findFragmentById(R.id.layout);
        assertEquals(GoodsDetailGraphicFragment.class, pictures.getClass());
        // The picture page is a ListView holding a single row.
        assertEquals(1, ((ListView) pictures.getView()).getAdapter().getCount());
        screenshot(detail, "shop-2-goods-pictures");
        click(detail.findViewById(R.id.tv_patameter));
        Fragment parameters = detail.getSupportFragmentManager().findFragmentById(R.id.layout);
        assertEquals(GoodsDetailParameterFragment.class, parameters.getClass());
        // The parameter page's root holds a group whose first child is the first parameter line.
        ViewGroup lines = (ViewGroup) ((ViewGroup) parameters.getView()).getChildAt(0);
        assertEquals("产地：河南", ((TextView) lines.getChildAt(0)).getText().toString());

        // No user is logged in yet, so adding to the cart opens the login screen instead.
        click(detail.findViewById(R.id.add_shopcart));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "123456");
        click(detail.findViewById(R.id.buy_now));
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buy now starts the order screen with flags 1 and the goods price as totalPrice; the
        // checkout helper below starts it the same way.
        assertEquals(1, order.getFlags());
        assertEquals(88.0, order.getDoubleExtra("totalPrice", 0), 0);

        // Another goods delivered to the same screen replaces both pages.
        org.robolectric.android.controller.ActivityController<GoodsDetailActivity> reused =
                Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("id", "G1")).setup();
        waitFor(() -> reused.get().getSupportFragmentManager().findFragmentById(R.id.first) != null);
        // newIntent delivers G3 to the existing activity rather than building a new one; the wait
        // ends once the name shows G3's goods.
        reused.newIntent(new Intent().putExtra("id", "G3"));
        waitFor(() -> "矿泉水整箱".contentEquals(((TextView) reused.get().findViewById(R.id.tv_name)).getText()));
        // Exactly two fragments may sit in the first and second containers, so the new goods must
        // replace both pages rather than add to them.
        assertEquals(2, reused.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.first || f.getId() == R.id.second).count());
    }

    /**
     * Checks the empty-query toast, a search with one hit, the history ordered newest first,
     * opening a history row and deleting one.
     */
    @Test
    public void searchKeepsTheHistoryAndShowsTheGoodsFound() throws Exception {
        SearchGoodsActivity search = start(SearchGoodsActivity.class, new Intent());
        EditText field = search.findViewById(R.id.et_search);
        // Pressing the search action with an empty field must only toast; idle lets the toast be
        // posted before it is read.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("查询内容不能为空", toast());
        field.setText("牛肉");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search hands its word to the goods list screen, which is expected to find one goods
        // for it.
        GoodsListActivity found = next(search, GoodsListActivity.class);
        android.widget.GridView goods = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) found.findViewById(R.id.business_list)).getRefreshableView();
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        field.setText("洗衣");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchGoodsActivity again = start(SearchGoodsActivity.class, new Intent());
        ListView history = again.findViewById(R.id.search_listview);
        // A fresh search screen lists the history newest first: 洗衣, searched last, comes before
        // 牛肉.
        assertEquals("洗衣", history.getAdapter().getItem(0));
        assertEquals("牛肉", history.getAdapter().getItem(1));
        screenshot(again, "shop-3-search-history");
        // Clicking position 1 starts the search again with that row's word as search_goodsName.
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertEquals("牛肉", shadowOf(again).getNextStartedActivity().getStringExtra("search_goodsName"));

        // A deleted row stays deleted on the next visit.
        click(history.getAdapter().getView(0, null, history).findViewById(R.id.delete));
        // The deletion must survive a new visit: only 牛肉 remains.
        ListView later = start(SearchGoodsActivity.class, new Intent()).findViewById(R.id.search_listview);
        assertEquals("牛肉", later.getAdapter().getItem(0));
        // Footer views are removed from the adapter's count, so only history rows are counted.
        assertEquals(1, later.getAdapter().getCount() - later.getFooterViewsCount());
    }

    /**
     * Starts the order screen for one cart line of goods G2 or G3, with data copied from the
     * inline table, and waits until the consignee is filled in. For G2 with count 2, totalPrice is
     * 45 × 2 = 90; freight is not included here.
     */
    private static GoodsOrderActivity checkout(String goodsID, int count) {
        ShopCartModel.CartlistBean line = new ShopCartModel.CartlistBean();
        // Only G2 and G3 are described; the inner object is written to a string and parsed again,
        // so g is a separate JSONObject.
        com.alibaba.fastjson.JSONObject g = JSON.parseObject(JSON.toJSONString(JSON.parseObject(
                "{\"G2\":{\"price\":\"45\",\"freight\":5,\"deduction\":10,\"shop\":\"M1\"},"
                        + "\"G3\":{\"price\":\"30\",\"freight\":0,\"deduction\":5,\"shop\":\"M2\"}}").getJSONObject(goodsID)));
        line.setGoodsID(goodsID);
        line.setShopId(g.getString("shop"));
        line.setPrice(g.getString("price"));
        line.setFreight(g.getDoubleValue("freight"));
        line.setDeduction(g.getDoubleValue("deduction"));
        line.setCount(count);
        ArrayList<ShopCartModel.CartlistBean> lines = new ArrayList<>();
        lines.add(line);
        // Flags 1 and totalPrice match what buy now puts on its Intent.
        GoodsOrderActivity order = start(GoodsOrderActivity.class, new Intent().setFlags(1)
                .putExtra("goodsList", lines).putExtra("totalPrice", g.getDoubleValue("price") * count));
        waitFor(() -> ((TextView) order.findViewById(R.id.consignee)).getText().length() > 0);
        return order;
    }

    /**
     * Confirming the order opens the pay dialog; the wait also requires the confirm-pay button to
     * exist, so the dialog's content is in place before it is returned.
     */
    private static Dialog payDialog(GoodsOrderActivity order) {
        click(order.findViewById(R.id.comfirm_btn));
        // Each read goes through getLatestDialog, so any dialog shown while waiting is taken into
        // account.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_pay) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Pays for two G2 with points, covers the rest from the purse, and checks the password prompts
     * and the totals stored afterwards.
     */
    @Test
    public void checkOutWithPointsAndTheBalanceIsPaidFromThePurse() throws Exception {
        login("13800000001", "123456");
        GoodsOrderActivity order = checkout("G2", 2);
        TextView price = order.findViewById(R.id.price);
        // 95.0 is the 90 of totalPrice plus G2's freight of 5.
        assertEquals("￥95.0", price.getText().toString());
        click(order.findViewById(R.id.piont_btn));
        // 50 points are over the limit; the price then drops by 20 to 75.0, and 20 equals G2's
        // deduction of 10 times the count of 2.
        type(order, R.id.point_num, "50");
        idle();
        assertEquals("超出可使用积分上限", toast());
        assertEquals("￥75.0", price.getText().toString());
        click(order.findViewById(R.id.commission_btn));
        screenshot(order, "shop-4-checkout");

        Dialog pay = payDialog(order);
        // With the purse switched on, the 75 goes to the balance, 20 is covered by points and
        // nothing is left to pay.
        assertEquals("￥0.0", ((TextView) pay.findViewById(R.id.final_price)).getText().toString());
        assertEquals("￥75.0", ((TextView) pay.findViewById(R.id.balance_price)).getText().toString());
        assertEquals("￥20.0", ((TextView) pay.findViewById(R.id.points_price)).getText().toString());
        click(pay.findViewById(R.id.comfirm_pay));
        assertEquals("请输入支付密码", toast());
        ((TextView) pay.findViewById(R.id.password)).setText("000000");
        click(pay.findViewById(R.id.comfirm_pay));
        waitForToast("支付密码错误");
        ((TextView) pay.findViewById(R.id.password)).setText("654321");
        click(pay.findViewById(R.id.comfirm_pay));
        // Only the correct password closes the order screen, and its toast is read afterwards.
        waitFor(order::isFinishing);
        assertEquals("支付成功", toast());

        // Logs in again before reading the balance and score from UserInfo, so the asserted
        // figures are those after the payment.
        login("13800000001", "123456");
        assertEquals(925.0, UserInfo.getInstance().getPersonalData().asset.balance, 0);
        assertEquals(480.0, UserInfo.getInstance().getPersonalData().asset.score, 0);
    }

    /**
     * Pays one G3 through WeChat and then UnionPay, and checks that each reports the order as
     * unpaid.
     */
    @Test
    public void checkOutWithWeChatOrUnionPayEndsUnpaid() throws Exception {
        login("13800000001", "123456");
        GoodsOrderActivity order = checkout("G3", 1);
        // Points switched off again are out of the order.
        click(order.findViewById(R.id.piont_btn));
        type(order, R.id.point_num, "5");
        // Switching points off again brings the price back to G3's 30.0 with no freight, even
        // though 5 was typed.
        click(order.findViewById(R.id.piont_btn));
        assertEquals("￥30.0", ((TextView) order.findViewById(R.id.price)).getText().toString());
        Dialog pay = payDialog(order);
        assertEquals("￥30.0", ((TextView) pay.findViewById(R.id.final_price)).getText().toString());
        ((TextView) pay.findViewById(R.id.password)).setText("654321");
        click(pay.findViewById(R.id.comfirm_pay));
        // The WeChat route starts WXPayEntryActivity directly; starting it with that Intent shows
        // what the result screen makes of it.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(order).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        WXPayEntryActivity result = start(WXPayEntryActivity.class, wechat);
        assertEquals("订单支付失败", ((TextView) result.findViewById(R.id.wxpay_text)).getText().toString());
        screenshot(result, "shop-5-wechat-unpaid");

        click(pay.findViewById(R.id.pay_type_layout));
        click(pay.findViewById(R.id.tv_yinlian));
        click(pay.findViewById(R.id.comfirm_pay));
        // UnionPay is started for a result; the control's result code and Intent are handed back
        // to the order screen as its answer.
        waitFor(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult unionpay = shadowOf(order).getNextStartedActivityForResult();
        UPPayActivity control = start(UPPayActivity.class, unionpay.intent);
        shadowOf(order).receiveResult(unionpay.intent, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        idle();
        // The expected text keeps its leading and trailing spaces.
        assertEquals(" 支付失败！ ", toast());
    }

    /** The pay-result branches of the UnionPay answer and of WeChat's. */
    @Test
    public void payResultsAreToldApart() {
        login("13800000001", "123456");
        GoodsOrderActivity order = checkout("G3", 1);
        // Result code RESULT_OK with request code 10; only the pay_result extra separates
        // cancelled from paid.
        shadowOf(order).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        idle();
        assertEquals(" 您已取消了本次订单的支付！ ", toast());
        shadowOf(order).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        idle();
        assertEquals(" 支付成功！ ", toast());
        // A successful answer also closes the order screen.
        assertTrue(order.isFinishing());

        // A paid answer, as WeChat would give it, is made here by the test alone.
        WXPayEntryActivity paid = start(WXPayEntryActivity.class, new Intent()
                .putExtra("wxapi_resp_type", 5).putExtra("wxapi_resp_errcode", 0));
        // A type 5 answer with error code 0 reads as paid; with error code -2, as cancelled.
        assertEquals("订单支付成功", ((TextView) paid.findViewById(R.id.wxpay_text)).getText().toString());
        WXPayEntryActivity cancelled = start(WXPayEntryActivity.class, new Intent()
                .putExtra("wxapi_resp_type", 5).putExtra("wxapi_resp_errcode", -2));
        assertEquals("您已取消支付", ((TextView) cancelled.findViewById(R.id.wxpay_text)).getText().toString());
    }

    /**
     * Opens my orders from the personal tab of the main screen; the wait on the user's role
     * ensures that tab has loaded before the entry is clicked.
     */
    private static WodedingdanActivity myOrders() {
        MainActivity home = start(MainActivity.class, new Intent());
        click(home.findViewById(R.id.tab_personal));
        waitFor(() -> UserInfo.getInstance().getPersonalData().role != null);
        settle();
        click(home.findViewById(R.id.tv_wodedingdan));
        return next(home, WodedingdanActivity.class);
    }

    /**
     * Turns the pager to the given page and returns that page's list. The fragment is found by the
     * tag FragmentPagerAdapter gives its pages, so the page must have been created, which the
     * settle after setCurrentItem allows.
     */
    private static ListView list(Activity activity, int page) {
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.vp);
        pager.setCurrentItem(page);
        settle();
        Fragment f = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":" + page);
        return ((PullToRefreshListView) f.getView().findViewById(R.id.lv)).getRefreshableView();
    }

    /**
     * Covers listing orders, confirming receipt of a shipped order, and paying and then cancelling
     * an unpaid order from its detail.
     */
    @Test
    public void myOrdersThenAnOrdersDetailConfirmsReceiptCancelsAndPaysAgain() throws Exception {
        login("13800000001", "123456");
        GoodsOrderActivity unpaid = checkout("G3", 1);
        // Opening and dismissing the pay dialog leaves an unpaid G3 order behind, which the later
        // part of the test uses.
        payDialog(unpaid).dismiss();

        WodedingdanActivity orders = myOrders();
        ListView online = list(orders, 1);
        // The second supplier only builds the message shown if the wait fails, giving the row
        // count it reached.
        waitFor(() -> online.getAdapter().getCount() == 5, () -> "rows " + online.getAdapter().getCount());
        screenshot(orders, "shop-6-my-orders");
        // The order in row 1 is expected to be shipped, at 50.0.
        click(row(online, 1).findViewById(R.id.btn_detail));
        GoodsOrderDetailActivity sent = next(orders, GoodsOrderDetailActivity.class);
        waitFor(() -> "已发货".contentEquals(((TextView) sent.findViewById(R.id.tv_status)).getText()));
        screenshot(sent, "shop-7-order-detail");
        assertEquals("￥50.0", ((TextView) sent.findViewById(R.id.tv_price)).getText().toString());
        click(sent.findViewById(R.id.btn_goods));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitForToast("操作成功");
        waitFor(() -> "交易完成".contentEquals(((TextView) sent.findViewById(R.id.tv_status)).getText()));

        // The item at adapter position 1 is the order that can still be paid and cancelled; its
        // pay dialog shows the 30.0 of the G3 order made at the start.
        GoodsOrderDetailActivity open = start(GoodsOrderDetailActivity.class, new Intent().putExtra("orderID", firstOrderID(online)));
        waitFor(() -> open.findViewById(R.id.btn).getVisibility() == View.VISIBLE);
        click(open.findViewById(R.id.btn));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.final_price) != null
                && "￥30.0".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.final_price)).getText()));
        ShadowDialog.getLatestDialog().dismiss();
        click(open.findViewById(R.id.btn_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitFor(open::isFinishing);
        assertEquals("取消成功", toast());
        // The refusal to cancel a paid order is told as such.
        assertEquals("已支付订单不能取消", com.oblatia.youbao.utils.ErrorCode.errorText("4007"));
    }

    /**
     * Reads the order at adapter position 1 of the list as OrderModel.Order.
     */
    private static String firstOrderID(ListView online) {
        return ((com.oblatia.youbao.datamodel.OrderModel.Order) online.getAdapter().getItem(1)).orderID;
    }

    /**
     * Requests a refund with a photo on O2's only item from its detail, then a refund with return
     * from my orders, and checks what each stored.
     */
    @Test
    public void refundAnItemWithAPhotoFromTheOrderDetailAndFromMyOrders() throws Exception {
        login("13800000001", "123456");
        GoodsOrderDetailActivity detail = start(GoodsOrderDetailActivity.class, new Intent().putExtra("orderID", "O2"));
        AdapterView<?> items = detail.findViewById(R.id.grid);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        // The row is built fresh by the adapter; its refund button starts the refund screen for a
        // result.
        click(items.getAdapter().getView(0, null, items).findViewById(R.id.btn_refund));
        // The recorded Intent is kept so the refund screen's result can be handed back to the
        // detail later.
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        GoodsRefundActivity refund = start(GoodsRefundActivity.class, asked.intent);
        waitFor(() -> ((TextView) refund.findViewById(R.id.tv_freight)).getText().length() > 0);
        click(refund.findViewById(R.id.layout_img));
        pickPhoto(refund);
        assertEquals(View.VISIBLE, refund.findViewById(R.id.iv_img).getVisibility());
        settle();
        type(refund, R.id.et_reason, "不想要了");
        // 退款并退货 with a number typed, then back to 退款.
        refund.findViewById(R.id.cb_tuikuanandtuihuo).performClick();
        type(refund, R.id.et_expressNum, "SF1");
        // Choosing refund only again must drop the express number typed for the other kind.
        refund.findViewById(R.id.cb_tuikuan).performClick();
        screenshot(refund, "shop-8-refund");
        click(refund.findViewById(R.id.btn_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitFor(refund::isFinishing);
        assertEquals("操作成功", toast());
        // Returning the refund screen's result to the detail is what refreshes it, after which the
        // item's refund button is hidden.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        waitFor(() -> items.getAdapter().getView(0, null, items).findViewById(R.id.btn_refund).getVisibility() == View.GONE);

        WodedingdanActivity orders = myOrders();
        ListView online = list(orders, 1);
        // This list is expected to hold four rows here.
        waitFor(() -> online.getAdapter().getCount() == 4);
        View row = row(online, 0);
        ViewGroup content = row.findViewById(R.id.layout_content);
        // The refund button of the first item in the first row opens RefundActivity for a result.
        click(content.getChildAt(0).findViewById(R.id.btn_tuikuan));
        Intent again = shadowOf(orders).getNextStartedActivityForResult().intent;
        RefundActivity second = start(RefundActivity.class, again);
        second.findViewById(R.id.cb_tuikuanandtuihuo).performClick();
        type(second, R.id.et_expressNum, "SF2");
        click(second.findViewById(R.id.btn_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitForToast("操作成功");

        // 退款 (the first) goes without the express number, which was typed for 退款并退货.
        assertEquals("1 ", refundOf("O2").getString("kind") + " " + refundOf("O2").getString("expressNum"));
        String secondOrder = ((com.oblatia.youbao.datamodel.OrderModel.Order) online.getAdapter().getItem(1)).orderID;
        // Concatenation turns a null into the text null, so "1 " holds only if O2 stores an empty
        // express number, and "2 SF2" shows kind 2 kept SF2.
        assertEquals("2 SF2", refundOf(secondOrder).getString("kind") + " " + refundOf(secondOrder).getString("expressNum"));
    }

    /** The refund request stored with the first item of the order, as the order's detail gives it. */
    private static com.alibaba.fastjson.JSONObject refundOf(String orderID) {
        // One-element array so the anonymous callback can hand the reply back to this method.
        String[] reply = new String[1];
        com.oblatia.youbao.utils.http.BussinessReq.getGoodsOrderDetail(orderID, new com.oblatia.youbao.utils.http.HttpUtilInterface() {
            public void success(int code, com.oblatia.youbao.datamodel.ResultModel result) {
                // Keeps the raw data string of the reply; parsing waits until the wait below ends.
                reply[0] = result.data;
            }

            // A failure stores "{}" so the wait still ends.
            public void failure(int code, com.oblatia.youbao.datamodel.ResultModel result) {
                reply[0] = "{}";
            }
        });
        waitFor(() -> reply[0] != null);
        // Reads refund from the first element of items.
        return JSON.parseObject(reply[0]).getJSONArray("items").getJSONObject(0).getJSONObject("refund");
    }

    /** A screen made again, as on turning the phone, leaves the event bus to the new one. */
    @Test
    public void screensMadeAgainLeaveTheEventBusToTheNewOne() {
        login("13800000001", "123456");
        // Each Intent names its activity class explicitly, so activityClass can load it from the
        // component.
        Intent[] screens = {
                new Intent(RuntimeEnvironment.getApplication(), com.oblatia.youbao.activity.business.TotalClassificationActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("code", "K1"),
                new Intent(RuntimeEnvironment.getApplication(), GoodsOrderDetailActivity.class).putExtra("orderID", "O1"),
                new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "G1"),
                new Intent(RuntimeEnvironment.getApplication(), com.oblatia.youbao.activity.personal.BusinessSingleActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), com.oblatia.youbao.activity.personal.PersonalDataActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), com.oblatia.youbao.activity.personal.RechargeActivity.class),
        };
        // Each screen is built, set up, settled, recreated and settled again; the assertion
        // message is the class's simple name, so a failure tells which screen broke.
        for (Intent screen : screens) {
            org.robolectric.android.controller.ActivityController<?> controller =
                    Robolectric.buildActivity(activityClass(screen), screen).setup();
            Activity old = controller.get();
            settle();
            // recreate replaces the activity, so controller.get() returns the new instance while
            // old keeps the first.
            controller.recreate();
            settle();
            // The old instance must have left the default EventBus and the new one must be
            // registered.
            assertTrue(old.getClass().getSimpleName(), !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(old));
            assertTrue(old.getClass().getSimpleName(), org.greenrobot.eventbus.EventBus.getDefault().isRegistered(controller.get()));
        }
    }

    /**
     * Loads the activity class named by the Intent's component; an unknown name becomes an
     * IllegalStateException so the test fails at once.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent screen) {
        try {
            return (Class<? extends Activity>) Class.forName(screen.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens merchant M1 and checks its name, that its address contains the expected text, and that
     * one image is shown.
     */
    @Test
    public void merchantDetailShowsTheStore() throws Exception {
        MerchantDetailActivity merchant = start(MerchantDetailActivity.class, new Intent().putExtra("id", "M1"));
        waitFor(() -> "好味小店".contentEquals(((TextView) merchant.findViewById(R.id.tv_storeName)).getText()));
        assertTrue(((TextView) merchant.findViewById(R.id.tv_address)).getText().toString().contains("河南省郑州市金水区花园路1号"));
        // Exactly one image view is added for this store.
        assertEquals(1, ((ViewGroup) merchant.findViewById(R.id.layout_images)).getChildCount());
        screenshot(merchant, "shop-9-merchant");
    }
}
