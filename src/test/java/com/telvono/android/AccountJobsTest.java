/*
 * Drives the real login, registration, password-recovery, security and settings screens under
 * Robolectric against the test API server. It checks toasts, activity results, stored preferences
 * and the server's user and session records. Server answers arrive asynchronously, so each check
 * that depends on one waits with waitUntil, while local form checks are asserted at once. Social
 * logins take their account id from the telvono.sns.account property, and registerUser accounts
 * log in with the password 123456.
 */
package com.telvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.telvono.adapter.weibo.WW_WeibAuthActivity;
import com.telvono.android.wxapi.WXEntryActivity;
import com.telvono.stub.server.Api;
import com.telvono.stub.server.ApiServer;
import com.ww.wwutils.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: register, log in by phone and by QQ / WeChat / Weibo, recover and change the password, log out. */
public class AccountJobsTest extends TelvonoTestCase {

    /**
     * The Robolectric application that the activities share; toasts, popups and preferences are
     * read through it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The social-login tests set this property to choose the account the login flow uses. Clearing
     * it after every test keeps one test's account out of the next.
     */
    @After
    public void resetSnsAccount() {
        System.clearProperty("telvono.sns.account");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String string(int id) {
        return app().getString(id);
    }

    /**
     * performClick runs the click listener synchronously on the test thread.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static Api.Rec user(String id) {
        return api().users.get(id);
    }

    /** The registration popup that SecondPopupWindow shows over the login screen. */
    private static View popup() {
        // The popup may not be showing yet when the triggering click returns, so this waits until
        // the application reports a showing popup window.
        waitUntil(() -> {
            PopupWindow p = shadowOf(app()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        // Returns the content view so that the popup's fields can be found by id.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static void fillPopup(View popup, String nickname, String email) {
        ((EditText) popup.findViewById(R.id.input_nickname)).setText(nickname);
        ((EditText) popup.findViewById(R.id.input_email)).setText(email);
        popup.findViewById(R.id.btn_register).performClick();
    }

    /**
     * A fresh login screen built without a tabHost extra.
     */
    private static TelvoNoLoginActivity loginScreen() {
        return Robolectric.buildActivity(TelvoNoLoginActivity.class).setup().get();
    }

    /**
     * The logged-out checks call isEmpty on this value, so they expect an empty string rather than
     * null.
     */
    private static String token() {
        return PreferencesUtil.getToken(app());
    }

    /** Fills the register form with the phone, its SMS code and the password abc123, and sends it. */
    private static void fillRegisterForm(TelvoNoLoginActivity login, String phone) {
        // The same login button later sends the form, so registration is chosen first.
        click(login, R.id.btn_regidter);
        type(login, R.id.input_account, phone);
        click(login, R.id.btn_get_verification);
        // The SMS code is issued asynchronously, so this waits until the server has recorded a
        // code for this phone before reading it.
        waitUntil(() -> ApiServer.lastCaptcha(phone) != null);
        type(login, R.id.input_verification, ApiServer.lastCaptcha(phone));
        type(login, R.id.input_register_password, "abc123");
        click(login, R.id.login);
    }

    @Test
    public void registerByPhoneWithSmsCodeKeepsTheSession() {
        String phone = newPhone();
        TelvoNoLoginActivity login = loginScreen();
        fillRegisterForm(login, phone);

        View popup = popup();
        popup.findViewById(R.id.telvono_protocal).performClick();
        Intent contract = shadowOf(login).getNextStartedActivity();
        assertEquals(TelvoNoWebViewActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("webview/register_contract.html", contract.getStringExtra("url"));

        // Deriving the nickname and email from the fresh phone keeps them distinct between tests.
        fillPopup(popup, "新人" + phone, phone + "@mail.example");
        waitUntil(login::isFinishing);
        assertEquals("欢迎来到云娘世界(^。^)y-~~ ，请注意查收验证邮件哦！", ShadowToast.getTextOfLatestToast());
        // 1002 is the result the screen returns when it was not opened from a tab; a screen opened
        // from a tab returns the tab number instead, as the next test shows.
        assertEquals(1002, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("is_refresh", false));
        Api.Rec u = user(PreferencesUtil.getUserId(app()));
        assertEquals(phone, u.s("mobile"));
        assertEquals("abc123", u.s("password"));
        assertEquals("新人" + phone, u.s("nickname"));
        // The saved token must map to this user's id in the server's session table, which shows
        // that the stored session is the one the server issued.
        assertEquals(u.s("id"), api().sessions.get(token()));
        assertEquals(phone, PreferencesUtil.getPhoneNumber(app()));
        // Phone accounts are stored with sns type 0, while QQ, WeChat and Weibo below use 1, 2 and
        // 3.
        assertEquals("0", PreferencesUtil.getSnsType(app()));
        // The server's outbox must hold a mail to the new address, matching the toast's reminder
        // to check for a verification email.
        assertTrue(ApiServer.outbox().stream().anyMatch(m -> m.get("to").equals(phone + "@mail.example")));
    }

    @Test
    public void registerFromATabReturnsToTheTab() {
        String phone = newPhone();
        // tabHost is passed as a string and comes back as the integer result code.
        Intent fromTab = new Intent(app(), TelvoNoLoginActivity.class).putExtra("tabHost", "4");
        TelvoNoLoginActivity login = Robolectric.buildActivity(TelvoNoLoginActivity.class, fromTab).setup().get();
        fillRegisterForm(login, phone);
        fillPopup(popup(), "新人" + phone, phone + "@mail.example");
        waitUntil(login::isFinishing);
        assertEquals(4, shadowOf(login).getResultCode());
    }

    @Test
    public void registerFormChecksAndRefusals() {
        // A phone that is already registered, used to make the server refuse a second
        // registration.
        String taken = registerUser();
        TelvoNoLoginActivity login = loginScreen();
        click(login, R.id.btn_regidter);
        click(login, R.id.btn_get_verification);
        // Local checks answer at once with a toast, so no wait is needed; the server refusal below
        // does need one.
        assertEquals(string(R.string.null_number), ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_account, "12345");
        click(login, R.id.btn_get_verification);
        assertEquals(string(R.string.err_number), ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_account, taken);
        click(login, R.id.btn_get_verification);
        waitUntil(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        String phone = newPhone();
        type(login, R.id.input_account, phone);
        type(login, R.id.input_register_password, "abc123");
        click(login, R.id.login);
        assertEquals(string(R.string.null_verification), ShadowToast.getTextOfLatestToast());
        // 000000 passes the local checks, but no code was issued for this phone, so only the
        // server can reject it.
        type(login, R.id.input_verification, "000000");
        type(login, R.id.input_register_password, "abc");
        click(login, R.id.login);
        assertEquals(string(R.string.err_max_password), ShadowToast.getTextOfLatestToast());

        // the popup checks its fields, then the server refuses the wrong code
        type(login, R.id.input_register_password, "abc123");
        click(login, R.id.login);
        View popup = popup();
        // The popup rejects its fields locally in order: missing nickname, then missing email,
        // then a malformed email.
        fillPopup(popup, "", "");
        assertEquals(string(R.string.null_nickname), ShadowToast.getTextOfLatestToast());
        fillPopup(popup, "新人" + phone, "");
        assertEquals(string(R.string.null_email), ShadowToast.getTextOfLatestToast());
        fillPopup(popup, "新人" + phone, "not-an-address");
        assertEquals(string(R.string.err_email), ShadowToast.getTextOfLatestToast());
        fillPopup(popup, "新人" + phone, phone + "@mail.example");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration keeps the screen open and saves no token.
        assertFalse(login.isFinishing());
        assertTrue(token().isEmpty());
    }

    @Test
    public void logInByPhoneSavesTheSessionAndReturnsToTheTab() {
        String phone = registerUser();
        Intent fromTab = new Intent(app(), TelvoNoLoginActivity.class).putExtra("tabHost", "3");
        TelvoNoLoginActivity login = Robolectric.buildActivity(TelvoNoLoginActivity.class, fromTab).setup().get();
        type(login, R.id.input_account, phone);
        // 123456 is the password of registerUser's accounts, which the recovery test also asserts
        // on the server record.
        type(login, R.id.input_register_password, "123456");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
        // The result code equals the tab number from the extra.
        assertEquals(3, shadowOf(login).getResultCode());
        String id = PreferencesUtil.getUserId(app());
        assertEquals(phone, user(id).s("mobile"));
        assertEquals(id, api().sessions.get(token()));
        assertEquals(phone, PreferencesUtil.getPhoneNumber(app()));
        assertEquals("0", PreferencesUtil.getSnsType(app()));
        // A new user is stored as unverified with "0", so WWUitls.isVerify would return false for
        // them.
        assertEquals("0", PreferencesUtil.getVerifyInfo(app()));
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        String phone = registerUser();
        TelvoNoLoginActivity login = loginScreen();
        // An empty account is reported before the password is checked.
        click(login, R.id.login);
        assertEquals(string(R.string.null_number), ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_account, phone);
        click(login, R.id.login);
        assertEquals(string(R.string.null_password), ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_register_password, "654321");
        click(login, R.id.login);
        // Only the server knows whether the password is wrong, hence the wait.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(token().isEmpty());
    }

    @Test
    public void qqFirstVisitRegistersThroughThePopup() {
        String openId = "qq" + newPhone();
        // On this first visit no user has this QQ id yet, so the login falls through to the
        // registration popup.
        System.setProperty("telvono.sns.account", openId);
        TelvoNoLoginActivity login = loginScreen();
        click(login, R.id.qq);
        fillPopup(popup(), "企鹅" + openId, openId + "@mail.example");
        waitUntil(login::isFinishing);
        Api.Rec u = user(PreferencesUtil.getUserId(app()));
        assertEquals("1", u.s("sns_type"));
        assertEquals(openId, u.s("sns_id"));
        assertEquals("1", PreferencesUtil.getSnsType(app()));
        assertEquals(u.s("id"), api().sessions.get(token()));
    }

    @Test
    public void weChatLogInRegistersThroughThePopupThenLogsIn() {
        String code = "wx" + newPhone();
        System.setProperty("telvono.sns.account", code);
        // The first visit registers through the popup. The second must log straight in, and no
        // popup is filled.
        for (int visit = 0; visit < 2; visit++) {
            TelvoNoLoginActivity login = loginScreen();
            click(login, R.id.weixin);
            // WeChat answers through WXEntryActivity, whose token goes to WeChat's own https URL
            next(login, WXEntryActivity.class);
            if (visit == 0) {
                fillPopup(popup(), "微信" + code, code + "@mail.example");
            }
            waitUntil(login::isFinishing);
        }
        Api.Rec u = user(PreferencesUtil.getUserId(app()));
        assertEquals("2", u.s("sns_type"));
        // The server stores the WeChat user under wxu_ plus the code, not under the code itself.
        assertEquals("wxu_" + code, u.s("sns_id"));
        assertEquals("2", PreferencesUtil.getSnsType(app()));
        assertEquals(u.s("id"), api().sessions.get(token()));
    }

    @Test
    public void weiboLogInReturnsTheUidToTheLoginScreen() {
        String uid = "wb" + newPhone();
        System.setProperty("telvono.sns.account", uid);
        // Registers the Weibo user directly through the API, so the login finds an existing
        // account and needs no popup.
        String reply = post("session/register", null, "sns_type", "3", "sns_id", uid,
                "nickname", "微博" + uid, "email", uid + "@mail.example");
        // Passing the reply as the message shows the server's text if it lacks "OK".
        assertTrue(reply, reply.contains("\"OK\""));
        TelvoNoLoginActivity login = loginScreen();
        click(login, R.id.sinaweibo);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // 9009 is the request code the login screen uses to start the Weibo auth screen.
        assertEquals(9009, started.requestCode);
        Intent auth = started.intent;
        assertEquals(WW_WeibAuthActivity.class.getName(), auth.getComponent().getClassName());
        WW_WeibAuthActivity weibo = Robolectric.buildActivity(WW_WeibAuthActivity.class, auth).setup().get();
        waitUntil(weibo::isFinishing);
        // The Weibo screen's result is handed back to the login screen by hand, because
        // Robolectric does not deliver it between activities on its own.
        shadowOf(login).receiveResult(auth, shadowOf(weibo).getResultCode(), shadowOf(weibo).getResultIntent());
        waitUntil(login::isFinishing);
        Api.Rec u = user(PreferencesUtil.getUserId(app()));
        assertEquals(uid, u.s("sns_id"));
        assertEquals("3", PreferencesUtil.getSnsType(app()));
        assertEquals(u.s("id"), api().sessions.get(token()));
    }

    @Test
    public void recoverThePasswordBySmsCodeThenLogInWithIt() {
        String phone = registerUser();
        TelvoNoLoginActivity login = loginScreen();
        click(login, R.id.btn_forget_password);
        Intent next = shadowOf(login).getNextStartedActivity();
        TelvoNoFindPassward find = Robolectric.buildActivity(TelvoNoFindPassward.class, next).setup().get();
        type(find, R.id.input_account, phone);
        click(find, R.id.btn_get_verification);
        // registerUser left a code stored for this phone, so the test waits until a new code
        // replaces it.
        String registerCode = ApiServer.lastCaptcha(phone);
        waitUntil(() -> !registerCode.equals(ApiServer.lastCaptcha(phone)));
        type(find, R.id.input_verification, ApiServer.lastCaptcha(phone));
        type(find, R.id.input_register_password, "newpass1");
        click(find, R.id.sure);
        waitUntil(find::isFinishing);
        assertEquals("新密码设置完成", ShadowToast.getTextOfLatestToast());
        logIn(phone, "newpass1");
    }

    @Test
    public void recoverFormChecksAndAWrongCode() {
        String phone = registerUser();
        TelvoNoFindPassward find = Robolectric.buildActivity(TelvoNoFindPassward.class).setup().get();
        type(find, R.id.input_account, newPhone());
        click(find, R.id.btn_get_verification);
        // The server refuses to send a code to a phone that is not registered.
        waitUntil(() -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.input_account, phone);
        click(find, R.id.sure);
        assertEquals(string(R.string.null_verification), ShadowToast.getTextOfLatestToast());
        type(find, R.id.input_verification, "000000");
        click(find, R.id.sure);
        assertEquals(string(R.string.null_password), ShadowToast.getTextOfLatestToast());
        type(find, R.id.input_register_password, "12345");
        click(find, R.id.sure);
        assertEquals(string(R.string.err_max_password), ShadowToast.getTextOfLatestToast());
        type(find, R.id.input_register_password, "newpass1");
        click(find, R.id.sure);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
        // The failed reset leaves the stored password at registerUser's 123456.
        assertEquals("123456", api().users.values().stream().filter(u -> u.s("mobile").equals(phone))
                .findFirst().get().s("password"));
    }

    @Test
    public void changeTheLoginPasswordFromSecuritySettings() {
        String phone = registerUser();
        logIn(phone, "123456");
        TelvoNoSecuritySettingsActivity security = Robolectric.buildActivity(TelvoNoSecuritySettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, security.findViewById(R.id.rl_modify_password).getVisibility());
        click(security, R.id.rl_modify_password);
        Intent next = shadowOf(security).getNextStartedActivity();
        TelvoNoModifyLoginPwdActivity modify = Robolectric.buildActivity(TelvoNoModifyLoginPwdActivity.class, next).setup().get();
        // The title bar's right button submits the form. The checks run in order: empty current
        // password, then the new password's length, then the server.
        click(modify, R.id.title_right_btn);
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.old_login_pwd, "123456");
        type(modify, R.id.new_login_pwd, "12345");
        click(modify, R.id.title_right_btn);
        assertEquals("请输入6~32位新密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.old_login_pwd, "000000");
        type(modify, R.id.new_login_pwd, "changed1");
        click(modify, R.id.title_right_btn);
        // Only the server knows the current password, so this refusal needs a wait.
        waitUntil(() -> "你输入的当前密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        type(modify, R.id.old_login_pwd, "123456");
        click(modify, R.id.title_right_btn);
        waitUntil(modify::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("changed1", user(PreferencesUtil.getUserId(app())).s("password"));
    }

    @Test
    public void logOutClearsTheSessionAndTheTabsAskForLoginAgain() {
        logIn(registerUser(), "123456");
        TelvonoMainActivity main = Robolectric.buildActivity(TelvonoMainActivity.class).setup().get();
        // The main screen settles before the settings screen is built, so that it can receive the
        // restart after logout.
        settle();
        TelvoNoSetActivity set = Robolectric.buildActivity(TelvoNoSetActivity.class).setup().get();
        settle();
        click(set, R.id.rl_out);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要退出本系统吗?", shadowOf(confirm).getMessage().toString());
        // In this dialog the negative button confirms the logout, as the token check below shows.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main-looper work posted by the click before the token is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(token().isEmpty());
        assertEquals(TelvonoMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tabs 3 and 4 pass their own index to the login screen as tabHost, which comes back as
        // its result code as in the earlier tests.
        for (int tab : new int[]{3, 4}) {
            tabs.getTabWidget().getChildAt(tab).performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(TelvoNoLoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(String.valueOf(tab), login.getStringExtra("tabHost"));
        }
        // Tab 2 also asks for login, but its intent's extras are not checked.
        tabs.getTabWidget().getChildAt(2).performClick();
        assertEquals(TelvoNoLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Nothing else was started after the login screen for tab 2.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
