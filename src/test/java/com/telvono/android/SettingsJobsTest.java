/*
 * Robolectric tests drive the settings, security settings, start-password, events and
 * personal-centre screens against a stub API server, and check both what each screen shows and
 * what the server or the preferences end up holding. Before every test a fresh user is registered
 * and logged in, and me() reads that user's server record back. Screens are built with
 * Robolectric.buildActivity or followed through their started intents with next. Server replies
 * arrive asynchronously, so assertions wait with waitUntil or settle first, usually by watching a
 * drawable or text change.
 */
package com.telvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.stub.server.Api;
import com.telvono.stub.server.ApiServer;
import com.telvono.view.TelvoNoSNSDialog;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWUitls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, security settings and the start password, the personal centre, events. */
public class SettingsJobsTest extends TelvonoTestCase {

    private String phone;

    /**
     * Runs before every test, so no test sees another's user or settings; tests that clear the
     * token log this same user back in with phone and 123456.
     */
    @Before
    public void logInNewUser() {
        phone = registerUser();
        logIn(phone, "123456");
    }

    /**
     * Looks the current user up on the stub server by the id kept in preferences, freshly on each
     * call, so a test can see what a screen's action saved server-side.
     */
    private Api.Rec me() {
        String id = PreferencesUtil.getUserId(RuntimeEnvironment.getApplication());
        return api().users.get(id);
    }

    /**
     * Returns the resource id the view's background was created from; switch on/off and certified
     * states are told apart this way because drawable objects themselves can't be compared.
     */
    private static int backgroundOf(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * The view must be a TextView or the cast throws; the text comes back as a plain String for
     * equals checks.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the settings screen and waits for setting/index (push is on for a new user). */
    private static TelvoNoSetActivity openSettings() {
        TelvoNoSetActivity set = Robolectric.buildActivity(TelvoNoSetActivity.class).setup().get();
        // A new user has push on, so the push switch turning to switch_on_xxh marks the
        // setting/index reply as applied.
        waitUntil(() -> backgroundOf(set, R.id.btn_message_switch) == R.drawable.switch_on_xxh);
        return set;
    }

    @Test
    public void pushAndProfileSwitchesAreKeptOnTheServer() {
        TelvoNoSetActivity set = openSettings();
        // A new user starts with the hide-profile switch off.
        assertEquals(R.drawable.switch_off_xxh, backgroundOf(set, R.id.btn_personal_info_switch));
        // the label says what the switch turned on does
        TextView label = shows(set.findViewById(R.id.root_view_layout), View.NO_ID, "隐藏个人信息");
        // Sharing a parent ties the "hide personal info" label to the switch it describes.
        assertEquals(label.getParent(), set.findViewById(R.id.btn_personal_info_switch).getParent());

        set.findViewById(R.id.btn_message_switch).performClick();
        // The switch flips only after the server accepts the change, so the drawable is awaited
        // before is_push is read from the server.
        waitUntil(() -> backgroundOf(set, R.id.btn_message_switch) == R.drawable.switch_off_xxh);
        assertEquals("0", me().s("is_push"));
        set.findViewById(R.id.btn_personal_info_switch).performClick();
        waitUntil(() -> backgroundOf(set, R.id.btn_personal_info_switch) == R.drawable.switch_on_xxh);
        assertEquals("1", me().s("hide_profile"));

        // a new settings screen reads both back from the server
        TelvoNoSetActivity again = Robolectric.buildActivity(TelvoNoSetActivity.class).setup().get();
        // Waiting on the hide switch in a brand new activity proves the value came from the server
        // rather than from the old screen.
        waitUntil(() -> backgroundOf(again, R.id.btn_personal_info_switch) == R.drawable.switch_on_xxh);
        // The push switch must stay off here, showing is_push "0" was read back too.
        assertEquals(R.drawable.switch_off_xxh, backgroundOf(again, R.id.btn_message_switch));
    }

    @Test
    public void aboutHelpShareAndClearTheCache() throws IOException {
        TelvoNoSetActivity set = openSettings();

        set.findViewById(R.id.rl_about).performClick();
        TelvoNoAboutActivity about = next(set, TelvoNoAboutActivity.class);
        assertEquals("关于我们", text(about, R.id.title_text));
        // Only the prefix is checked, so the test does not depend on the build's version number.
        assertTrue(text(about, R.id.about_version).startsWith("版本号："));

        set.findViewById(R.id.rl_helper).performClick();
        TelvoNoWebViewActivity help = next(set, TelvoNoWebViewActivity.class);
        assertEquals("帮助中心", text(help, R.id.title_text));
        // Help is a bundled HTML asset loaded by URL, not fetched from the server.
        assertEquals("file:///android_asset/webview/help_center.html",
                shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        // open throws IOException if the asset is not packaged, which fails the test.
        help.getAssets().open("webview/help_center.html").close();

        set.findViewById(R.id.rl_shard).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TelvoNoSNSDialog);
        // The fifth share item copies the app's share link to the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.sns_item_5).performClick();
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) set.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("share/show_app"));

        // External storage is marked mounted before files are put there; the test expects both the
        // app cache file and the photo under telvono/camera to be deleted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(set.getCacheDir(), "old.jpg");
        File photo = new File(Environment.getExternalStorageDirectory(), "telvono/camera/1.jpg");
        // The camera folder has to exist before FileOutputStream can create the photo file.
        photo.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        new FileOutputStream(photo).close();
        set.findViewById(R.id.rl_clean).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定清理缓存?", shadowOf(ask).getMessage().toString());
        // In this dialog the confirming choice sits on the negative button.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 是
        // Cleaning and its toast happen after the click, so pending work is run before checking
        // the files.
        settle();
        assertFalse(cached.exists());
        assertFalse(photo.exists());
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendFeedback() {
        TelvoNoSetActivity set = openSettings();
        set.findViewById(R.id.rl_suggestion).performClick();
        TelvoNoInputBoxActivity box = next(set, TelvoNoInputBoxActivity.class);
        assertEquals("意见反馈", text(box, R.id.title_text));

        box.findViewById(R.id.title_right_btn).performClick();
        // Submitting with an empty box shows a dialog and sends nothing.
        assertEquals("请输入内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) box.findViewById(R.id.input_text)).setText("希望增加夜间模式");
        // The counter shows characters left: the text is 8 characters, and 200 − 8 = 192.
        assertEquals("还可以输入192字", text(box, R.id.text_size));
        box.findViewById(R.id.title_right_btn).performClick();
        // The box closes only after the server has accepted the feedback.
        waitUntil(box::isFinishing);
        assertEquals("意见反馈提交成功", ShadowToast.getTextOfLatestToast());
        // The stored feedback has to carry both this user's id and the exact text.
        assertTrue(api().feedback.stream().anyMatch(f -> f.s("user_id").equals(me().s("id"))
                && f.s("content").equals("希望增加夜间模式")));
    }

    @Test
    public void securitySettingsEntries() {
        TelvoNoSetActivity set = openSettings();
        set.findViewById(R.id.rl_save).performClick();
        TelvoNoSecuritySettingsActivity security = next(set, TelvoNoSecuritySettingsActivity.class);
        // A new user has neither a withdraw password nor a start password.
        assertEquals("未设置", text(security, R.id.is_withdraw_set));
        assertEquals("未设置", text(security, R.id.is_qidong_set));

        assertEquals(View.VISIBLE, security.findViewById(R.id.rl_modify_password).getVisibility());
        security.findViewById(R.id.rl_modify_password).performClick();
        next(security, TelvoNoModifyLoginPwdActivity.class);

        // only a verified user may set a withdraw password
        security.findViewById(R.id.rl_withdrawals_password).performClick();
        // For an unverified user the click starts no screen; a dialog is shown instead.
        assertNull(shadowOf(security).getNextStartedActivity());
        AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("只有认证用户才可设置提现密码,是否前去认证", shadowOf(verify).getMessage().toString());
        // Agreeing in the dialog opens the authentication screen.
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        next(security, TelvoNoAuthenticationActiviry.class);

        // Submitting identity details straight to the server makes the user verified without going
        // through the authentication screens.
        post("user/verify_info", PreferencesUtil.getToken(set), "name", "王五", "idimage_front", "user/idimage/x.jpg");
        TelvoNoSetActivity verified = openSettings(); // its reply brings the new verify state
        verified.findViewById(R.id.rl_save).performClick();
        TelvoNoSecuritySettingsActivity security2 = next(verified, TelvoNoSecuritySettingsActivity.class);
        security2.findViewById(R.id.rl_withdrawals_password).performClick();
        // The withdraw-password screen is started for a result, so it is read from the for-result
        // queue.
        Intent withdraw = shadowOf(security2).getNextStartedActivityForResult().intent;
        assertEquals(TelvoNoSetGetMoneyPwdActivirt.class.getName(), withdraw.getComponent().getClassName());
        // The extra tells that screen no withdraw password exists yet.
        assertEquals("0", withdraw.getStringExtra("is_withdraw_password_set"));
    }

    /**
     * Appends one digit at a time, so each keystroke reaches the box's text watchers as it would
     * when typing, instead of one setText.
     */
    private static void type(TelvoNoStartActivity start, String digits) {
        EditText box = start.findViewById(R.id.p_edit);
        for (char c : digits.toCharArray()) {
            box.append(String.valueOf(c));
        }
        settle(); // the screen checks the six digits 200 ms later
    }

    @Test
    public void setAStartPasswordThatTheAppThenAsksFor() {
        TelvoNoSetActivity set = openSettings();
        set.findViewById(R.id.rl_save).performClick();
        // Built through a controller from the started intent so the same screen can be paused and
        // resumed later.
        ActivityController<TelvoNoSecuritySettingsActivity> securityScreen = Robolectric.buildActivity(
                TelvoNoSecuritySettingsActivity.class, shadowOf(set).getNextStartedActivity()).setup();
        TelvoNoSecuritySettingsActivity security = securityScreen.get();
        security.findViewById(R.id.rl_start_password).performClick();
        TelvoNoStartActivity start = next(security, TelvoNoStartActivity.class);
        assertEquals("设置启动密码", text(start, R.id.title_text));

        type(start, "123456");
        // A correct first entry asks for the password again.
        assertEquals("请再次输入", text(start, R.id.tv1));
        type(start, "123450");
        // A mismatch shows a toast and keeps the screen open.
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        // The retry is compared with the first entry and does not start over, so one more 123456
        // completes the setting.
        type(start, "123456");
        assertEquals("启动密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
        // The start status "1" kept in preferences is what makes later launches ask for the
        // password.
        assertEquals("1", PreferencesUtil.getStartStatu(start));

        // the security screen shows it set when it comes back
        securityScreen.pause().resume();
        assertEquals("已设置", text(security, R.id.is_qidong_set));

        // the next start asks for it before the main screen can be used
        TelvonoSplashActivity splash = Robolectric.buildActivity(TelvonoSplashActivity.class).setup().get();
        // The splash starts the main screen after a delay, so the test waits until a start is
        // queued.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        TelvonoMainActivity main = next(splash, TelvonoMainActivity.class);
        // With the status at "1", the main screen at once opens the password screen in its asking
        // mode.
        TelvoNoStartActivity ask = next(main, TelvoNoStartActivity.class);
        assertEquals("输入启动密码", text(ask, R.id.title_text));
        // onKeyDown returns true for back, so the key is consumed and cannot close the prompt.
        assertTrue(ask.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        type(ask, "111111");
        assertEquals("启动密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        type(ask, "123456");
        // The right password closes the prompt and leaves the main screen usable.
        assertTrue(ask.isFinishing());

        // a forgotten start password means logging in again
        TelvoNoStartActivity forgot = Robolectric.buildActivity(TelvoNoStartActivity.class,
                new Intent().putExtra("action_type", 2)).setup().get();
        // action_type 2 opens the screen with the forgot-password link. The six digit boxes must
        // be centred on a 1080-pixel-wide screen: for example, a first box at x=90 and a last box
        // 150 wide at x=840 give 1080 − 840 − 150 = 90 on both sides.
        int[] first = new int[2], last = new int[2];
        forgot.findViewById(R.id.p_edit_1).getLocationOnScreen(first);
        forgot.findViewById(R.id.p_edit_6).getLocationOnScreen(last);
        assertEquals(first[0], 1080 - last[0] - forgot.findViewById(R.id.p_edit_6).getWidth());
        shows(forgot.findViewById(R.id.root_view_layout), R.id.btn_forgrt_pwd, "忘记密码？").performClick();
        AlertDialog relogin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("忘记启动密码，需重新登录并设置", shadowOf(relogin).getMessage().toString());
        // In this dialog the confirming choice sits on the negative button.
        relogin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        settle();
        next(forgot, TelvoNoLoginActivity.class);
        // Forgetting resets the start status to "0" and clears the token, so the user must log in
        // and set a new one.
        assertEquals("0", PreferencesUtil.getStartStatu(forgot));
        assertTrue(PreferencesUtil.getToken(forgot).isEmpty());
    }

    /**
     * Resource id an ImageView's drawable was created from; throws if the view is not an
     * ImageView.
     */
    private static int imageOf(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browseEventsAndOpenOne() {
        TelvonoMainActivity main = Robolectric.buildActivity(TelvonoMainActivity.class).setup().get();
        main.findViewById(R.id.activitiesRelativeLayout).performClick();
        TelvoNoEventActivity events = next(main, TelvoNoEventActivity.class);
        ListView list = ((PullToRefreshListView) events.findViewById(R.id.eventListView)).getRefreshableView();
        // Waits until the list holds more than two rows, so both named events are expected to have
        // arrived.
        waitUntil(() -> list.getAdapter().getCount() > 2);
        // Settling lets the list lay out its rows; getChildAt only returns rows that are laid out.
        settle();
        View running = null, ended = null;
        // Scans the laid-out rows for the two events by name; rows without a name view are
        // skipped. If either is not found its variable stays null and the next lines throw,
        // failing the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.eventNameTextView);
            if (name != null && name.getText().toString().equals("新用户认筹送好礼")) {
                running = row;
            } else if (name != null && name.getText().toString().equals("理财知识竞赛")) {
                ended = row;
            }
        }
        // An ended event is tagged finish_xxh, a running one hot_xxh.
        assertEquals(R.drawable.finish_xxh, imageOf(ended.findViewById(R.id.eventTagImageView)));
        assertEquals(R.drawable.hot_xxh, imageOf(running.findViewById(R.id.eventTagImageView)));

        running.findViewById(R.id.eventNameTextView).performClick();
        TelvoNoEventDetailActivity detail = next(events, TelvoNoEventDetailActivity.class);
        // Details load from the server, so the name is awaited before the other fields are read.
        waitUntil(() -> text(detail, R.id.eventDetailNameTextView).equals("新用户认筹送好礼"));
        assertEquals(R.drawable.hot_xxh, imageOf(detail.findViewById(R.id.eventDetailTagImageView)));
        // The expected period is built with the same WWUitls.getDate call as the screen, joined by
        // " 至 ", so the date format itself is not fixed by the test.
        assertEquals(WWUitls.getDate("1700000000") + " 至 " + WWUitls.getDate("1900000000"),
                text(detail, R.id.eventDetailTimeTextView));
        // The event description is handed to the WebView as HTML data, not as a URL.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("活动期间首次认筹即送理财红包"));

        // an event that is gone
        Intent gone = new Intent(events, TelvoNoEventDetailActivity.class).putExtra("id", "999999");
        // An id the server does not know should end in the "event does not exist" toast.
        Robolectric.buildActivity(TelvoNoEventDetailActivity.class, gone).setup();
        waitUntil(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks the fourth tab, index 3, and lets its loading run.
     */
    private static void openTab3(TelvonoMainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        settle();
    }

    @Test
    public void personalCentreFiguresStatesAndEntries() {
        post("session/sign_in", PreferencesUtil.getToken(RuntimeEnvironment.getApplication())); // a bonus of 1 元
        // Only the local token is cleared; the server still has the user and the bonus.
        PreferencesUtil.cleanToken(RuntimeEnvironment.getApplication());

        // logged out, the tab asks for login first and then shows the centre
        TelvonoMainActivity main = Robolectric.buildActivity(TelvonoMainActivity.class).setup().get();
        openTab3(main);
        // A logged-out tap on tab 3 starts login for a result, passing "3" so the app can return
        // to that tab.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TelvoNoLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("3", login.getStringExtra("tabHost"));
        TelvoNoLoginActivity screen = Robolectric.buildActivity(TelvoNoLoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.input_account)).setText(phone);
        ((EditText) screen.findViewById(R.id.input_register_password)).setText("123456");
        screen.findViewById(R.id.login).performClick();
        waitUntil(screen::isFinishing);
        // The login result is handed to the main screen by hand, since the two screens were built
        // separately.
        shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), null);
        assertEquals(3, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());

        // The nickname defaults to "u" followed by the phone number.
        waitUntil(() -> text(main, R.id.nickname).equals("u" + phone));
        assertEquals("积分:0", text(main, R.id.integral));
        assertEquals("0.00", text(main, R.id.total_commission));
        // The sign-in bonus shows as 1.00 in 元.
        assertEquals("1.00", text(main, R.id.total_bonus));
        assertEquals("元", text(main, R.id.danwei2));
        // Unverified: grey certify icon, the certification entry shown and the bank entry hidden.
        assertEquals(R.drawable.ic_certify_off_xxh, backgroundOf(main, R.id.is_certify));
        assertEquals(View.VISIBLE, main.findViewById(R.id.certification).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_my_bank).getVisibility());

        // Each row pairs a clickable view with the screen it must open.
        Object[][] entries = {
                {R.id.title_right_image, TelvoNoSetActivity.class}, {R.id.avatar, TelvoNoPersonalInfoActivity.class},
                {R.id.my_commission, TelvoNoMyCommissionActivity.class}, {R.id.my_bouns, TelvoNoMyBonusActivity.class},
                {R.id.task_of_publication, TelvoNoReleaseTheTaskActivity.class},
                {R.id.receive_the_task, TelvoNoReceivedTheTaskActivity.class},
                {R.id.collection_task, TelvoNoMyFavTaskActivity.class}, {R.id.my_question, TelvoNoMyQuestionActivity.class},
                {R.id.my_answer, TelvoNoMyAnswerActivity.class}, {R.id.my_collection, TelvoNoMyCollectionActivity.class}};
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the start caused by its own click.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), opened.getComponent().getClassName());
            if (e[1] == TelvoNoMyBonusActivity.class) {
                // The bonus screen gets the bonus total as the string "1".
                assertEquals("1", opened.getStringExtra("total_gold"));
            } else if (e[1] == TelvoNoPersonalInfoActivity.class || e[1] == TelvoNoMyQuestionActivity.class) {
                assertEquals(PreferencesUtil.getUserId(main), opened.getStringExtra("user_id"));
            }
        }

        // verified with a confirmed e-mail and a deal of 100 万 at 1.2 % done: 1.2 万 commission
        String token = PreferencesUtil.getToken(main);
        post("user/verify_info", token, "name", "王五", "idimage_front", "user/idimage/x.jpg");
        // Takes the last mail sent to the user's address and keeps the trailing http link; get()
        // throws if no mail was sent.
        String link = ApiServer.outbox().stream().filter(m -> m.get("to").equals(phone + "@example.com"))
                .reduce((a, b) -> b).get().get("text").replaceAll("^.*(http\\S+)$", "$1");
        // Opening the link confirms the e-mail, which the later bank entry check depends on.
        getUrl(link);
        // The withdraw account and the claimed task record ids are read from the JSON replies and
        // reused in confirm_deal.
        String account = idIn(post("user_withdraw_account/add", token, "number", "6222000011112222", "bank_id", "1"));
        String record = idIn(post("task/claim", token, "task_id", "11", "amount", "100"));
        post("user/confirm_deal", token, "record_id", record, "amount", "100", "account_id", account, "proof", "p",
                "contract_front", "f", "contract_back", "b", "idimage_front", "i", "idimage_back", "j");
        TelvonoMainActivity again = Robolectric.buildActivity(TelvonoMainActivity.class).setup().get();
        settle();
        openTab3(again);
        // The certify icon turning coloured marks the centre's reply as applied.
        waitUntil(() -> backgroundOf(again, R.id.is_certify) == R.drawable.ic_certify);
        assertEquals("1.20", text(again, R.id.total_commission));
        assertEquals("万元", text(again, R.id.danwei1));
        again.findViewById(R.id.my_commission).performClick();
        // The commission screen gets the amount in 元: 1.2 万 × 10000 = 12000.0.
        assertEquals("12000.0", shadowOf(again).getNextStartedActivity().getStringExtra("total_gold"));
        assertEquals(View.GONE, again.findViewById(R.id.certification).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_my_bank).getVisibility());
        again.findViewById(R.id.rl_my_bank).performClick();
        Intent bank = shadowOf(again).getNextStartedActivity();
        assertEquals(TelvoNoSelectAccountActivity.class.getName(), bank.getComponent().getClassName());
        // The verified user's bank entry opens account selection with is_admin true.
        assertTrue(bank.getBooleanExtra("is_admin", false));
    }

    @Test
    public void leavingTheAppBeforeTheCentreLoadsIsQuiet() {
        ActivityController<TelvonoMainActivity> screen = Robolectric.buildActivity(TelvonoMainActivity.class).setup();
        ((TabHost) screen.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        // Tearing the screen down while tab 3 loads, then settling, runs the late reply against a
        // destroyed screen; the test passes if nothing throws.
        screen.pause().stop().destroy(); // back pressed while the centre is loading
        settle();
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void centreRestoredLoggedOutLoadsAfterLoggingInFromAnEntry() {
        ActivityController<TelvonoMainActivity> screen = Robolectric.buildActivity(TelvonoMainActivity.class).setup();
        openTab3(screen.get());
        waitUntil(() -> text(screen.get(), R.id.nickname).equals("u" + phone));
        // Clearing the token after the centre loaded makes the next load a logged-out one.
        PreferencesUtil.cleanToken(RuntimeEnvironment.getApplication()); // logged out elsewhere
        TelvonoMainActivity main = screen.recreate().get(); // the screen turned
        settle();
        // Recreated while logged out, the centre shows an empty nickname.
        assertEquals("", text(main, R.id.nickname));

        // Tapping the avatar while logged out leads to login; logIn then stores a token directly.
        main.findViewById(R.id.avatar).performClick();
        logIn(phone, "123456");
        // Resuming after login must reload the centre, shown by the nickname coming back.
        screen.pause().resume(); // back from the login screen
        waitUntil(() -> text(main, R.id.nickname).equals("u" + phone));
    }

    private static String idIn(String reply) {
        // Takes the first "id":"digits" pair in the reply; the assertion prints the whole reply if
        // none is found.
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    private static void getUrl(String url) {
        // Reads the whole body so the server handles the request fully; any IOException becomes an
        // AssertionError, so the test fails and callers need no throws clause.
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
