/*
 * Checks start-up against the api() seed. The splash either loads the config into the database and
 * TelvoNoApp's lists, or closes with a toast when it cannot. Further tests cover the OSS
 * credentials the app fetches, TelvonoMainActivity's tabs with and without a session, the version
 * prompt, the unread dot, the start password lock, and the login prompt after a session expires.
 * Most tests reach the main screen through launch(), whose returned intent is passed to
 * TelvonoMainActivity. Tests that change api().seed put the old value back in a finally block.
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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvono.android.database.DBHelper;
import com.telvono.fragment.TelvoNoPersonalCenterFragment;
import com.telvono.fragment.TelvonoMarketFragment;
import com.telvono.fragment.TelvonoMessageFragment;
import com.telvono.fragment.TelvonoQAFragment;
import com.ww.alioss.AliOss;
import com.ww.entity.BanksItems;
import com.ww.entity.CollegesItems;
import com.ww.entity.ConstsItems;
import com.ww.entity.DistrictsItems;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWUitls;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the splash with the config, the OSS credentials, the main screen and the start password. */
public class StartJobsTest extends TelvonoTestCase {

    /**
     * The running application as TelvoNoApp, whose config lists and ossBean the tests read.
     */
    private TelvoNoApp app;

    @Before
    public void setUp() {
        app = (TelvoNoApp) RuntimeEnvironment.getApplication();
        // DBHelper keeps its first helper for the process; each test has a fresh app and database.
        DBHelper.mDBHelper = null;
    }

    /** Launches the splash and returns the intent it starts, or null if it closes instead. */
    private Intent launch() {
        // peekNextStartedActivity leaves the intent queued while waiting, so
        // getNextStartedActivity can still take it; if the splash finished without starting
        // anything, that call returns null.
        Activity splash = Robolectric.buildActivity(TelvonoSplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String names(List<?> items) {
        // Joins each item's display field with commas. For example, banks named A and B give
        // "A,B", and an empty list gives "". Colleges are read by their district, and any item
        // that is not a bank, district or college is cast to ConstsItems.
        return items.stream().map(o -> o instanceof BanksItems ? ((BanksItems) o).getName()
                : o instanceof DistrictsItems ? ((DistrictsItems) o).getName()
                : o instanceof CollegesItems ? ((CollegesItems) o).getDistrict()
                : ((ConstsItems) o).getValue()).collect(Collectors.joining(","));
    }

    @Test
    public void firstLaunchLoadsTheConfigAndLaterLaunchesUseTheStoredCopy() throws Exception {
        assertNull(DBHelper.getInstance(app).getConfigData());
        Intent next = launch();
        assertEquals(TelvonoMainActivity.class.getName(), next.getComponent().getClassName());
        JSONObject stored = new JSONObject(DBHelper.getInstance(app).getConfigData());
        // The in-memory bank list must match the item count of the stored JSON, which ties the
        // lists to the saved copy.
        assertEquals(stored.getJSONObject("banks").getJSONArray("items").length(), app.bankItems.size());
        assertTrue(names(app.districtsItem).startsWith("北京,上海"));
        assertTrue(names(app.collegesItem).startsWith("1"));
        assertEquals("1,2,3,4", names(app.degree));
        assertEquals("1,2,3,4,5", names(app.report_type));
        assertTrue(names(app.question_tag).matches("1,.*4.*"));
        assertFalse(app.industry.isEmpty() || app.house_nature.isEmpty() || app.decoration.isEmpty()
                || app.invest_field.isEmpty() || app.property_type.isEmpty());

        // the server's banks change; a later launch spreads the stored copy again
        Object banks = api().seed.get("banks");
        // The seed now offers a single bank that the stored copy lacks. Clearing bankItems forces
        // the next launch to fill the list again, and the matching count and missing name show the
        // list came from the database, not the server.
        api().seed.put("banks", List.of(Map.of("id", "9", "logo", "x.png", "name", "新银行")));
        try {
            app.bankItems = null;
            assertEquals(TelvonoMainActivity.class.getName(), launch().getComponent().getClassName());
            assertEquals(stored.getJSONObject("banks").getJSONArray("items").length(), app.bankItems.size());
            assertFalse(names(app.bankItems).contains("新银行"));
        } finally {
            api().seed.put("banks", banks);
        }
    }

    @Test
    public void refusedConfigShowsTheMessageAndClosesTheSplash() {
        // With consts removed from the seed, the config load is refused: the splash starts
        // nothing, so launch() returns null, and no config is stored.
        Object consts = api().seed.remove("consts");
        try {
            assertNull(launch());
            assertEquals("更新数据失败,请稍后再试。", ShadowToast.getTextOfLatestToast());
            assertNull(DBHelper.getInstance(app).getConfigData());
        } finally {
            api().seed.put("consts", consts);
        }
    }

    @Test
    public void aStoredConfigThatDoesNotReadIsDroppedAndTheNextLaunchLoadsItAgain() {
        // Stores a config whose banks object has no items array. The splash closes with the same
        // toast as a refused load and deletes the row, so the second launch fetches the config
        // again and reaches the main screen.
        DBHelper.getInstance(app).insertConfigData("{\"banks\":{}}");
        assertNull(launch());
        assertEquals("更新数据失败,请稍后再试。", ShadowToast.getTextOfLatestToast());
        assertNull(DBHelper.getInstance(app).getConfigData());
        assertEquals(TelvonoMainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void appSetsUpOssWithTheStsCredentials() {
        // Zeroing the expiry and clearing the token getter means the checks below pass only if the
        // app fetches credentials and installs a getter again.
        AliOss.expiration = 0;
        AliOss.ossService.setGlobalDefaultStsTokenGetter(null);
        waitUntil(() -> app.ossBean != null);
        assertTrue(app.ossBean.getCredentials().getAccessKeyId().startsWith("STS."));
        assertEquals(WWUitls.string2Long(app.ossBean.getCredentials().getExpiration()), AliOss.expiration);
        assertFalse(AliOss.validateToken());
        assertTrue(AliOss.ossService.getGlobalDefaultStsTokenGetter().getFederationToken().isValid());
    }

    /**
     * Tab i's indicator is the i-th child of the TabWidget, which holds the indicators because
     * ShadowRealTabHost lets the real TabHost run.
     */
    private static View tab(Activity main, int i) {
        return ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(i);
    }

    /**
     * The fragment currently in the realtabcontent container, that is, the content of the selected
     * tab.
     */
    private static Object shown(Activity main) {
        return ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.realtabcontent);
    }

    @Test
    public void tabsWithoutASessionAskForLogin() {
        Activity main = Robolectric.buildActivity(TelvonoMainActivity.class, launch()).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Without a session, tabs 0 and 1 switch fragments directly and tab 2 starts the login
        // screen outright. Tab 4 starts it for result 10009 with "4" in the tabHost extra.
        assertTrue(shown(main) instanceof TelvonoMarketFragment);
        tab(main, 1).performClick();
        settle();
        assertTrue(shown(main) instanceof TelvonoQAFragment);

        tab(main, 2).performClick();
        assertEquals(TelvoNoLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        tab(main, 4).performClick();
        ShadowActivity.IntentForResult messages = shadow.getNextStartedActivityForResult();
        assertEquals(10009, messages.requestCode);
        assertEquals("4", messages.intent.getStringExtra("tabHost"));

        // the personal centre: login for result 10009, then the tab opens with the session
        String phone = registerUser();
        tab(main, 3).performClick();
        ShadowActivity.IntentForResult centre = shadow.getNextStartedActivityForResult();
        assertEquals(10009, centre.requestCode);
        Activity login = Robolectric.buildActivity(TelvoNoLoginActivity.class, centre.intent).setup().get();
        ((EditText) login.findViewById(R.id.input_account)).setText(phone);
        ((EditText) login.findViewById(R.id.input_register_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing);
        // The login screen answers with result code 3; feeding it back through receiveResult with
        // the request's intent is what switches main to the personal centre.
        assertEquals(3, shadowOf(login).getResultCode());
        shadow.receiveResult(centre.intent, 3, shadowOf(login).getResultIntent());
        settle();
        assertTrue(shown(main) instanceof TelvoNoPersonalCenterFragment);
    }

    @Test
    public void tabsWithASessionOpenTheReleasePopupAndTheMessages() {
        logIn(registerUser(), "123456");
        Activity main = Robolectric.buildActivity(TelvonoMainActivity.class, launch()).setup().get();
        settle();
        tab(main, 2).performClick();
        // With a session, tab 2 starts no activity and instead shows a popup holding type_issue,
        // which is dismissed before the next tab is tapped.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNotNull(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.type_issue));
        shadowOf(app).getLatestPopupWindow().dismiss();

        tab(main, 4).performClick();
        settle();
        assertTrue(shown(main) instanceof TelvonoMessageFragment);
        tab(main, 3).performClick();
        settle();
        assertTrue(shown(main) instanceof TelvoNoPersonalCenterFragment);
    }

    private static Dialog versionDialog() {
        // Finds a shown AlertDialog whose message is the new-version prompt, or returns null;
        // String.valueOf turns a missing message into "null", which never matches.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "检测APP有新版本,是否更新？".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                .findFirst().orElse(null);
    }

    @Test
    public void versionCheckOffersANewerVersionOnly() {
        Intent start = launch();
        // Both main screens start from the same splash intent. The default seed version must not
        // bring up the prompt, while version_code 2 must.
        Robolectric.buildActivity(TelvonoMainActivity.class, start).setup();
        settle();
        assertNull(versionDialog());

        Object version = api().seed.get("version");
        api().seed.put("version", Map.of("version_code", "2", "download_url", "app/telvono.apk"));
        try {
            Robolectric.buildActivity(TelvonoMainActivity.class, start).setup();
            waitUntil(() -> versionDialog() != null);
            assertTrue(versionDialog().isShowing());
        } finally {
            api().seed.put("version", version);
        }
    }

    @Test
    public void unreadDotFollowsTheServerCounts() throws Exception {
        String asker = registerUser();
        logIn(asker, "123456");
        String token = PreferencesUtil.getToken(app);
        // The asker posts a question and a second user answers it, which must leave the asker an
        // unread count that shows the dot.
        String qid = new JSONObject(post("question/add", token, "title", "问题" + asker, "content", "内容", "tag_id", "1"))
                .getJSONObject("data").getString("qid");
        String other = registerUser();
        String otherToken = new JSONObject(post("session/login", null, "mobile", other, "password", "123456"))
                .getJSONObject("data").getString("token");
        post("question/input_answer", otherToken, "qid", qid, "content", "回答", "id", "-1");

        ActivityController<TelvonoMainActivity> main = Robolectric.buildActivity(TelvonoMainActivity.class, launch()).setup();
        View dot = main.get().findViewById(R.id.remindImageView);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        // read elsewhere: the market reloads on return, its reply carries zero counts and hides the dot
        post("message/list", token, "type", "2", "page", "1", "limit", "20");
        // Pausing and resuming makes the market reload; the dot must end INVISIBLE rather than
        // GONE.
        main.pause().resume();
        waitUntil(() -> dot.getVisibility() == View.INVISIBLE);
    }

    /** Types digit by digit, as the six boxes follow one key at a time. */
    private static void type(EditText field, String digits) {
        for (char c : digits.toCharArray()) {
            field.append(String.valueOf(c));
        }
        settle();
    }

    @Test
    public void startPasswordLocksAfterTenMinutesAway() {
        PreferencesUtil.saveStartStatu(app, "1");
        PreferencesUtil.saveStartPassward(app, WWUitls.MD5("123456"));
        Intent start = launch();
        // the splash dates the pause back, so the launch itself asks for the password
        Activity first = Robolectric.buildActivity(TelvonoMainActivity.class, start).setup().get();
        assertEquals(TelvoNoStartActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Nine minutes away (540000 ms) opens main directly, while ten minutes (600000 ms) starts
        // TelvoNoStartActivity with action_type 2. The lock therefore begins somewhere past nine
        // minutes and no later than ten.
        PreferencesUtil.savePauseTime(app, System.currentTimeMillis() - 9 * 60 * 1000);
        Activity main = Robolectric.buildActivity(TelvonoMainActivity.class, start).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());

        PreferencesUtil.savePauseTime(app, System.currentTimeMillis() - 10 * 60 * 1000);
        main = Robolectric.buildActivity(TelvonoMainActivity.class, start).setup().get();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(TelvoNoStartActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(2, lock.getIntExtra("action_type", 0));

        Activity screen = Robolectric.buildActivity(TelvoNoStartActivity.class, lock).setup().get();
        EditText digits = screen.findViewById(R.id.p_edit);
        // A wrong code shows the error toast and keeps the screen open; the entry matching the
        // stored MD5 of 123456 closes it.
        type(digits, "654321");
        assertEquals("启动密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        type(digits, "123456");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void expiredSessionClearsTheTokenAndOffersLogin() {
        logIn(registerUser(), "123456");
        String token = PreferencesUtil.getToken(app);
        // Removing the session on the server leaves the app holding a token the server no longer
        // accepts.
        api().sessions.remove(token);

        Activity favourites = Robolectric.buildActivity(TelvoNoMyFavTaskActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先登录", shadowOf(prompt).getMessage().toString());
        // By the time the prompt shows, the stored token has already been cleared to the empty
        // string.
        assertEquals("", PreferencesUtil.getToken(app));
        // The negative button leads on to the login screen, and loginPromptShown must be false
        // again afterwards.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        next(favourites, TelvoNoLoginActivity.class);
        assertFalse(TelvoNoApp.loginPromptShown);
    }
}
