/*
 * Drives role applications, their review, the review history, referral lists, QR codes, scanning
 * and the home banners under Robolectric. Each test logs in as one mobile and works through real
 * screens. page finds a ViewPager page by its android:switcher tag, and remake detaches and
 * reattaches a page so its view is built again. Tests set two system properties: youbao.location
 * feeds a position and youbao.camera.frame feeds a camera image. noDeviceSettings clears both
 * after each test. List counts include two non-row views around the data rows, so row counts
 * appear as n + 2.
 */
package com.oblatia.youbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatia.youbao.activity.CreateQRCodeActivity;
import com.oblatia.youbao.activity.MainActivity;
import com.oblatia.youbao.activity.NoneActivity;
import com.oblatia.youbao.activity.RejectReasonActivity;
import com.oblatia.youbao.activity.ScanQRCodeActivity;
import com.oblatia.youbao.activity.ShenheguanliActivity;
import com.oblatia.youbao.activity.ShenhejiluActivity;
import com.oblatia.youbao.activity.TuijianListActivity;
import com.oblatia.youbao.activity.WebviewActivity;
import com.oblatia.youbao.activity.address.AreaActivity;
import com.oblatia.youbao.activity.address.CityActivity;
import com.oblatia.youbao.activity.address.ProvinceActivity;
import com.oblatia.youbao.activity.home.TotalServiceActivity;
import com.oblatia.youbao.activity.login.RegisterActivity;
import com.oblatia.youbao.activity.personal.BusinessSingleActivity;
import com.oblatia.youbao.activity.personal.CodeActivity;
import com.oblatia.youbao.activity.personal.LocationActivity;
import com.oblatia.youbao.activity.personal.PointsActivity;
import com.oblatia.youbao.activity.personal.RefuseReasonActivity;
import com.oblatia.youbao.activity.personal.RoleApplyActivity;
import com.oblatia.youbao.activity.personal.RoleBusinessDetailsActivity;
import com.oblatia.youbao.activity.personal.RoleManagerDetailActivity;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.http.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/**
 * Roles, review, referrals and QR jobs against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RolesTest extends AppTest {

    @After
    public void noDeviceSettings() {
        // Clears both properties after each test, so a position or frame set by one test does not
        // carry over into the next.
        System.clearProperty("youbao.camera.frame");
        System.clearProperty("youbao.location");
    }

    private static <T extends Activity> T open(String entry, int id, Class<T> type) {
        MainActivity home = start(MainActivity.class, new Intent());
        click(home.findViewById(R.id.tab_personal));
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0);
        // Like MoneyTest's open, but the fragment tag is passed in, so entries on other home pages
        // can be reached too.
        click(home.getSupportFragmentManager().findFragmentByTag(entry).getView().findViewById(id));
        return next(home, type);
    }

    private static View page(FragmentActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp);
        pager.setCurrentItem(index);
        settle();
        // Returns the whole page view, not its list, so callers can reach headers and buttons as
        // well.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + index).getView();
    }

    /** Takes a page's view down and makes it again, the fragment staying, as a pager or the back stack does. */
    private static void remake(FragmentActivity activity, int index) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + index);
        // commitNow applies each step at once, so the detach really tears down the view before the
        // attach builds it again with onCreateView on the same fragment instance.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        settle();
    }

    private static ListView list(View page, int id) {
        // The inner ListView of the page's pull-to-refresh widget, whose adapter the tests count.
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    private static void pickRegion(Activity from) {
        // Each picker starts the next: province leads to city, city to area. The first entry is
        // chosen each time.
        ProvinceActivity provinces = next(from, ProvinceActivity.class);
        pick(provinces);
        CityActivity cities = next(provinces, CityActivity.class);
        pick(cities);
        pick(next(cities, AreaActivity.class));
    }

    private static void pick(Activity picker) {
        ListView list = picker.findViewById(R.id.address_list);
        // Waits for the picker's data, then clicks position 0 with a freshly made row view and id
        // 0.
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private static void fill(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void applyToBeAMerchantWithPhotosRegionAndPosition() throws Exception {
        // The second number in the property comes back as longitude. The three region names make
        // up the address the location screen shows.
        System.setProperty("youbao.location", "34.80,113.66,河南省,郑州市,金水区");
        // Storage permission is granted up front, before any photo is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000007", "123456");
        RoleApplyActivity apply = open("个人中心", R.id.layout_jiaoseshenqing, RoleApplyActivity.class);
        settle();
        Fragment trader = apply.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
        View form = trader.getView();
        click(form.findViewById(R.id.comfirm_btn));
        // The first check on an empty form is the business licence photo.
        assertEquals("请上传营业执照", toast());

        // Licence, store and environment photos are picked in turn, each through the same photo
        // helper.
        click(form.findViewById(R.id.license_layout));
        pickPhoto(apply);
        click(form.findViewById(R.id.store_layout));
        pickPhoto(apply);
        click(form.findViewById(R.id.environment_layout));
        pickPhoto(apply);
        fill(form, R.id.trader_business_name, "周七水果");
        click(form.findViewById(R.id.layout_address));
        pickRegion(apply);
        // The region pickers join province, city and district with no separator.
        assertEquals("河南省郑州市金水区", ((TextView) form.findViewById(R.id.trader_address)).getText().toString());
        fill(form, R.id.trade_details_address, "东风路7号");
        fill(form, R.id.trader_name, "周七");
        fill(form, R.id.trader_certificate, "410105199001010007");
        fill(form, R.id.trader_phone, "13800000007");
        fill(form, R.id.trader_referees, "13800000003");

        // The position screen is started for a result. The test runs it with the requested intent
        // and checks the returned longitude extra.
        click(form.findViewById(R.id.layout_pos));
        settle();
        ShadowActivity.IntentForResult where = shadowOf(apply).getNextStartedActivityForResult();
        LocationActivity location = start(LocationActivity.class, where.intent);
        assertTrue(((TextView) location.findViewById(R.id.tv_address)).getText().toString().startsWith("河南省郑州市金水区"));
        click(location.findViewById(R.id.comfirm_btn));
        assertEquals(113.66, shadowOf(location).getResultIntent().getDoubleExtra("longitude", 0), 0);

        click(form.findViewById(R.id.comfirm_btn));
        // All fields are filled, yet the submit is refused until the terms box is ticked.
        assertEquals("请先阅读并同意地面商家加盟合作条款", toast());
        ((CheckBox) form.findViewById(R.id.trader_check)).setChecked(true);
        screenshot(apply, "roles-1-apply-merchant");
        click(form.findViewById(R.id.comfirm_btn));
        waitFor(apply::isFinishing);

        login("13800000004", "123456");
        ShenheguanliActivity review = start(ShenheguanliActivity.class, new Intent());
        ListView pending = list(page(review, 1), R.id.lv);
        // The area manager then sees three pending applications on page 1, with the new one first.
        waitFor(() -> pending.getAdapter().getCount() == 3 + 2);
        assertEquals("周七", ((com.oblatia.youbao.datamodel.ShenheRoleModel.Role) pending.getAdapter().getItem(1)).applicantName);
    }

    @Test
    public void applyToBeACustomerManager() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000001", "123456");
        RoleApplyActivity apply = start(RoleApplyActivity.class, new Intent().putExtra("role", "Ordinary"));
        // A screen opened for another role, then this page made again, keeps this user's form.
        start(RoleApplyActivity.class, new Intent().putExtra("role", "CustomerManager"));
        remake(apply, 1);
        View form = page(apply, 1);
        // After the rebuild, the form area is visible for this user.
        assertEquals(View.VISIBLE, form.findViewById(R.id.apply_layout).getVisibility());
        fill(form, R.id.customer_name, "张一");
        click(form.findViewById(R.id.customer_layout));
        pickRegion(apply);
        fill(form, R.id.customer_details_address, "文化路8号");
        fill(form, R.id.customer_certificate, "410105199001010001");
        click(form.findViewById(R.id.customer_btn));
        // With the text fields filled, the missing ID photos are the next refusal.
        assertEquals("请上传身份证正反面照片", toast());
        click(form.findViewById(R.id.certificate_layout));
        pickPhoto(apply);
        ((CheckBox) form.findViewById(R.id.customer_check)).setChecked(true);
        screenshot(apply, "roles-2-apply-manager");
        click(form.findViewById(R.id.customer_btn));
        waitFor(apply::isFinishing);
    }

    @Test
    public void reviewPointsOrdersApplicationsAndWithdrawals() throws Exception {
        login("13800000004", "123456");
        ShenheguanliActivity review = open("个人中心", R.id.layout_shenheguanli, ShenheguanliActivity.class);
        ListView orders = list(page(review, 0), R.id.lv);
        // Page 0 holds one pending points order. Agreeing goes through a confirm dialog whose btn1
        // is the yes button.
        waitFor(() -> orders.getAdapter().getCount() == 1 + 2);
        screenshot(review, "roles-3-review-orders");
        click(row(orders, 0).findViewById(R.id.btn_agree));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitForToast("操作成功");
        // Once approved, the order leaves the list, leaving only the two extra views.
        waitFor(() -> orders.getAdapter().getCount() == 0 + 2);

        View roles = page(review, 1);
        ListView applies = list(roles, R.id.lv);
        waitFor(() -> applies.getAdapter().getCount() == 2 + 2);
        click(row(applies, 0).findViewById(R.id.btn_details));
        // Row 0's details open the merchant application for 吴八水果店, which is approved from there.
        RoleBusinessDetailsActivity merchant = next(review, RoleBusinessDetailsActivity.class);
        waitFor(() -> "吴八水果店".contentEquals(((TextView) merchant.findViewById(R.id.apply_store)).getText()));
        screenshot(merchant, "roles-4-application");
        click(merchant.findViewById(R.id.btn_agree));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitFor(merchant::isFinishing);

        // Refusing asks for a reason on a screen started for a result. Its result is handed back
        // to the review screen as the system does on return.
        click(row(applies, 0).findViewById(R.id.btn_refuse));
        waitFor(() -> shadowOf(review).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(review).getNextStartedActivityForResult();
        RejectReasonActivity reason = start(RejectReasonActivity.class, asked.intent);
        fill(reason.getWindow().getDecorView(), R.id.et_reason, "资料不全");
        click(reason.findViewById(R.id.btn_submit));
        waitFor(reason::isFinishing);
        shadowOf(review).receiveResult(asked.intent, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());

        View transfers = page(review, 2);
        ListView withdrawals = list(transfers, R.id.lv);
        // Page 2 holds one withdrawal, approved the same way and then gone from the list.
        waitFor(() -> withdrawals.getAdapter().getCount() == 1 + 2);
        click(row(withdrawals, 0).findViewById(R.id.btn_agree));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitFor(() -> withdrawals.getAdapter().getCount() == 0 + 2);

        login("13800000008", "123456");
        // After these decisions, 13800000008 logs in with the role Merchants.
        assertEquals("Merchants", UserInfo.getInstance().getPersonalData().role);
    }

    @Test
    public void reviewRefusesOthersThanAreaManagersAndApprovesOnce() throws Exception {
        login("13800000001", "123456");
        ShenheguanliActivity refused = start(ShenheguanliActivity.class, new Intent());
        page(refused, 0);
        // A user who is not an area manager gets a permission toast as soon as the review page
        // loads.
        waitForToast("没有操作权限");

        // 郑九 (row 1) is ticked, then 吴八 above is allowed on its detail screen: 一键审核 allows 郑九.
        login("13800000004", "123456");
        ShenheguanliActivity review = start(ShenheguanliActivity.class, new Intent());
        View roles = page(review, 1);
        ListView applies = list(roles, R.id.lv);
        waitFor(() -> applies.getAdapter().getCount() == 2 + 2);
        // performClick on the checkbox ticks row 1.
        row(applies, 1).findViewById(R.id.cb_name).performClick();
        click(row(applies, 0).findViewById(R.id.btn_details));
        RoleBusinessDetailsActivity merchant = next(review, RoleBusinessDetailsActivity.class);
        waitFor(() -> "吴八水果店".contentEquals(((TextView) merchant.findViewById(R.id.apply_store)).getText()));
        click(merchant.findViewById(R.id.btn_agree));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitFor(merchant::isFinishing);
        // After 吴八 leaves the list, 郑九 moves up to row 0 and is still ticked, so the tick follows
        // the application and not the row position.
        assertTrue(((android.widget.CheckBox) row(applies, 0).findViewById(R.id.cb_name)).isChecked());
        // One-click review approves the ticked applications after the confirm dialog, which
        // empties the list.
        click(roles.findViewById(R.id.tv_yijianshenhe));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitForToast("操作成功");
        waitFor(() -> applies.getAdapter().getCount() == 0 + 2);
        // Opening the detail for AP2 again and approving is answered with 已经审批过了, so a second
        // approval of that application is refused.
        RoleManagerDetailActivity again = start(RoleManagerDetailActivity.class,
                new Intent().putExtra("apply_id", "AP2").putExtra("apply_position", 1));
        settle();
        click(again.findViewById(R.id.btn_agree));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        waitForToast("已经审批过了");

        // The page made again, as a pager does, stays subscribed to the decisions.
        remake(review, 1);
        Fragment page = review.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1");
        // The same fragment instance must still be registered with the default EventBus after its
        // view is rebuilt.
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void reviewHistoryListsWhatWasDecidedWithTheReasons() throws Exception {
        login("13800000004", "123456");
        ShenhejiluActivity history = open("个人中心", R.id.layout_shenhejilu, ShenhejiluActivity.class);
        ListView orders = list(page(history, 0), R.id.lv);
        // History has three pages, orders, roles and transfers, each with one decided record.
        waitFor(() -> orders.getAdapter().getCount() == 1 + 2);
        ListView roles = list(page(history, 1), R.id.lv);
        waitFor(() -> roles.getAdapter().getCount() == 1 + 2);
        ListView transfers = list(page(history, 2), R.id.lv);
        waitFor(() -> transfers.getAdapter().getCount() == 1 + 2);
        screenshot(history, "roles-5-history");
        // A row shown again in another row view closes from there.
        View first = row(roles, 0);
        click(first.findViewById(R.id.layout_head));
        View shownAgain = row(roles, 0);
        click(shownAgain.findViewById(R.id.layout_head));
        settle();
        // The second click, made on the view now showing row 0, must collapse the detail that the
        // first click opened.
        assertEquals(View.GONE, shownAgain.findViewById(R.id.layout_expand).getVisibility());
        // Pages made again once all is loaded end their loading.
        for (int index = 0; index < 3; index++) {
            remake(history, index);
            // DialogUtil.progressDialog is a static shared by the screens. After each rebuild it
            // must not be left showing.
            assertTrue(!com.oblatia.youbao.utils.DialogUtil.progressDialog.isShowing());
        }

        // server.reset() runs before the next steps, and after it the pending list again holds one
        // order.
        server.reset();
        login("13800000004", "123456");
        ShenheguanliActivity review = start(ShenheguanliActivity.class, new Intent());
        ListView pending = list(page(review, 0), R.id.lv);
        waitFor(() -> pending.getAdapter().getCount() == 1 + 2);
        click(row(pending, 0).findViewById(R.id.btn_refuse));
        ShadowActivity.IntentForResult asked = shadowOf(review).getNextStartedActivityForResult();
        RejectReasonActivity reason = start(RejectReasonActivity.class, asked.intent);
        // The reason typed here is expected back word for word on the history's reason screen.
        fill(reason.getWindow().getDecorView(), R.id.et_reason, "积分不实");
        click(reason.findViewById(R.id.btn_submit));
        waitFor(reason::isFinishing);

        ShenhejiluActivity after = start(ShenhejiluActivity.class, new Intent());
        ListView decided = list(page(after, 0), R.id.lv);
        // History page 0 then holds two orders, with the fresh refusal first.
        waitFor(() -> decided.getAdapter().getCount() == 2 + 2);
        click(row(decided, 0).findViewById(R.id.btn_refuse));
        RefuseReasonActivity why = next(after, RefuseReasonActivity.class);
        // The reason screen's text is trimmed before comparing, so padding around it does not
        // matter.
        assertEquals("积分不实", ((TextView) why.findViewById(R.id.reason)).getText().toString().trim());
    }

    @Test
    public void myReferralsListCustomersAndMerchants() throws Exception {
        login("13800000003", "123456");
        TuijianListActivity referrals = open("个人中心", R.id.layout_tuijianlist, TuijianListActivity.class);
        View customers = page(referrals, 0);
        ListView users = list(customers, R.id.lv);
        waitFor(() -> users.getAdapter().getCount() == 2 + 2);
        // The customers' header mentions 2, matching the two referred users listed.
        assertTrue(((TextView) customers.findViewById(R.id.places)).getText().toString().contains("2"));
        screenshot(referrals, "roles-6-referrals");
        ListView merchants = list(page(referrals, 1), R.id.lv);
        // Page 1 lists the two referred merchants.
        waitFor(() -> merchants.getAdapter().getCount() == 2 + 2);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels copies the whole bitmap row by row, with stride w, into one ARGB int array,
        // the form RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The drawn code alone: zxing's finder-pattern search misses some clean codes that this finds.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void myQRCodeIsARealCodeOfMyMobile() throws Exception {
        login("13800000002", "123456");
        CodeActivity code = open("个人中心", R.id.layout_erweima, CodeActivity.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code_img)).getDrawable()).getBitmap();
        // The code holds HttpUtil.BASE, then func.html?mobile= and the user's mobile, the same
        // form scan builds below.
        assertEquals(HttpUtil.BASE + "func.html?mobile=13800000002", decode(bitmap));
        screenshot(code, "roles-7-my-code");
        CreateQRCodeActivity sample = start(CreateQRCodeActivity.class, new Intent());
        // The sample screen's code only has to decode to some text.
        assertNotNull(decode(((BitmapDrawable) ((ImageView) sample.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap()));
    }

    /** Puts the code of a member's mobile in front of the camera stand-in, then scans it. */
    private static ScanQRCodeActivity scan(String mobile) throws Exception {
        // Builds the same URL form that a member's own code holds, so the scanner sees what a real
        // code would give.
        return scanCode(HttpUtil.BASE + "func.html?mobile=" + mobile);
    }

    private static ScanQRCodeActivity scanCode(String text) throws Exception {
        // Encodes the text as a 300-pixel QR bitmap and saves it as a PNG in the cache dir.
        // youbao.camera.frame is pointed at that file before the scanner starts, so the scanner
        // reads that frame.
        File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            QRCodeEncoder.syncEncodeQRCode(text, 300)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("youbao.camera.frame", frame.getPath());
        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class, new Intent().setFlags(5));
        settle();
        return scanner;
    }

    @Test
    public void scanningAMemberGoesOnByBothRoles() throws Exception {
        login("13800000001", "123456");
        ScanQRCodeActivity scanner = scan("13800000002");
        // Member 13800000001 scanning merchant 13800000002 goes straight to the points payment
        // screen.
        assertEquals(PointsActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        screenshot(scanner, "roles-8-scan");
        scanner = scan("13800000007");
        // Scanning 13800000007, who is not a merchant, is refused, and the scanner closes.
        assertEquals("该用户非商户会员", toast());
        assertTrue(scanner.isFinishing());
        scan("13800000001");
        // Scanning one's own code is refused.
        assertEquals("请勿扫自己的二维码操作", toast());

        login("13800000005", "123456");
        scanner = scan("13800000002");
        // For 13800000005, scanning the merchant brings up a choice dialog, whose single option
        // must have space in the layout before it is clicked.
        screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "roles-9-scan-choice");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.single).getHeight() > 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.single));
        assertEquals(BusinessSingleActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        scanner = scan("13800000007");
        // Scanning 13800000007 leads this user straight to the merchant order screen.
        assertEquals(BusinessSingleActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());

        UserInfo.getInstance().exitLogin();
        scanner = scan("13800000003");
        // With no one logged in, a scanned code leads to registration with the scanned mobile
        // passed on as an extra.
        Intent register = shadowOf(scanner).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13800000003", register.getStringExtra("mobile"));

        login("13800000007", "123456");
        scanner = scanCode("youbao-no-equals-sign");
        // A code that is not in the mobile URL form starts nothing and leaves the scanner open
        // until back is pressed.
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
        screenshot(scanner, "roles-10-scan-unreadable");
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());

        System.clearProperty("youbao.camera.frame");
        // With the frame property cleared, the scanner has no image to read and starts nothing.
        ScanQRCodeActivity blind = start(ScanQRCodeActivity.class, new Intent().setFlags(5));
        settle();
        assertEquals(null, shadowOf(blind).getNextStartedActivity());
    }

    @Test
    public void bannersOpenTheirWebPageAndExtraServicesArePlaceholders() {
        MainActivity home = start(MainActivity.class, new Intent());
        settle();
        View banner = home.findViewById(R.id.convenientBanner);
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        // Clicking the first banner page starts a web screen. The test runs it with that intent
        // and checks the loaded URL.
        click(pager.getChildAt(0));
        Intent page = shadowOf(home).getNextStartedActivity();
        WebviewActivity web = start(WebviewActivity.class, page);
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl().endsWith("images/banner1.png"));

        login("13800000002", "123456");
        TotalServiceActivity services = start(TotalServiceActivity.class, new Intent());
        // Each service entry leads to NoneActivity. getNextStartedActivity removes the intent it
        // returns, so each pass checks only the intent its own click started.
        for (int id : new int[]{R.id.tv_wodechongzhi, R.id.tv_transfer, R.id.tv_red, R.id.tv_fee, R.id.tv_ticket, R.id.tv_cheer, R.id.tv_insurance}) {
            click(services.findViewById(id));
            assertEquals(NoneActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
