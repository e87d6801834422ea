/*
 * Drives the account screens under Robolectric as a user would, typing into fields and clicking
 * buttons, then checks toasts, view state, the UserInfo singleton and stored preferences. Checks
 * the app makes by itself are read at once with toast(), while answers from the shop server are
 * awaited with waitForToast or waitFor, because they arrive on other threads. Codes sent to a
 * phone are read back from the server's captcha record for that phone and purpose. Each move
 * between screens goes through next, which starts the activity whose intent the previous screen
 * fired.
 */
package com.oblatia.youbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.activity.MainActivity;
import com.oblatia.youbao.activity.address.AreaActivity;
import com.oblatia.youbao.activity.address.CityActivity;
import com.oblatia.youbao.activity.address.ProvinceActivity;
import com.oblatia.youbao.activity.login.ForgetPassword;
import com.oblatia.youbao.activity.login.LoginActivity;
import com.oblatia.youbao.activity.login.RegisterActivity;
import com.oblatia.youbao.activity.personal.AboutUsActivity;
import com.oblatia.youbao.activity.personal.AccountManagerActivity;
import com.oblatia.youbao.activity.personal.ModifyAddressActivity;
import com.oblatia.youbao.activity.personal.ModifyPasswordActivity;
import com.oblatia.youbao.activity.personal.PaySettingActivity;
import com.oblatia.youbao.activity.personal.PersonalDataActivity;
import com.oblatia.youbao.activity.personal.SettingActivity;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.widget.PasswordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account jobs, each from where a user starts it, against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Opens MainActivity on the personal tab and settles, so the requests the tab sends have
     * answered before any header view is read.
     */
    private static MainActivity personalCentre() {
        MainActivity home = start(MainActivity.class, new Intent());
        click(home.findViewById(R.id.tab_personal));
        settle();
        return home;
    }

    /**
     * A wrong password is refused by the server and leaves UserInfo logged out. The right one
     * finishes the login screen and fills the personal data, and a personal centre opened
     * afterwards shows the name with the logged-out header gone.
     */
    @Test
    public void logInKeepsTheSessionAndThePersonalCentreShowsTheUser() throws Exception {
        MainActivity home = personalCentre();
        click(home.findViewById(R.id.tv_login));
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.login_name, "13800000001");
        type(login, R.id.login_password, "wrong");
        click(login.findViewById(R.id.login_btn));
        // The refusal comes from the server, so it is awaited rather than read straight after the
        // click.
        waitForToast("密码错误");
        assertFalse(UserInfo.getInstance().isLogin());

        type(login, R.id.login_password, "123456");
        click(login.findViewById(R.id.login_btn));
        // A successful login is marked by the login screen finishing, not by a toast.
        waitFor(login::isFinishing);
        assertTrue(UserInfo.getInstance().isLogin());
        assertEquals("张一", UserInfo.getInstance().getPersonalData().name);

        // A new MainActivity is built so its header is drawn from the now logged-in UserInfo
        // rather than from the state it had before.
        home = personalCentre();
        assertEquals("张一", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.layout_head_notlogin).getVisibility());
        screenshot(home, "account-1-logged-in");
    }

    @Test
    public void loginChecksItsFieldsFirst() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // With both fields empty, the name is checked first. The toasts are read right after the
        // clicks, so these checks run without a server round trip.
        click(login.findViewById(R.id.login_btn));
        assertEquals("请输入用户名", toast());
        type(login, R.id.login_name, "13800000001");
        click(login.findViewById(R.id.login_btn));
        assertEquals("请输入登录密码", toast());
    }

    @Test
    public void registerWithACaptchaThenLogInWithTheNewAccount() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.register_phone, "13900000001");
        type(register, R.id.register_password, "abc123");
        type(register, R.id.forget_verification, "000000");
        click(register.findViewById(R.id.register_btn));
        // The referrer check comes before any code check: a typed code with an empty referrer
        // field is refused at once.
        assertEquals("推荐人手机号码不能为空", toast());

        // Asking for a code makes the server record one for this phone under "Register". The wait
        // ends as soon as that record exists.
        click(register.findViewById(R.id.verification_btn));
        waitFor(() -> server.captcha("13900000001", "Register") != null);
        type(register, R.id.referees_mobile, "13800000002");
        click(register.findViewById(R.id.register_btn));
        // "000000" does not match the recorded code, so the server refuses the registration even
        // though the referrer is now filled.
        waitForToast("验证码错误");

        // With the real code read from the server, registration succeeds and the screen finishes.
        type(register, R.id.forget_verification, server.captcha("13900000001", "Register"));
        click(register.findViewById(R.id.register_btn));
        waitFor(register::isFinishing);
        screenshot(register, "account-2-register");

        login("13900000001", "abc123");
        assertTrue(UserInfo.getInstance().isLogin());
        // The new account logs in with its password and has the role "Ordinary".
        assertEquals("Ordinary", UserInfo.getInstance().getPersonalData().role);
    }

    @Test
    public void registerTakesTheReferrerFromAScanOrTheReferralEntry() {
        // Flag 1 with a "mobile" extra prefills the referrer field and disables it, so it cannot
        // be edited.
        RegisterActivity register = start(RegisterActivity.class,
                new Intent().setFlags(1).putExtra("mobile", "13800000003"));
        TextView referrer = register.findViewById(R.id.referees_mobile);
        assertEquals("13800000003", referrer.getText().toString());
        assertFalse(referrer.isEnabled());
    }

    @Test
    public void resetAForgottenLoginPasswordAndPayPassword() {
        ForgetPassword forget = start(ForgetPassword.class, new Intent());
        // Without flags, the screen resets the login password and shows the prompt view.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.prompt).getVisibility());
        type(forget, R.id.forget_phone, "13800000001");
        click(forget.findViewById(R.id.verification_btn));
        waitFor(() -> server.captcha("13800000001", "RestLoginPwd") != null);
        type(forget, R.id.forget_password, "newpass");
        click(forget.findViewById(R.id.forget_btn));
        // The empty code field is refused locally, before any request is sent.
        assertEquals("验证码不能为空", toast());
        type(forget, R.id.forget_verification, server.captcha("13800000001", "RestLoginPwd"));
        click(forget.findViewById(R.id.forget_btn));
        waitForToast("登录密码设置成功");
        // Logging in with the new password shows that the server stored it.
        login("13800000001", "newpass");
        assertTrue(UserInfo.getInstance().isLogin());

        // Flag 1 switches the same screen to the pay password. The prompt is hidden and the code
        // is requested under "RestPayPwd" instead of "RestLoginPwd".
        ForgetPassword pay = start(ForgetPassword.class, new Intent().setFlags(1));
        assertEquals(View.GONE, pay.findViewById(R.id.prompt).getVisibility());
        type(pay, R.id.forget_phone, "13800000001");
        click(pay.findViewById(R.id.verification_btn));
        waitFor(() -> server.captcha("13800000001", "RestPayPwd") != null);
        type(pay, R.id.forget_password, "112233");
        type(pay, R.id.forget_verification, server.captcha("13800000001", "RestPayPwd"));
        click(pay.findViewById(R.id.forget_btn));
        waitForToast("支付密码设置成功");
    }

    @Test
    public void changeTheLoginAndPayPasswordsFromTheSettings() throws Exception {
        login("13800000001", "123456");
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings.findViewById(R.id.layout_login_password));
        ModifyPasswordActivity change = next(settings, ModifyPasswordActivity.class);
        screenshot(change, "account-8-change-password");
        // The confirm button must have a real height in the laid-out screen, not just exist in the
        // view tree.
        assertTrue(change.findViewById(R.id.comfirm_btn).getHeight() > 0);
        click(change.findViewById(R.id.comfirm_btn));
        // Local checks are read at once. An empty current password is caught first, then a
        // confirmation that differs from the new password by one character.
        assertEquals("请输入当前密码", toast());
        type(change, R.id.old_password, "123456");
        type(change, R.id.new_password, "654abc");
        type(change, R.id.comfirm_password, "654abd");
        click(change.findViewById(R.id.comfirm_btn));
        assertEquals("两次输入的密码不一致", toast());
        // With matching new passwords, the wrong current password gets past the local checks and
        // is refused by the server.
        type(change, R.id.old_password, "000000");
        type(change, R.id.comfirm_password, "654abc");
        click(change.findViewById(R.id.comfirm_btn));
        waitForToast("当前密码错误");
        type(change, R.id.old_password, "123456");
        click(change.findViewById(R.id.comfirm_btn));
        // The right current password finishes the screen. "修改成功" is left as the latest toast.
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());

        // The same activity, opened from the pay password row, changes the pay password. This
        // relies on the server accepting "654321" as this account's current pay password.
        click(settings.findViewById(R.id.layout_pay_password));
        ModifyPasswordActivity pay = next(settings, ModifyPasswordActivity.class);
        type(pay, R.id.old_password, "654321");
        type(pay, R.id.new_password, "111111");
        type(pay, R.id.comfirm_password, "111111");
        click(pay.findViewById(R.id.comfirm_btn));
        waitFor(pay::isFinishing);

        // Logging out and back in with "654abc" shows that the server kept the login password
        // change.
        UserInfo.getInstance().exitLogin();
        login("13800000001", "654abc");
        PaySettingActivity paySetting = start(PaySettingActivity.class, new Intent());
        click(paySetting.findViewById(R.id.btn));
        // The pay setting button opens a PasswordDialog, which is reached as the latest dialog
        // shown.
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.password)).setText("654321");
        click(dialog.findViewById(R.id.btn1));
        waitForToast("支付密码错误");
        // The old pay password is refused, and the "IsPassword" preference stays false.
        assertFalse(PreferencesUtil.getBooleanData("IsPassword", false));

        click(paySetting.findViewById(R.id.btn));
        dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.password)).setText("111111");
        click(dialog.findViewById(R.id.btn1));
        // The new pay password turns password-free payment on. "IsPassword" becomes true and
        // "IsPasswordAmount" is stored as 200.
        waitForToast("您已打开免密支付");
        assertTrue(PreferencesUtil.getBooleanData("IsPassword", false));
        assertEquals(200f, PreferencesUtil.getFloatData("IsPasswordAmount", -1), 0);
        screenshot(paySetting, "account-3-pay-settings");
        // A second click turns it off at once, and the amount becomes -1. It is read with a
        // default of 0, so -1 must actually be stored, not merely missing.
        click(paySetting.findViewById(R.id.btn));
        assertEquals("您已关闭免密支付", toast());
        assertEquals(-1f, PreferencesUtil.getFloatData("IsPasswordAmount", 0), 0);
    }

    /** Picks a region through the province, city and area screens that from started. */
    private static void pickRegion(Activity from, int province, int city, int area) {
        // Each picker is started from the intent fired by the screen before it, and the area pick
        // is the last step.
        ProvinceActivity provinces = next(from, ProvinceActivity.class);
        pick(provinces, province);
        CityActivity cities = next(provinces, CityActivity.class);
        pick(cities, city);
        AreaActivity areas = next(cities, AreaActivity.class);
        pick(areas, area);
        // After the area pick, all three picker screens have finished, handing the region back to
        // from.
        assertTrue(provinces.isFinishing() && cities.isFinishing() && areas.isFinishing());
    }

    private static void pick(Activity picker, int position) {
        ListView list = picker.findViewById(R.id.address_list);
        // The list fills from the server, so the wait lasts until the wanted row exists.
        waitFor(() -> list.getAdapter().getCount() > position);
        // The row view is built from the adapter and passed with the position as both position and
        // id, as a real tap delivers them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void editTheProfileWithTheRegionPickers() throws Exception {
        login("13800000007", "123456");
        AccountManagerActivity account = start(AccountManagerActivity.class, new Intent());
        click(account.findViewById(R.id.layout_area));
        PersonalDataActivity profile = next(account, PersonalDataActivity.class);
        // The profile loads from the server, so the name is awaited before the gender field is
        // read.
        waitFor(() -> "周七".contentEquals(((TextView) profile.findViewById(R.id.real_name)).getText()));
        assertEquals("女", ((TextView) profile.findViewById(R.id.sex)).getText().toString());

        // An empty real name is refused at once, before any request.
        type(profile, R.id.real_name, "");
        click(profile.findViewById(R.id.save_btn));
        assertEquals("请输入真实姓名", toast());

        type(profile, R.id.real_name, "周七七");
        click(profile.findViewById(R.id.layout_area));
        // Province 1, city 0 and area 1 give the address text asserted next.
        pickRegion(profile, 1, 0, 1);
        assertEquals("广东省深圳市福田区", ((TextView) profile.findViewById(R.id.address)).getText().toString());
        screenshot(profile, "account-4-profile");
        click(profile.findViewById(R.id.save_btn));
        waitFor(profile::isFinishing);
        assertEquals("修改成功", toast());

        // A freshly opened profile reloads from the server, showing the saved name and region.
        PersonalDataActivity again = start(PersonalDataActivity.class, new Intent());
        waitFor(() -> "周七七".contentEquals(((TextView) again.findViewById(R.id.real_name)).getText()));
        assertEquals("广东省深圳市福田区", ((TextView) again.findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void editTheShippingAddressWithTheRegionPickers() throws Exception {
        login("13800000007", "123456");
        AccountManagerActivity account = start(AccountManagerActivity.class, new Intent());
        click(account.findViewById(R.id.layout_address));
        ModifyAddressActivity address = next(account, ModifyAddressActivity.class);
        // settle lets anything the screen requested on opening come back before the fields are
        // typed.
        settle();
        type(address, R.id.address_name, "周七");
        type(address, R.id.address_phone, "13800000007");
        click(address.findViewById(R.id.address_btn));
        // The local checks run in order, so the postcode is demanded before the region.
        assertEquals("请填写邮编", toast());
        type(address, R.id.address_code, "450000");
        click(address.findViewById(R.id.address_btn));
        assertEquals("请选择地址", toast());

        click(address.findViewById(R.id.layout_area));
        // Position 0 in each of the three lists gives the region that is checked when the address
        // is reopened.
        pickRegion(address, 0, 0, 0);
        type(address, R.id.details_address, "东风路7号");
        screenshot(address, "account-5-address");
        click(address.findViewById(R.id.address_btn));
        waitFor(address::isFinishing);
        assertEquals("地址提交成功", toast());

        // Reopening loads the saved region. Then only the detail line is changed and saved, and a
        // third screen shows that the server now holds the new detail.
        ModifyAddressActivity again = start(ModifyAddressActivity.class, new Intent());
        waitFor(() -> "河南省郑州市金水区".contentEquals(((TextView) again.findViewById(R.id.address)).getText()));
        type(again, R.id.details_address, "东风路77号");
        click(again.findViewById(R.id.address_btn));
        waitFor(again::isFinishing);
        ModifyAddressActivity third = start(ModifyAddressActivity.class, new Intent());
        waitFor(() -> "东风路77号".contentEquals(((TextView) third.findViewById(R.id.details_address)).getText()));
    }

    @Test
    public void settingsAboutAndLogOutLeaveThePersonalCentreLoggedOut() throws Exception {
        login("13800000002", "123456");
        MainActivity home = personalCentre();
        // This account logs in, so the logged-in header is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_head_login).getVisibility());
        click(home.findViewById(R.id.layout_setting));
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings.findViewById(R.id.layout_about_me));
        screenshot(next(settings, AboutUsActivity.class), "account-6-about");

        // The exit button finishes settings and clears the login at once. The home screen, which
        // is not rebuilt, shows the logged-out header once settle has run.
        click(settings.findViewById(R.id.Exit_btn));
        assertTrue(settings.isFinishing());
        assertFalse(UserInfo.getInstance().isLogin());
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_head_notlogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_head_login).getVisibility());
        screenshot(home, "account-7-logged-out");
    }
}
