/*
 * Drives the points and money screens end to end under Robolectric. Each test logs in as one
 * mobile and reaches a screen from the personal centre or starts it directly. It then fills
 * fields, clicks, and checks toasts, list counts and balances, which score and later logins read
 * back. personalCentre opens the personal tab and waits for the user's name. open clicks an entry
 * inside the fragment tagged 个人中心 and returns the screen that click starts. page switches a
 * ViewPager and digs out the inner list of a pull-to-refresh page. Amounts spent earlier in a test
 * are what its later assertions on score, balance or commission read.
 */
package com.oblatia.youbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.activity.MainActivity;
import com.oblatia.youbao.activity.WodezhanghuActivity;
import com.oblatia.youbao.activity.ZichanjiluActivity;
import com.oblatia.youbao.activity.home.PointsRedActivity;
import com.oblatia.youbao.activity.personal.AssetsOffActivity;
import com.oblatia.youbao.activity.personal.BankManagementActivity;
import com.oblatia.youbao.activity.personal.BusinessSingleActivity;
import com.oblatia.youbao.activity.personal.GivingPointsActivity;
import com.oblatia.youbao.activity.personal.PerformanceStatisticsActivity;
import com.oblatia.youbao.activity.personal.PointsActivity;
import com.oblatia.youbao.activity.personal.PointsDetailsActivity;
import com.oblatia.youbao.activity.personal.RechargeActivity;
import com.oblatia.youbao.activity.personal.RedPacketListActivity;
import com.oblatia.youbao.activity.personal.SalaryManagementActivity;
import com.oblatia.youbao.datamodel.UserInfo;
import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Points and money jobs, each from where a user of the right role reaches it, against the shop
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTest {

    /** The personal centre of the logged-in user, with the user's entries shown. */
    private static MainActivity personalCentre() {
        // Starts the home screen with an empty Intent, then moves to the personal tab.
        MainActivity home = start(MainActivity.class, new Intent());
        click(home.findViewById(R.id.tab_personal));
        // A non-empty name shows the user's personal data has arrived. Entries are clicked only
        // after that, so they act on a loaded page.
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0);
        settle();
        return home;
    }

    private static <T extends Activity> T open(MainActivity home, int entry, Class<T> type) {
        // The page is looked up by its fragment tag 个人中心, so entry must be a view id inside that
        // fragment's layout. next then yields the screen of the given type that the click started
        // from home.
        click(home.getSupportFragmentManager().findFragmentByTag("个人中心").getView().findViewById(entry));
        return next(home, type);
    }

    private static double score() {
        // Logs in again as the current user with the shared password 123456, so the personal data
        // holding asset.score is fetched again after the test's payments.
        login(UserInfo.getInstance().getPersonalData().mobile, "123456");
        return UserInfo.getInstance().getPersonalData().asset.score;
    }

    @Test
    public void payAMerchantWithPoints() throws Exception {
        // 13800000001 pays; 13800000002 is the merchant whose name 好味小店 the lookup shows.
        login("13800000001", "123456");
        PointsActivity points = open(personalCentre(), R.id.tv_jifenduihuan, PointsActivity.class);
        type(points, R.id.points_phone, "13800000002");
        // The merchant name appearing shows the typed mobile was looked up. Only then are the
        // empty-field checks run.
        waitFor(() -> "好味小店".contentEquals(((TextView) points.findViewById(R.id.business_name)).getText()));
        click(points.findViewById(R.id.points_comfirm_btn));
        // With no amount typed, the confirm click is refused on the points count before the
        // password is looked at.
        assertEquals("请输入积分数", toast());
        type(points, R.id.points_num, "30");
        click(points.findViewById(R.id.points_comfirm_btn));
        assertEquals("请输入支付密码", toast());
        // 654321 is the pay password throughout these tests, separate from the login password
        // 123456.
        type(points, R.id.points_password, "654321");
        screenshot(points, "money-1-points");
        click(points.findViewById(R.id.points_comfirm_btn));
        // Waiting for the screen to finish means the order was accepted, and the toast is read
        // only after that.
        waitFor(points::isFinishing);
        assertEquals("积分订单提交成功", toast());
        // 470 is the score expected once the 30 points above have been paid.
        assertEquals(470.0, score(), 0);
    }

    @Test
    public void pointsBeyondTheBalanceArePaidByUnionPayWhichAnswersUnpaid() {
        login("13800000001", "123456");
        // Starts the points screen directly with the merchant's mobile as an extra, so no typing
        // or lookup is needed.
        PointsActivity points = start(PointsActivity.class, new Intent().setFlags(1).putExtra("mobile", "13800000002"));
        type(points, R.id.points_num, "800");
        type(points, R.id.points_password, "654321");
        click(points.findViewById(R.id.points_comfirm_btn));
        // 800 points is more than the payer holds. Instead of finishing, the screen asks UnionPay
        // for a result, and the test waits until that request is recorded.
        waitFor(() -> shadowOf(points).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult unionpay = shadowOf(points).getNextStartedActivityForResult();
        // The UnionPay screen is started with the very intent that was requested. Its result code
        // and intent are then handed back to the points screen, as the system does on return.
        UPPayActivity control = start(UPPayActivity.class, unionpay.intent);
        shadowOf(points).receiveResult(unionpay.intent, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        idle();
        // The expected toast keeps its leading and trailing spaces and the full-width exclamation
        // mark, so it must match exactly.
        assertEquals(" 支付失败！ ", toast());
        // After the unpaid attempt, the score read back is 0.
        assertEquals(0.0, score(), 0);
    }

    @Test
    public void aMerchantRecordsAPointsOrderAndPaysTheFeeFromTheBalance() throws Exception {
        login("13800000002", "123456");
        BusinessSingleActivity single = open(personalCentre(), R.id.tv_shangjiazuodan, BusinessSingleActivity.class);
        settle();
        type(single, R.id.giving_phone, "13800000007");
        // 13800000007's name 周七 appearing shows the customer lookup finished before the amounts
        // are typed.
        waitFor(() -> "周七".contentEquals(((TextView) single.findViewById(R.id.business_name)).getText()));
        type(single, R.id.goods_name, "水果");
        // A fee of 500.10 is more than the balance of 500, so a way to pay is asked for.
        type(single, R.id.points_num, "16670");
        // The pay-way section is visible right after typing the amount, without any click.
        assertEquals(View.VISIBLE, single.findViewById(R.id.pay_select_layout).getVisibility());
        type(single, R.id.points_num, "200");
        // At 200 points the fee is 6. This is the same 3% that turns 16670 into 500.10 above. The
        // regex strips the currency sign and any label, so only digits and the dot are parsed.
        assertEquals(6.0, Double.parseDouble(((TextView) single.findViewById(R.id.service_fee)).getText().toString().replaceAll("[^0-9.]", "")), 0);
        type(single, R.id.single_password, "654321");
        screenshot(single, "money-2-merchant-order");
        click(single.findViewById(R.id.single_comfirm_btn));
        waitFor(single::isFinishing);
        assertEquals("商家订单提交成功", toast());
        login("13800000002", "123456");
        // 494 is the balance of 500 less the fee of 6, read after a fresh login.
        assertEquals(494.0, UserInfo.getInstance().getPersonalData().asset.balance, 0);

        // A payment that UnionPay reports done closes the screen.
        BusinessSingleActivity paid = start(BusinessSingleActivity.class, new Intent());
        // Feeds a result straight into onActivityResult with request code 10 and pay_result
        // "success". idle is called before the check, so work the handler posts has run.
        shadowOf(paid).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        idle();
        assertTrue(paid.isFinishing());
    }

    @Test
    public void topUpByWeChatEndsUnpaidAndIsListedInTheRecords() throws Exception {
        login("13800000002", "123456");
        RechargeActivity recharge = open(personalCentre(), R.id.tv_wodechongzhi, RechargeActivity.class);
        type(recharge, R.id.recharge_money, "100");
        type(recharge, R.id.recharge_password, "654321");
        click(recharge.findViewById(R.id.recharge_pay));
        // With an amount and password but no payment box ticked, the pay click is refused before
        // anything is started.
        assertEquals("请选择支付方式", toast());
        ((CheckBox) recharge.findViewById(R.id.recharge_weixin_check)).setChecked(true);
        click(recharge.findViewById(R.id.recharge_pay));
        // Ticking WeChat leads to a plain startActivity of the app's WXPayEntryActivity. The test
        // reads its class name back and does not run it.
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        assertEquals("com.oblatia.youbao.wxapi.WXPayEntryActivity",
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());

        ZichanjiluActivity records = start(ZichanjiluActivity.class, new Intent());
        ListView rows = page(records, 0);
        // Page 0 of the asset records lists top-ups. 3 + 2 is three rows plus two non-row views
        // around them, so item 1 is the first row. Here that row is the 100 just asked for.
        waitFor(() -> rows.getAdapter().getCount() == 3 + 2);
        assertEquals(100.0, ((com.oblatia.youbao.datamodel.ChongzhijiluModel.Recharges) rows.getAdapter().getItem(1)).amount, 0);
        screenshot(records, "money-3-recharge-records");
    }

    private static ListView page(FragmentActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp);
        // FragmentPagerAdapter tags each page as android:switcher:, then the pager id and the
        // index. A page has that tag only once it has been made, so settle runs before the lookup.
        pager.setCurrentItem(index);
        settle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + index);
        // getRefreshableView returns the inner ListView, whose adapter the tests count.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.lv)).getRefreshableView();
    }

    /** A pull for more past the last record says so instead of asking again. */
    @Test
    @SuppressWarnings("unchecked")
    public void recordListsStopAtTheirEnd() throws Exception {
        login("13800000002", "123456");
        ZichanjiluActivity records = start(ZichanjiluActivity.class, new Intent());
        // Page 1 of the records lists two rows.
        ListView rows = page(records, 1);
        waitFor(() -> rows.getAdapter().getCount() == 2 + 2);
        // The pull-to-refresh widget is two parents above its inner ListView.
        PullToRefreshListView list = (PullToRefreshListView) rows.getParent().getParent();
        // The pull-up listener is a private field of PullToRefreshBase. It is read by reflection
        // and called directly instead of simulating a drag.
        java.lang.reflect.Field field = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
        idle();
        assertEquals("没有更多数据了", toast());
        // The count is unchanged after the pull, so nothing was appended to the two rows.
        assertEquals(2 + 2, rows.getAdapter().getCount());
    }

    @Test
    public void pointsHistoryListsWhatCameAndWent() throws Exception {
        login("13800000001", "123456");
        PointsDetailsActivity history = open(personalCentre(), R.id.layout_jifenmingxi, PointsDetailsActivity.class);
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.points_details_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2 + 2);
        TextView first = rows.getAdapter().getView(1, null, rows).findViewById(android.R.id.text1);
        // The first row shows the signed change, two spaces, the kind and the merchant name. The
        // expected text must keep the double space.
        assertEquals("-50  积分兑换 好味小店", first.getText().toString());
        screenshot(history, "money-4-points-history");
    }

    @Test
    public void sendARedPacketFromTheHomeShortcutThenListAndShareIt() throws Exception {
        login("13800000001", "123456");
        MainActivity home = start(MainActivity.class, new Intent());
        settle();
        // The red-packet shortcut sits on the home tab itself, so the personal tab is not opened
        // here.
        click(home.findViewById(R.id.tv_red));
        PointsRedActivity red = next(home, PointsRedActivity.class);
        settle();
        // Page 0 of the red-packet pager is the form for sending a packet.
        View form = red.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.points_red_vp + ":0").getView();
        // A normal packet is labelled from the start, with the switch to a random one.
        assertEquals("改为拼手气红包", ((TextView) form.findViewById(R.id.btn_type)).getText().toString());
        // 单个分数 marks the points field as the amount of one packet in the normal mode.
        assertEquals("单个分数", ((TextView) form.findViewById(R.id.points_text)).getText().toString());
        ((TextView) form.findViewById(R.id.red_num)).setText("5");
        ((TextView) form.findViewById(R.id.points_num)).setText("4");
        ((TextView) form.findViewById(R.id.remark)).setText("新年快乐");
        screenshot(red, "money-5-red-packet");
        click(form.findViewById(R.id.login_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_pay) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Five packets of 4 points each come to the 20 shown on the pay dialog, printed with one
        // decimal.
        assertEquals("￥20.0", ((TextView) pay.findViewById(R.id.points_price)).getText().toString());
        ((TextView) pay.findViewById(R.id.password)).setText("654321");
        click(pay.findViewById(R.id.comfirm_pay));
        // The wait needs a dialog other than the pay one that carries a weixin view, the share
        // dialog. By then the pay dialog must be closed.
        waitFor(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog().findViewById(R.id.weixin) != null);
        assertTrue(!pay.isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.weixin));
        // Sharing to WeChat fails, and the flow ends with this toast rather than a new screen.
        waitForToast("分享失败!");

        RedPacketListActivity list = start(RedPacketListActivity.class, new Intent());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.red_packet_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2 + 2);
        // The list then holds two packets, and the score read back is 480, matching the 20 points
        // sent.
        assertEquals(480.0, score(), 0);
        screenshot(list, "money-6-red-packets");
    }

    /** A packet is refused under 0.01 points: a normal packet's field is one packet's points. */
    @Test
    public void redPacketAmountRules() {
        login("13800000001", "123456");
        PointsRedActivity red = start(PointsRedActivity.class, new Intent());
        settle();
        View form = red.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.points_red_vp + ":0").getView();
        click(form.findViewById(R.id.login_btn));
        // An empty form fails first on the missing packet count.
        assertEquals("请填写红包个数", toast());
        ((TextView) form.findViewById(R.id.red_num)).setText("100");
        ((TextView) form.findViewById(R.id.points_num)).setText("0.005");
        click(form.findViewById(R.id.login_btn));
        // 100 packets at 0.005 each is below the minimum of 0.01 per packet.
        assertEquals("每个红包金额不能小于0.01", toast());
        // Switching to a random packet makes the field a total shared by all packets. 0.5 over 100
        // is again 0.005 each and is refused. 1 over 100 is exactly 0.01 and passes.
        click(form.findViewById(R.id.btn_type));
        ((TextView) form.findViewById(R.id.points_num)).setText("0.5");
        click(form.findViewById(R.id.login_btn));
        assertEquals("每个红包金额不能小于0.01", toast());
        ((TextView) form.findViewById(R.id.points_num)).setText("1");
        click(form.findViewById(R.id.login_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_pay) != null);
        // In random mode the pay dialog asks for the total, ￥1.0, not the amount per packet.
        assertEquals("￥1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.points_price)).getText().toString());
    }

    @Test
    public void saveTheBankCardThenWithdrawCommission() throws Exception {
        login("13800000002", "123456");
        MainActivity home = personalCentre();
        BankManagementActivity bank = open(home, R.id.layout_bank, BankManagementActivity.class);
        // The saved card's bank name shows once the card data has loaded. The number is then
        // cleared to check the empty-number refusal.
        waitFor(() -> "中国银行".contentEquals(((TextView) bank.findViewById(R.id.bank_name)).getText()));
        type(bank, R.id.bank_num, "");
        click(bank.findViewById(R.id.comfirm_btn));
        assertEquals("请输入银行卡号", toast());
        type(bank, R.id.bank_num, "6216000000009999");
        click(bank.findViewById(R.id.comfirm_btn));
        // Saving the new number closes the screen. The withdraw screen opened next from the same
        // home shows that number.
        waitFor(bank::isFinishing);

        AssetsOffActivity off = open(home, R.id.layout_zhuanchuzichan, AssetsOffActivity.class);
        waitFor(() -> "6216000000009999".contentEquals(((TextView) off.findViewById(R.id.assets_num)).getText()));
        click(off.findViewById(R.id.customer_btn));
        // Clicking before ticking an asset kind is refused first.
        assertEquals("请选择转出资产种类", toast());
        ((CheckBox) off.findViewById(R.id.commission_check)).setChecked(true);
        type(off, R.id.assets_money, "80");
        click(off.findViewById(R.id.customer_btn));
        // 80 of commission is more than the user holds, so the server answers with its shared
        // shortage message.
        waitForToast("积分、余额、佣金或货款不足");
        type(off, R.id.assets_money, "30");
        screenshot(off, "money-7-withdraw");
        click(off.findViewById(R.id.customer_btn));
        waitFor(off::isFinishing);
        assertEquals("资料提交成功", toast());
        login("13800000002", "123456");
        // 20 is the commission left after the 30 withdrawn, read after a fresh login.
        assertEquals(20.0, UserInfo.getInstance().getPersonalData().asset.commission, 0);
    }

    @Test
    public void accountSummaryAndAssetRecords() throws Exception {
        login("13800000003", "123456");
        MainActivity home = personalCentre();
        WodezhanghuActivity account = open(home, R.id.layout_detail, WodezhanghuActivity.class);
        TextView wage = account.findViewById(R.id.tv_detail);
        // The summary text must mention wages. 1笔 matches the single wage row that page 3 of the
        // records lists below.
        waitFor(() -> wage.getText().toString().contains("工资"), () -> wage.getText().toString());
        assertTrue(wage.getText().toString(), wage.getText().toString().contains("1笔"));
        screenshot(account, "money-8-account");

        ZichanjiluActivity records = open(home, R.id.layout_zichanjilu, ZichanjiluActivity.class);
        // Page 3 of the asset records lists wages, here one row plus the two extra views.
        ListView wages = page(records, 3);
        waitFor(() -> wages.getAdapter().getCount() == 1 + 2);
        screenshot(records, "money-9-asset-records");
    }

    @Test
    public void giveQuotasToCustomersMerchantsManagersAndByMobile() throws Exception {
        login("13800000004", "123456");
        GivingPointsActivity giving = open(personalCentre(), R.id.layout_songjifen, GivingPointsActivity.class);
        ViewPager pager = giving.findViewById(R.id.giving_vp);
        // For 13800000004 the giving screen has three pages: page 1 lists managers and page 2
        // gives by mobile.
        assertEquals(3, pager.getAdapter().getCount());
        settle();
        Fragment managers = giving.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.giving_vp + ":1");
        ListView rows = ((PullToRefreshListView) managers.getView().findViewById(R.id.giving_manager_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2 + 2);
        View row = row(rows, 0);
        ((TextView) row.findViewById(R.id.business_num)).setText("500");
        click(row.findViewById(R.id.business_btn));
        // 500 is more than the quota still free, so it is refused.
        waitForToast("可用名额不够");
        ((TextView) row.findViewById(R.id.business_num)).setText("30");
        click(row.findViewById(R.id.business_btn));
        waitForToast("积分名额赠送成功");
        TextView header = managers.getView().findViewById(R.id.places);
        // After 30 are given, the header is updated to show 剩余120.
        waitFor(() -> header.getText().toString().contains("剩余120"));
        // The row view shown again for the next manager comes without the amount typed above.
        View reused = rows.getAdapter().getView(1 + rows.getHeaderViewsCount(), row, rows);
        // The old row is passed as convertView, so the adapter has to clear the amount field when
        // it binds the next manager.
        assertEquals("", ((TextView) reused.findViewById(R.id.business_num)).getText().toString());
        screenshot(giving, "money-10-giving");

        // Page 2 gives points to a typed mobile.
        pager.setCurrentItem(2);
        settle();
        View byMobile = giving.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.giving_vp + ":2").getView();
        ((TextView) byMobile.findViewById(R.id.giving_phone)).setText("13800000009");
        click(byMobile.findViewById(R.id.customer_btn));
        waitForToast("积分赠送成功");
        click(byMobile.findViewById(R.id.customer_btn));
        // A successful give empties the mobile field, so clicking again is refused as having no
        // number.
        assertEquals("请输入手机号码", toast());
        ((TextView) byMobile.findViewById(R.id.giving_phone)).setText("13800000009");
        click(byMobile.findViewById(R.id.customer_btn));
        // Giving the same ordinary member a trial quota a second time is refused.
        waitForToast("多次给普通会员体验名额");

        login("13800000002", "123456");
        GivingPointsActivity merchant = open(personalCentre(), R.id.layout_songjifen, GivingPointsActivity.class);
        settle();
        ListView customers = ((PullToRefreshListView) merchant.findViewById(R.id.giving_cusutomer_list)).getRefreshableView();
        // For merchant 13800000002 the customer list has three rows.
        waitFor(() -> customers.getAdapter().getCount() == 3 + 2);
        View given = row(customers, 0);
        // The first customer has already been given points, so its button is disabled; the second
        // is given to next.
        assertTrue(!given.findViewById(R.id.customer_btn).isEnabled());
        View fresh = row(customers, 1);
        click(fresh.findViewById(R.id.customer_btn));
        waitForToast("积分赠送成功");

        login("13800000003", "123456");
        GivingPointsActivity manager = open(personalCentre(), R.id.layout_songjifen, GivingPointsActivity.class);
        ((ViewPager) manager.findViewById(R.id.giving_vp)).setCurrentItem(1);
        settle();
        View business = manager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.giving_vp + ":1").getView();
        // For 13800000003, page 1 of the giving screen lists merchants, two of them.
        ListView merchants = ((PullToRefreshListView) business.findViewById(R.id.giving_business_list)).getRefreshableView();
        waitFor(() -> merchants.getAdapter().getCount() == 2 + 2);
        View store = row(merchants, 0);
        ((TextView) store.findViewById(R.id.business_num)).setText("5");
        click(store.findViewById(R.id.business_btn));
        waitForToast("积分名额赠送成功");
        View nextStore = merchants.getAdapter().getView(1 + merchants.getHeaderViewsCount(), store, merchants);
        // As on the managers' page, a recycled row comes back with an empty amount field.
        assertEquals("", ((TextView) nextStore.findViewById(R.id.business_num)).getText().toString());
    }

    @Test
    public void payCustomerManagersTheirWagesOnceAMonth() throws Exception {
        login("13800000004", "123456");
        SalaryManagementActivity salary = open(personalCentre(), R.id.layout_gongziguanli, SalaryManagementActivity.class);
        ListView rows = ((PullToRefreshListView) salary.findViewById(R.id.salary_management_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2 + 2);
        TextView title = salary.findViewById(R.id.salary_management_text);
        // The title starts with the month and ends with the list name.
        assertTrue(title.getText().toString().endsWith("月客户经理工资列表"));
        screenshot(salary, "money-11-salary");
        // A height above zero shows the list has space in the layout and is not collapsed.
        assertTrue(salary.findViewById(R.id.salary_management_list).getHeight() > 0);
        View u3 = row(rows, 0);
        click(u3.findViewById(R.id.customer_btn));
        waitForToast("工资发放成功");
        click(u3.findViewById(R.id.customer_btn));
        // A second payment to the same manager in the same month is refused.
        waitForToast("当月工资已经支付过了");
    }

    @Test
    public void performanceStatisticsOfAnAreaManager() throws Exception {
        login("13800000004", "123456");
        PerformanceStatisticsActivity stats = open(personalCentre(), R.id.layout_performance, PerformanceStatisticsActivity.class);
        ViewPager pager = stats.findViewById(R.id.performance_vp);
        // The statistics screen has two pages: managers first, then merchants.
        assertEquals(2, pager.getAdapter().getCount());
        settle();
        View managers = stats.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.performance_vp + ":0").getView();
        // The managers' header mentions 2 once the figures have loaded.
        waitFor(() -> ((TextView) managers.findViewById(R.id.places)).getText().toString().contains("2"));
        pager.setCurrentItem(1);
        settle();
        View merchants = stats.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.performance_vp + ":1").getView();
        TextView header = merchants.findViewById(R.id.places);
        // The merchants' header shows 1单 after loading; the second lambda also passes the current
        // header text to waitFor.
        waitFor(() -> header.getText().toString().contains("1单"), () -> header.getText().toString());
        ListView rows = ((PullToRefreshListView) merchants.findViewById(R.id.business_performance_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2 + 2);
        screenshot(stats, "money-12-performance");
    }
}
