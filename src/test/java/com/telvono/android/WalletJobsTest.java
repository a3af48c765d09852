/*
 * Robolectric tests that drive the wallet screens against the stub server: the bonus screen with
 * its reward and withdrawal tabs, the withdraw screen, picking, adding and deleting bank cards,
 * and setting, changing and resetting the withdraw password. Server state is prepared with direct
 * post() calls, as another device would make them, so that each test only walks through the
 * screens it checks. A screen that loads from the server is waited on with waitUntil, and the
 * outcome is then checked twice: once on the views and once on the server's records through api().
 * Where a screen shows bank names, launch() must run first so that the app's bank list is filled.
 * Results between activities are passed back by hand with receiveResult.
 */
package com.telvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.stub.server.Api;
import com.telvono.stub.server.ApiServer;
import com.ww.wwutils.PreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet jobs: my bonus, withdrawing it, withdraw accounts and the withdraw password. */
public class WalletJobsTest extends TelvonoTestCase {

    /**
     * The session token the app saved when it logged in, so that server calls made here act as
     * that same user.
     */
    private static String token() {
        return PreferencesUtil.getToken(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns group 1 of the first match and fails with the whole text as the message when nothing
     * matches, so a refused response shows up at once; "\"id\":\"(\\w+)\"" on {"id":"a7"} gives
     * a7.
     */
    private static String match(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(text, m.find());
        return m.group(1);
    }

    private static Api.Rec user(String phone) {
        // The stub server's user record with this mobile number; get() throws when there is none,
        // so a wrong phone fails the test here.
        return api().users.values().stream().filter(u -> phone.equals(u.s("mobile"))).findFirst().get();
    }

    /** A new user, verified as 张三丰 through the stand-in before logging in through the app. */
    private static String verifiedUser() {
        String phone = registerUser();
        // Verification is posted with the token from this API login, not token(), because the app
        // has not logged in yet at this point.
        String t = match("\"token\":\"(\\w+)\"", post("session/login", null, "mobile", phone, "password", "123456"));
        post("user/verify_info", t, "name", "张三丰", "idimage_front", "id/front.jpg");
        logIn(phone, "123456");
        return phone;
    }

    /**
     * A verified user who may withdraw: a bank card, a commission from a confirmed deal, the daily
     * check-in reward (1 元) and the withdraw password 135790, all set up as another device would.
     */
    private static String withdrawingUser() {
        String phone = verifiedUser();
        // The mail addressed to <phone>@example.com in the stub server's outbox carries a token=
        // link, which is posted to mail/confirm.
        String mail = ApiServer.outbox().stream().filter(m -> (phone + "@example.com").equals(m.get("to")))
                .map(m -> m.get("text")).findFirst().get();
        post("mail/confirm", null, "token", match("token=(\\w+)", mail));
        // The first card, bank_id 1 and ending 5678; its id is the account that the deal below
        // pays into.
        String account = match("\"id\":\"(\\w+)\"", post("user_withdraw_account/add", token(), "number", "6222000012345678", "bank_id", "1"));
        // The claim record id that confirm_deal needs; task 11 with amount 100 yields the
        // commission that gives the right to withdraw.
        String claim = match("\"id\":\"(\\w+)\"", post("task/claim", token(), "task_id", "11", "amount", "100"));
        String deal = post("user/confirm_deal", token(), "record_id", claim, "amount", "100", "account_id", account, "proof", "p.jpg",
                "contract_front", "f.jpg", "contract_back", "b.jpg", "idimage_front", "i.jpg", "idimage_back", "j.jpg");
        // Fails here if the deal is refused, rather than later on the withdraw screen.
        assertTrue(deal, deal.contains("\"OK\""));
        post("session/sign_in", token());
        // The old password is empty because none has been set yet.
        post("setting/modify_withdraw_password", token(), "old_password", "", "new_password", "135790");
        return phone;
    }

    /** Starts at the splash screen, as the app does, so that the bank list is loaded. */
    private static void launch() {
        Robolectric.buildActivity(TelvonoSplashActivity.class).setup();
        // The bank list arrives asynchronously on the application object; screens opened before it
        // is filled would have no bank names to show.
        waitUntil(() -> ((TelvoNoApp) RuntimeEnvironment.getApplication()).bankItems != null);
    }

    /** Types into a six-box password field one key at a time, as its watcher expects. */
    private static void typeKeys(EditText field, String keys) {
        // Each append is a separate text change, so the watcher sees every key; this also adds to
        // what is already in the field, e.g. "135" and then "792" gives 135792.
        for (char c : keys.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static String latestAlert() {
        // String.valueOf turns a null message into "null", so a dialog without a message fails the
        // assertEquals instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The list of the bonus screen's tab that the given fragment class shows. */
    private static ListView records(TelvoNoMyBonusActivity bonus, Class<?> tab) {
        // Picks the tab's fragment out of all the fragments the activity holds; get() fails if
        // that tab has not been added.
        View root = bonus.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance)
                .findFirst().get().getView();
        return rows(root);
    }

    private static ListView rows(View root) {
        // Rows and the adapter belong to the ListView inside the pull-to-refresh wrapper, not to
        // the wrapper itself.
        return ((PullToRefreshListView) root.findViewById(R.id.pulltorefresh)).getRefreshableView();
    }

    /** Row `position` of a list, after its loading header, laid out as on a 1080 px screen. */
    private static View row(ListView list, int position) {
        // Child views exist only once the list has been measured and laid out; exact specs of 1080
        // by 1920 give it room for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The adapter counts the header as well (two cards make a count of 3), so the child index
        // is position + 1 less the first visible position; position 0 with nothing scrolled is
        // child 1.
        return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
    }

    /** Taps a button of the latest alert dialog; its click arrives through the main looper. */
    private static void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // idle() runs the queued click before the test goes on, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static TelvoNoMyBonusActivity bonus() {
        // total_gold "1" matches the 1 元 check-in reward, so an amount of 2 is above it and 0.4
        // fits; each call builds a new screen that loads its tabs again.
        return Robolectric.buildActivity(TelvoNoMyBonusActivity.class, new Intent().putExtra("total_gold", "1")).setup().get();
    }

    @Test
    public void myBonusListsRewardsAndAsksForWithdrawPassword() {
        // The check-in gives one reward record, so the list count becomes 2 with the header, and
        // no withdraw password is set yet.
        String phone = registerUser();
        logIn(phone, "123456");
        post("session/sign_in", token());
        TelvoNoMyBonusActivity bonus = bonus();
        ListView awards = records(bonus, com.telvono.fragment.TelvoNoAwardRecordFragment.class);
        waitUntil(() -> awards.getAdapter().getCount() == 2);
        assertEquals("签到奖励", text(row(awards, 0), R.id.content));

        // With no withdraw password, the commit asks whether to go and set one; the negative
        // button opens security settings, marked as not set ("0").
        bonus.findViewById(R.id.commit).performClick();
        assertEquals("您还没有设置提现密码，是否到安全设置页面进行设置", latestAlert());
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", next(bonus, TelvoNoSecuritySettingsActivity.class).getIntent().getStringExtra("is_withdraw_password_set"));

        // with a withdraw password but no commission yet, the withdraw screen refuses
        post("setting/modify_withdraw_password", token(), "old_password", "", "new_password", "135790");
        // A new bonus screen rather than the first one, opened after the password exists.
        TelvoNoMyBonusActivity again = bonus();
        ListView list = records(again, com.telvono.fragment.TelvoNoAwardRecordFragment.class);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        again.findViewById(R.id.commit).performClick();
        TelvoNoGetMoneyActivity money = next(again, TelvoNoGetMoneyActivity.class);
        // This user has a password but no confirmed deal, so withdrawing is refused with a toast.
        money.findViewById(R.id.commit).performClick();
        assertEquals("您暂无提现资格，完成一次任务并获取佣金，即可拥有一次提现资格！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawTheTypedAmountToTheChosenCard() {
        // Runs first so that the withdraw and record screens can turn bank ids into names.
        launch();
        String phone = withdrawingUser();
        // A second card, bank_id 4 and ending 8765, which the test switches to.
        post("user_withdraw_account/add", token(), "number", "6225000011118765", "bank_id", "4");
        TelvoNoMyBonusActivity bonus = bonus();
        ListView awards = records(bonus, com.telvono.fragment.TelvoNoAwardRecordFragment.class);
        waitUntil(() -> awards.getAdapter().getCount() == 2);
        bonus.findViewById(R.id.commit).performClick();
        TelvoNoGetMoneyActivity money = next(bonus, TelvoNoGetMoneyActivity.class);
        // The first card added (5678) is shown once the screen has loaded; the holder's name is
        // masked down to its last character, 张三丰 giving *丰.
        waitUntil(() -> "5678".equals(text(money, R.id.last_number)));
        assertEquals("工商银行", text(money, R.id.bank_name));
        assertEquals("*丰", text(money, R.id.user_name));

        // the card is picked from the account list
        money.findViewById(R.id.rl_chose_bank).performClick();
        // Peeked before next() takes it, because receiveResult must be given the intent of the
        // original request.
        Intent pick = shadowOf(money).peekNextStartedActivityForResult().intent;
        TelvoNoSelectAccountActivity select = next(money, TelvoNoSelectAccountActivity.class);
        ListView accounts = rows(select.getWindow().getDecorView());
        // Two cards plus the header.
        waitUntil(() -> accounts.getAdapter().getCount() == 3);
        // Row 1 is the second card, 8765; the pick screen answers with result code 10006.
        row(accounts, 1).performClick();
        assertEquals(10006, shadowOf(select).getResultCode());
        shadowOf(money).receiveResult(pick, 10006, shadowOf(select).getResultIntent());
        assertEquals("8765", text(money, R.id.last_number));

        // the amount must be above zero and within the bonus
        EditText amount = money.findViewById(R.id.bank_number);
        money.findViewById(R.id.commit).performClick();
        // Kept so that the next check proves a new alert was raised for the amount 2 and not just
        // the old one still showing.
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提现金额不能为零且小于等于可提现金额", latestAlert());
        // 2 is above the bonus of 1, so it gets the same refusal as the empty field.
        amount.setText("2");
        money.findViewById(R.id.commit).performClick();
        assertNotEquals(empty, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("提现金额不能为零且小于等于可提现金额", latestAlert());

        // the withdraw password: six keys, and the right ones
        amount.setText("0.4");
        money.findViewById(R.id.commit).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        // Three keys are too few, so the toast comes from the screen before anything is sent.
        typeKeys(password.findViewById(R.id.p_edit), "135");
        password.findViewById(R.id.btn_commit).performClick();
        assertEquals("支付密码必须是6位数字组成，请确认后再输入。", ShadowToast.getTextOfLatestToast());
        // Appended to "135", this gives 135792: six digits, but not 135790, so the server rejects
        // it and the bonus stays at 1.
        typeKeys(password.findViewById(R.id.p_edit), "792");
        password.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", user(phone).s("reward"));

        // A fresh commit opens a new password dialog for the right password.
        money.findViewById(R.id.commit).performClick();
        password = ShadowDialog.getLatestDialog();
        typeKeys(password.findViewById(R.id.p_edit), "135790");
        password.findViewById(R.id.btn_commit).performClick();
        // Alerts from earlier in this test are still the latest until the success alert appears,
        // so the wait checks the message too.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "提现申请成功，请耐心等待云娘处理".equals(latestAlert()));
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(money.isFinishing());
        // 1 − 0.4 leaves 0.6 on the server.
        assertEquals("0.6", user(phone).s("reward"));

        // the withdrawal record follows
        TelvoNoMyBonusActivity after = bonus();
        // The withdrawal record tab: one record plus the header, paid to the card chosen above
        // (招商银行, ending 8765).
        ListView records = records(after, com.telvono.fragment.TelvoNoPresentRecordFragment.class);
        waitUntil(() -> records.getAdapter().getCount() == 2);
        View record = row(records, 0);
        assertEquals("招商银行", text(record, R.id.bank_name));
        assertEquals("尾号8765", text(record, R.id.bank_last_number));
        assertEquals("已提现", text(record, R.id.type));
        // The server keeps the amount as typed.
        assertEquals("0.4", api().withdrawals.values().stream().filter(w -> w.s("user_id").equals(user(phone).s("id")))
                .findFirst().get().s("amount"));
    }

    @Test
    public void addAWithdrawAccount() {
        launch();
        // A verified user with no card yet, so the account list starts out empty.
        String phone = verifiedUser();
        // is_admin opens the list as the card management screen; the controller is kept so that
        // the screen can be cycled further down.
        org.robolectric.android.controller.ActivityController<TelvoNoSelectAccountActivity> list =
                Robolectric.buildActivity(TelvoNoSelectAccountActivity.class, new Intent().putExtra("is_admin", true)).setup();
        TelvoNoSelectAccountActivity select = list.get();
        assertEquals("银行卡管理", text(select, R.id.title_text));
        View pull = select.findViewById(R.id.pulltorefresh);
        // The list is hidden while there are no cards, and it is visible again further down once
        // one exists.
        waitUntil(() -> pull.getVisibility() == View.GONE);

        select.findViewById(R.id.title_right_btn).performClick();
        TelvoNoAddBankActivity add = next(select, TelvoNoAddBankActivity.class);
        // The holder's name is filled in from the verified name.
        waitUntil(() -> "张三丰".equals(text(add, R.id.edit_user_name)));
        EditText number = add.findViewById(R.id.bank_number);
        // Fifteen digits fail the format check; the sixteen digits tried next pass it, but are
        // then refused because no bank has been chosen.
        number.setText("622200001234567");
        add.findViewById(R.id.title_right_btn).performClick();
        assertEquals("银行账号格式错误，请重新输入", latestAlert());
        number.setText("6227000012345678");
        add.findViewById(R.id.title_right_btn).performClick();
        assertEquals("本页均为必填信息，请按要求填写", latestAlert());

        add.findViewById(R.id.btn_chose_bank).performClick();
        // Peeked for receiveResult, as on the withdraw screen.
        Intent choose = shadowOf(add).peekNextStartedActivityForResult().intent;
        TelvoNoBankListActivity banks = next(add, TelvoNoBankListActivity.class);
        ListView bankRows = rows(banks.getWindow().getDecorView());
        // Row 1 of the bank list is 建设银行, which the server stores as bank_id 2.
        View ccb = row(bankRows, 1);
        assertEquals("建设银行", text(ccb, R.id.bank_name));
        ccb.performClick();
        shadowOf(add).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("建设银行", text(add, R.id.bank_name));
        add.findViewById(R.id.title_right_btn).performClick();
        // The add screen finishes only after the server has accepted the card.
        waitUntil(add::isFinishing);
        Api.Rec account = api().accounts.values().stream().filter(a -> a.s("user_id").equals(user(phone).s("id"))).findFirst().get();
        assertEquals("2", account.s("bank_id"));
        assertEquals("6227000012345678", account.s("number"));

        // Cycling the screen through pause and resume makes it load the list again; one card plus
        // the header gives 2.
        list.pause().stop().restart().start().resume();
        ListView accounts = rows(pull);
        waitUntil(() -> accounts.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, pull.getVisibility());
        assertEquals("5678", text(row(accounts, 0), R.id.last_number));
    }

    @Test
    public void deleteAWithdrawAccount() {
        launch();
        String phone = verifiedUser();
        post("user_withdraw_account/add", token(), "number", "6222000012345678", "bank_id", "1");
        post("user_withdraw_account/add", token(), "number", "6225000011118765", "bank_id", "4");
        TelvoNoSelectAccountActivity select = Robolectric.buildActivity(TelvoNoSelectAccountActivity.class,
                new Intent().putExtra("is_admin", true)).setup().get();
        ListView accounts = rows(select.getWindow().getDecorView());
        waitUntil(() -> accounts.getAdapter().getCount() == 3);
        // A long click on the first card (5678) asks for confirmation of the deletion.
        row(accounts, 0).performLongClick();
        assertEquals("您确认要删除该银行卡吗？", latestAlert());
        // On this dialog the neutral button confirms; afterwards only 8765 is left in the list and
        // on the server.
        tap(DialogInterface.BUTTON_NEUTRAL);
        waitUntil(() -> accounts.getAdapter().getCount() == 2);
        assertEquals("8765", text(row(accounts, 0), R.id.last_number));
        assertEquals(1, api().accounts.values().stream().filter(a -> a.s("user_id").equals(user(phone).s("id"))).count());
    }

    /** The security settings page as the settings page opens it, once that page has loaded. */
    private static TelvoNoSecuritySettingsActivity security(String verifyStatus) {
        TelvoNoSetActivity settings = Robolectric.buildActivity(TelvoNoSetActivity.class).setup().get();
        // Waits until the settings page has saved the verify status to preferences: "0" for a new
        // user and "2" after verification in these tests.
        waitUntil(() -> verifyStatus.equals(PreferencesUtil.getVerifyInfo(settings)));
        settle();
        settings.findViewById(R.id.rl_save).performClick();
        return next(settings, TelvoNoSecuritySettingsActivity.class);
    }

    @Test
    public void setAndChangeTheWithdrawPassword() {
        String phone = registerUser();
        logIn(phone, "123456");
        // Unverified, the password row raises an alert and starts no screen.
        TelvoNoSecuritySettingsActivity unverified = security("0");
        unverified.findViewById(R.id.rl_withdrawals_password).performClick();
        assertEquals("只有认证用户才可设置提现密码,是否前去认证", latestAlert());
        assertEquals(null, shadowOf(unverified).getNextStartedActivity());

        // Verified through the API with the app's token, then the settings page is opened again so
        // that it reads the new status.
        post("user/verify_info", token(), "name", "张三丰", "idimage_front", "id/front.jpg");
        TelvoNoSecuritySettingsActivity security = security("2");
        assertEquals("未设置", text(security, R.id.is_withdraw_set));
        security.findViewById(R.id.rl_withdrawals_password).performClick();
        // Peeked for receiveResult below, which carries the "set" state back to security settings.
        Intent open = shadowOf(security).peekNextStartedActivityForResult().intent;
        TelvoNoSetGetMoneyPwdActivirt set = next(security, TelvoNoSetGetMoneyPwdActivirt.class);
        assertEquals("设置提现密码", text(set, R.id.title_text));
        // "123" is refused by the screen with a toast; the "456" appended next makes 123456.
        typeKeys(set.findViewById(R.id.p_edit), "123");
        set.findViewById(R.id.title_right_btn).performClick();
        assertEquals("密码输入错误，应为6位数字，请重新填写", ShadowToast.getTextOfLatestToast());
        typeKeys(set.findViewById(R.id.p_edit), "456");
        set.findViewById(R.id.title_right_btn).performClick();
        // The screen finishes once the server has stored the password.
        waitUntil(set::isFinishing);
        assertEquals("提现密码设置成功", ShadowToast.getTextOfLatestToast());
        shadowOf(security).receiveResult(open, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals("已设置", text(security, R.id.is_withdraw_set));
        assertEquals("123456", user(phone).s("withdraw_password"));

        // change: the current one is checked first
        TelvoNoSecuritySettingsActivity again = security("2");
        assertEquals("已设置", text(again, R.id.is_withdraw_set));
        // Once a password is set, the row opens the same screen titled as a change, and it first
        // checks the current password with the server.
        again.findViewById(R.id.rl_withdrawals_password).performClick();
        TelvoNoSetGetMoneyPwdActivirt wrong = next(again, TelvoNoSetGetMoneyPwdActivirt.class);
        assertEquals("修改提现密码", text(wrong, R.id.title_text));
        typeKeys(wrong.findViewById(R.id.p_edit), "654321");
        wrong.findViewById(R.id.title_right_btn).performClick();
        waitUntil(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong current password starts nothing further.
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());
        again.findViewById(R.id.rl_withdrawals_password).performClick();
        TelvoNoSetGetMoneyPwdActivirt old = next(again, TelvoNoSetGetMoneyPwdActivirt.class);
        typeKeys(old.findViewById(R.id.p_edit), "123456");
        old.findViewById(R.id.title_right_btn).performClick();
        // The current password is checked asynchronously, so the wait is for the next screen to
        // start.
        waitUntil(() -> shadowOf(old).peekNextStartedActivity() != null);
        // The new password is typed into another instance of the same screen.
        TelvoNoSetGetMoneyPwdActivirt fresh = next(old, TelvoNoSetGetMoneyPwdActivirt.class);
        typeKeys(fresh.findViewById(R.id.p_edit), "246810");
        fresh.findViewById(R.id.title_right_btn).performClick();
        waitUntil(fresh::isFinishing);
        assertEquals("提现密码设置成功", ShadowToast.getTextOfLatestToast());
        // After the change, the screen itself starts security settings instead of returning a
        // result.
        next(fresh, TelvoNoSecuritySettingsActivity.class);
        assertEquals("246810", user(phone).s("withdraw_password"));
    }

    @Test
    public void resetAForgottenWithdrawPasswordBySms() {
        String phone = verifiedUser();
        post("setting/modify_withdraw_password", token(), "old_password", "", "new_password", "135790");
        // is_withdraw_password_set "1" opens the change screen, which has the forgot-password
        // button.
        TelvoNoSetGetMoneyPwdActivirt change = Robolectric.buildActivity(TelvoNoSetGetMoneyPwdActivirt.class,
                new Intent().putExtra("is_withdraw_password_set", "1")).setup().get();
        change.findViewById(R.id.btn_forgrt_pwd).performClick();
        TelvoNoForgetTXPwdActivity forget = next(change, TelvoNoForgetTXPwdActivity.class);
        // The phone with digits 4 to 7 hidden, e.g. 13812345678 shown as 138****5678.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        waitUntil(() -> masked.equals(text(forget, R.id.input_account)));

        forget.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The code from registration, kept so that the wait below can tell when a new code has
        // been sent.
        String registerCode = ApiServer.lastCaptcha(phone);
        forget.findViewById(R.id.btn_get_verification).performClick();
        waitUntil(() -> !registerCode.equals(ApiServer.lastCaptcha(phone)));
        String code = ApiServer.lastCaptcha(phone);
        EditText input = forget.findViewById(R.id.input_verification);
        // Any six digits other than the real code, to get the error toast.
        input.setText(code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.title_right_btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        input.setText(code);
        forget.findViewById(R.id.title_right_btn).performClick();
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        TelvoNoSetGetMoneyPwdActivirt reset = next(forget, TelvoNoSetGetMoneyPwdActivirt.class);
        typeKeys(reset.findViewById(R.id.p_edit), "112233");
        reset.findViewById(R.id.title_right_btn).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("提现密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("112233", user(phone).s("withdraw_password"));
    }
}
