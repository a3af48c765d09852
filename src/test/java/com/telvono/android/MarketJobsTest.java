/*
 * Robolectric tests cover the market part of the app against the server records that api()
 * exposes, and the class also holds static helpers that other test classes call. The helpers
 * create accounts and tasks through post requests. They start the app by running the splash and
 * then building the main screen from the intent the splash starts. They also read list rows,
 * nested view texts and alert messages. Each test then drives a screen and compares what it shows
 * with those records. Tests that change shared seed records put them back in finally blocks, so
 * later tests see the same data.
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
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.fragment.TelvonoMarketFragment;
import com.telvono.stub.server.Api;
import com.telvono.stub.server.ApiServer;
import com.telvono.view.DialogSign;

import java.time.Duration;
import java.util.List;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Market jobs: browse, filter, banners, volume, check-in, task detail, favourites, claim, consult. */
public class MarketJobsTest extends TelvonoTestCase {

    // ------------------------------------------------------------------ helpers

    static String token(String phone) {
        // Logs in by phone with the fixed test password and takes the token from the JSON reply;
        // the assertion fails when the reply has no token.
        Matcher m = Pattern.compile("\"token\":\"(\\w+)\"").matcher(post("session/login", null, "mobile", phone, "password", "123456"));
        assertTrue(m.find());
        return m.group(1);
    }

    /** A new user, verified and with the e-mail confirmed, as the operator and the mail link would make it. */
    static String verifiedUser() {
        return verifiedUser(true);
    }

    /**
     * With confirmMail false, the user is verified but the e-mail stays unconfirmed, which the
     * gates test needs.
     */
    static String verifiedUser(boolean confirmMail) {
        String phone = registerUser();
        String token = token(phone);
        // A captcha of use type 3 is requested first, so lastCaptcha returns the code that the
        // verify_info post needs.
        post("session/get_captcha", token, "mobile", phone, "use_type", "3");
        // The ID image is given as a plain key string, and no file is uploaded.
        post("user/verify_info", token, "name", "王" + phone, "idimage_front", "id/front.jpg", "mobile", phone,
                "captcha", ApiServer.lastCaptcha(phone));
        List<Map<String, String>> mails = ApiServer.outbox();
        for (Map<String, String> mail : mails) {
            if (confirmMail && mail.get("to").equals(phone + "@example.com")) {
                post("mail/confirm", null, "token", mail.get("text").replaceAll(".*token=", ""));
            }
        }
        return phone;
    }

    /** The app as a user starts it: the splash loads the config lists, then the main screen. */
    static TelvonoMainActivity startApp() {
        return launch().get();
    }

    static org.robolectric.android.controller.ActivityController<TelvonoMainActivity> launch() {
        // The splash starts the main screen asynchronously, so its started intent is polled for.
        Activity splash = Robolectric.buildActivity(TelvonoSplashActivity.class).setup().get();
        // A one-element array holds the intent, because the lambda can capture only effectively
        // final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Main is built from the splash's own intent, so its extras arrive; the controller is
        // returned so tests can pause, resume or destroy the screen.
        return Robolectric.buildActivity(TelvonoMainActivity.class, next[0]).setup();
    }

    static ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.taskListView)).getRefreshableView();
    }

    /** Label of the n-th task row of a list with headers. */
    static String label(ListView list, int n) {
        ListAdapter adapter = list.getAdapter();
        // Headers count as adapter positions, so task n sits at headers + n; with one header, task
        // 0 is position 1.
        View row = adapter.getView(list.getHeaderViewsCount() + n, null, list);
        return ((TextView) row.findViewById(R.id.lableTextView)).getText().toString();
    }

    static int taskRows(ListView list) {
        // Rows minus headers, which is zero when the adapter holds only headers.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    static String newTask(String token, String path, String name) {
        // Tasks are created with fixed issuer, size, ratio and bank fields, and only the name
        // varies.
        String reply = post(path, token, "name", name, "issuer", "云介测试", "issue_size", "1000", "commission_ratio", "1",
                "account_number", "6222000000000000", "account_name", "测试", "account_bank", "工商银行");
        // The first quoted numeric id in the reply is taken as the new task's id, and the reply
        // serves as the failure message.
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void browseMarketPagesTypesBannersAndVolume() {
        // 21 new equity tasks make more than one page: the first holds 20 rows, and the next
        // brings the list up to at most 40.
        String publisher = token(registerUser());
        for (int i = 0; i < 21; i++) {
            newTask(publisher, "task/add_equity", "分页测试" + i);
        }
        TelvonoMainActivity main = startApp();
        ListView list = rows(main);
        waitUntil(() -> taskRows(list) > 0);
        // Before any type is chosen, the last row of the default list is the seed task 稳盈1号集合信托.
        assertEquals("稳盈1号集合信托", label(list, taskRows(list) - 1));

        main.findViewById(R.id.privateFond).performClick();
        waitUntil(() -> taskRows(list) == 20);
        // Counts the tasks of type 2 whose status is not 1; the next test sets status 1 to take
        // tasks off the market.
        long equity = api().tasks.values().stream().filter(t -> t.s("type").equals("2") && !t.s("status").equals("1")).count();
        TelvonoMarketFragment market = (TelvonoMarketFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        market.onPullUpToRefresh((PullToRefreshListView) main.findViewById(R.id.taskListView));
        // With 21 new equity tasks plus the seeds, equity is at least 21, so after the second page
        // the list holds min(40, equity) rows.
        waitUntil(() -> taskRows(list) == Math.min(40, equity));
        market.onPullDownToRefresh((PullToRefreshListView) main.findViewById(R.id.taskListView));
        // Pulling down reloads from the first page, so the list drops back to 20.
        waitUntil(() -> taskRows(list) == 20);

        main.findViewById(R.id.overseaRealistic).performClick();
        waitUntil(() -> taskRows(list) > 0 && label(list, taskRows(list) - 1).equals("悉尼海景公寓"));

        ViewPager banners = main.findViewById(R.id.market_viewPager);
        long recommended = api().events.values().stream().filter(e -> e.s("recommended").equals("1")).count();
        // One banner per event whose recommended flag is 1.
        assertEquals(recommended, banners.getAdapter().getCount());
        TextView volume = main.findViewById(R.id.volume);
        double sold = api().sells.values().stream().mapToDouble(s -> Double.parseDouble(s.s("amount"))).sum();
        // The volume text must equal the sum of all sell amounts, to within 0.001.
        assertEquals(sold, Double.parseDouble(volume.getText().toString()), 0.001);
    }

    @Test
    public void aTypeWithNoTasksShowsNoneOfTheTypeBefore() {
        // Keyed by identity, so each record maps to its own earlier status whatever Rec.equals
        // does.
        Map<Api.Rec, String> realEstate = new IdentityHashMap<>();
        api().tasks.values().stream().filter(t -> t.s("type").equals("3")).forEach(t -> realEstate.put(t, t.s("status")));
        realEstate.keySet().forEach(t -> t.put("status", "1")); // taken off the market for now
        try {
            TelvonoMainActivity main = startApp();
            ListView list = rows(main);
            waitUntil(() -> taskRows(list) > 0);
            // Switching to the real-estate type, which now has no task on the market, must leave
            // no rows of the default type.
            main.findViewById(R.id.overseaRealistic).performClick();
            settle();
            assertEquals(0, taskRows(list));
        } finally {
            // Restores each record's status, so later tests see the seed real-estate tasks.
            realEstate.forEach((t, status) -> t.put("status", status));
        }
    }

    @Test
    public void bannersStopTurningOnceTheScreenIsClosed() {
        // Flagging one unrecommended event gives at least two banners.
        Api.Rec other = api().events.values().stream().filter(e -> e.s("recommended").equals("0")).findFirst().get();
        other.put("recommended", "1"); // two banners to turn
        try {
            org.robolectric.android.controller.ActivityController<TelvonoMainActivity> screen = launch();
            ViewPager banners = screen.get().findViewById(R.id.market_viewPager);
            waitUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 1);
            // The whole activity lifecycle is ended before the clock moves.
            screen.pause().stop().destroy();
            int shown = banners.getCurrentItem();
            // Advances the main looper by 4 s, and the page index taken after destroy must not
            // change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
            assertEquals(shown, banners.getCurrentItem());
        } finally {
            // Put back so other tests see the seed banner count.
            other.put("recommended", "0");
        }
    }

    @Test
    public void filterBySubsidyOrderSendsItsSort() {
        // A new fixed-income task comes first in the default order, as the wait below checks.
        newTask(token(registerUser()), "task/add_fixed_income", "排序测试");
        org.robolectric.android.controller.ActivityController<TelvonoMainActivity> app = launch();
        TelvonoMainActivity main = app.get();
        ListView list = rows(main);
        waitUntil(() -> taskRows(list) > 1 && label(list, 0).equals("排序测试"));

        main.findViewById(R.id.btn_search).performClick();
        Intent chooseIntent = shadowOf(main).getNextStartedActivity();
        // Main is paused while the chooser is in front and resumed after the result arrives.
        app.pause();
        // The chooser is built from the intent main started, so its result can be delivered back
        // with that same intent.
        TelvoNoChoseActivity chose = Robolectric.buildActivity(TelvoNoChoseActivity.class, chooseIntent).setup().get();
        chose.findViewById(R.id.sort_bt).performClick();
        chose.findViewById(R.id.title_right_btn).performClick();
        waitUntil(chose::isFinishing);
        // Choosing sort_bt and confirming finishes with code 1000 and the extras sort 2 and tag 0.
        assertEquals(1000, shadowOf(chose).getResultCode());
        Intent result = shadowOf(chose).getResultIntent();
        assertEquals("2", result.getStringExtra("sort"));
        assertEquals("0", result.getStringExtra("tag"));
        shadowOf(main).receiveResult(chooseIntent, 1000, result);
        app.resume();
        // the subsidy order puts the seed task with a subsidy before the newer one without
        waitUntil(() -> taskRows(list) > 0 && label(list, 0).equals("稳盈1号集合信托"));

        // opened again, the chooser shows the order it was given
        main.findViewById(R.id.btn_search).performClick();
        // When reopened, the chooser marks sort_bt selected and sort_yj not.
        TelvoNoChoseActivity again = next(main, TelvoNoChoseActivity.class);
        assertTrue(again.findViewById(R.id.sort_bt).isSelected());
        assertFalse(again.findViewById(R.id.sort_yj).isSelected());
    }

    @Test
    public void dailyCheckInRewardsOnceADay() {
        String phone = registerUser();
        logIn(phone, "123456");
        TelvonoMainActivity main = startApp();
        // The first check-in shows DialogSign with the 1-yuan reward text, and tapping its root
        // closes the dialog.
        main.findViewById(R.id.btn_sign).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogSign);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得1元!", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.root_view_layout).performClick();
        assertFalse(dialog.isShowing());
        Api.Rec user = api().users.values().stream().filter(u -> u.s("mobile").equals(phone)).findFirst().get();
        // The reward is stored on the server as "1".
        assertEquals("1", user.s("reward"));

        main.findViewById(R.id.btn_sign).performClick();
        // A second press on the same day shows a different dialog with the already-signed text,
        // and the reward stays at 1.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        TextView signed = ShadowDialog.getLatestDialog().findViewById(R.id.signed);
        assertEquals("今天已经签到过了", signed.getText().toString());
        assertEquals("1", user.s("reward"));
    }

    static TelvoNoTaskDetailActivity detail(String taskId, String type, String userId) {
        // Task id, task type and publisher id travel as string extras, and setClass uses the
        // application context.
        Intent intent = new Intent().putExtra("taskid", taskId).putExtra("tasktype", type).putExtra("userid", userId);
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), TelvoNoTaskDetailActivity.class);
        TelvoNoTaskDetailActivity a = Robolectric.buildActivity(TelvoNoTaskDetailActivity.class, intent).setup().get();
        TextView label = a.findViewById(R.id.taskDetailLableTextView);
        // Returns only once the label is filled, so callers see a loaded screen.
        waitUntil(() -> label.getText().length() > 0);
        return a;
    }

    static String texts(View v) {
        // A TextView adds its text and a "|", and nothing inside it is visited; a group holding
        // "a" and an empty TextView gives "a||".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Other view groups are walked depth-first in child order, and a plain View adds nothing.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Texts of every row the list's adapter holds. */
    static String rowTexts(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Returns an empty string at once when the adapter is null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView, so rows that are not on screen are
            // included.
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert was shown or the latest one is no longer showing, which lets a test
        // assert that no prompt is up.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    static void holdAndLift(View v) {
        // Both events share the same down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Twice the long-press timeout in looper time lets the long-press callback run before the
        // finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling after ACTION_UP runs anything the lift posts, so a test can then check that
        // nothing else started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void taskDetailWithPhotosProductDetailsAndPublisher() {
        logIn(verifiedUser(), "123456");
        startApp();
        // Opens seed task 13 of type 3, published by user 1.
        TelvoNoTaskDetailActivity d = detail("13", "3", "1");
        assertEquals("悉尼海景公寓", ((TextView) d.findViewById(R.id.taskDetailLableTextView)).getText().toString());
        assertEquals("云介官方", ((TextView) d.findViewById(R.id.taskDetailUserNameTextView)).getText().toString());
        String info = texts(d.findViewById(R.id.taskDeatilBaseInfoLinearLayout));
        assertTrue(info, info.contains("悉尼达令港1号") && info.contains("公寓") && info.contains("精装") && info.contains("永久产权"));
        // The commission row is visible and shows 2.00.
        assertEquals(View.VISIBLE, d.findViewById(R.id.commission_lauout).getVisibility());
        assertEquals("2.00", ((TextView) d.findViewById(R.id.persent_text2)).getText().toString());

        d.findViewById(R.id.taskDeatilLookPhotoTextView).performClick();
        TelvoNoTaskPhotoActivity photos = next(d, TelvoNoTaskPhotoActivity.class);
        android.widget.GridView grid = photos.findViewById(R.id.taskPhotoGridView);
        // Two photos; clicking the second opens the viewer at index 1 of 2.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        FeNOImageShowActivity viewer = next(photos, FeNOImageShowActivity.class);
        ViewPager pager = viewer.findViewById(R.id.image_gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The info row opens the product details, whose rows fill asynchronously.
        d.findViewById(R.id.taskDeatilInfoRelativeLayout).performClick();
        TelvoNoProductDetailActivity product = next(d, TelvoNoProductDetailActivity.class);
        View rows = product.findViewById(R.id.productDetailLinearLayout);
        waitUntil(() -> texts(rows).contains("海外不动产，永久产权"));

        d.findViewById(R.id.taskDetailUserIconImageView).performClick();
        // The publisher icon starts a screen with user_id 1.
        assertEquals("1", shadowOf(d).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void photosOfATaskWhoseDetailDidNotLoadOpenNothing() {
        // Task id 0 has no detail, so the screen never loads.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TelvoNoTaskDetailActivity.class)
                .putExtra("taskid", "0").putExtra("tasktype", "3").putExtra("userid", "1");
        TelvoNoTaskDetailActivity d = Robolectric.buildActivity(TelvoNoTaskDetailActivity.class, intent).setup().get();
        settle();
        // Neither the photo link nor the photo strip may start anything for a task that did not
        // load.
        d.findViewById(R.id.taskDeatilLookPhotoTextView).performClick();
        d.findViewById(R.id.taskDeatilPhotosLinearLayout).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void figuresShowTheirCaptionsWholeAndNothingForAMissingOne() {
        logIn(verifiedUser(), "123456");
        startApp();
        // A fixed-income task created without product figures; nanoTime makes its name unique.
        String bare = newTask(token(registerUser()), "task/add_fixed_income", "待定信托" + System.nanoTime());
        TelvoNoTaskDetailActivity fixed = detail(bare, "1", "1");
        TelvoNoTaskDetailActivity equity = detail("12", "2", "1");
        settle();
        // The three caption views read differently for fixed income (first row of texts) and
        // equity (second row).
        int[] captions = {R.id.accIncomTextView, R.id.accNavTextView, R.id.startingPointTextView};
        String[][] texts = {{"产品收益", "投资期限", "认购起点"}, {"累计收益", "累计净值", "认购起点"}};
        for (int i = 0; i < captions.length; i++) {
            shows(fixed.getWindow().getDecorView(), captions[i], texts[0][i]);
            shows(equity.getWindow().getDecorView(), captions[i], texts[1][i]);
        }

        fixed.findViewById(R.id.taskDeatilInfoRelativeLayout).performClick();
        TelvoNoProductDetailActivity product = next(fixed, TelvoNoProductDetailActivity.class);
        View rows = product.findViewById(R.id.productDetailLinearLayout);
        waitUntil(() -> texts(rows).contains("起  投  点："));
        settle();
        shows(rows, R.id.productInfoKeyTextView, "起  投  点：");
        // In the texts output, the key is followed directly by an empty value, giving "||", and no
        // value prints the word null.
        assertTrue(texts(rows), texts(rows).contains("起  投  点：||预期年收益率：||") && !texts(rows).contains("null"));
    }

    @Test
    public void gatesBeforeClaimingConsultingAndFavouring() {
        startApp();
        TelvoNoTaskDetailActivity guest = detail("11", "1", "1");
        guest.findViewById(R.id.getTaskButton).performClick();
        // Without a login, claiming leads to the login screen.
        assertEquals(TelvoNoLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        String phone = registerUser();
        logIn(phone, "123456");
        TelvoNoTaskDetailActivity d = detail("11", "1", "1");
        d.findViewById(R.id.getTaskButton).performClick();
        // A registered but unverified user gets shiming_tishi3 on claim and on favour, and
        // shiming_tishi on consult, whose positive button opens real-name verification.
        assertEquals(d.getString(R.string.shiming_tishi3), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        d.findViewById(R.id.consultButton).performClick();
        assertEquals(d.getString(R.string.shiming_tishi), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(TelvoNoAuthenticationActiviry.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.taskDetailFavorImageView).performClick();
        assertEquals(d.getString(R.string.shiming_tishi3), alertMessage());
        // Favourites are stored as userId|type|itemId, and none may exist for this user and task
        // 11.
        assertTrue(api().favorites.stream().noneMatch(f -> f.endsWith("|1|11")
                && api().users.get(f.split("\\|")[0]).s("mobile").equals(phone)));

        // The token is cleared before the next user logs in.
        com.ww.wwutils.PreferencesUtil.cleanToken(d);
        // For a user who is verified but whose e-mail is unconfirmed, the same claim prompt leads
        // to e-mail verification instead.
        logIn(verifiedUser(false), "123456");
        TelvoNoTaskDetailActivity unconfirmed = detail("11", "1", "1");
        unconfirmed.findViewById(R.id.getTaskButton).performClick();
        assertEquals(d.getString(R.string.shiming_tishi3), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(TelvoNoEmailVerificationActivity.class.getName(),
                shadowOf(unconfirmed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteAndUnfavouriteTask() {
        String phone = verifiedUser();
        logIn(phone, "123456");
        startApp();
        TelvoNoTaskDetailActivity d = detail("12", "2", "1");
        // The favour button toggles: the first press adds "<id>|1|12" with a success toast, and
        // the second press below removes it.
        d.findViewById(R.id.taskDetailFavorImageView).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Api.Rec user = api().users.values().stream().filter(u -> u.s("mobile").equals(phone)).findFirst().get();
        assertTrue(api().favorites.contains(user.s("id") + "|1|12"));

        // My favourites list then holds just this task.
        TelvoNoMyFavTaskActivity favs = Robolectric.buildActivity(TelvoNoMyFavTaskActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) favs.findViewById(R.id.pulltorefresh)).getRefreshableView();
        waitUntil(() -> taskRows(list) == 1);
        assertEquals("成长精选私募基金", label(list, 0));

        d.findViewById(R.id.taskDetailFavorImageView).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(api().favorites.contains(user.s("id") + "|1|12"));
    }

    @Test
    public void longPressOnAFavouriteOnlyAsksToDeleteIt() {
        String phone = verifiedUser();
        // The favourite is added through the API, so the list has a row without going through the
        // detail screen.
        post("user_favorite/add", token(phone), "item_type", "1", "item_id", "12");
        logIn(phone, "123456");
        TelvoNoMyFavTaskActivity favs = Robolectric.buildActivity(TelvoNoMyFavTaskActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) favs.findViewById(R.id.pulltorefresh)).getRefreshableView();
        waitUntil(() -> taskRows(list) == 1);
        settle();
        // getChildAt counts only visible children, so headers minus the first visible position
        // picks the first task row: one header and first position 0 give child 1.
        holdAndLift(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
        // Only the delete confirmation appears, and the held row does not also open the task.
        assertEquals("你确认要删除该收藏吗？", alertMessage());
        assertNull(shadowOf(favs).getNextStartedActivity());
    }

    @Test
    public void claimFixedIncomeAndRealEstateTasks() {
        String phone = verifiedUser();
        logIn(phone, "123456");
        startApp();
        TelvoNoTaskDetailActivity d = detail("11", "1", "1");
        d.findViewById(R.id.getTaskButton).performClick();
        TelvoNoClaimTask2Activity claim = next(d, TelvoNoClaimTask2Activity.class);
        EditText amount = claim.findViewById(R.id.claimTask2EditText);
        View commit = claim.findViewById(R.id.claimTask2Button);
        commit.performClick();
        // Empty, 50 and 40000 are each refused with their own toast, while 200 is accepted and the
        // screen finishes with claimTasktip3.
        assertEquals("请您输入内容", ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        commit.performClick();
        assertEquals(claim.getString(R.string.claimTasktip1), ShadowToast.getTextOfLatestToast());
        amount.setText("40000");
        commit.performClick();
        assertEquals(claim.getString(R.string.claimTasktip2), ShadowToast.getTextOfLatestToast());
        amount.setText("200");
        commit.performClick();
        waitUntil(claim::isFinishing);
        assertEquals(claim.getString(R.string.claimTasktip3), ShadowToast.getTextOfLatestToast());

        // Real-estate task 13 takes a unit count, and 0 is refused with the 1-to-9 toast.
        TelvoNoTaskDetailActivity estate = detail("13", "3", "1");
        estate.findViewById(R.id.getTaskButton).performClick();
        TelvoNoClaimTask1Activity claim1 = next(estate, TelvoNoClaimTask1Activity.class);
        EditText units = claim1.findViewById(R.id.claimTask1EditText);
        units.setText("0");
        claim1.findViewById(R.id.claimTask1Button).performClick();
        assertEquals("请您输入1到9", ShadowToast.getTextOfLatestToast());
        units.setText("2");
        claim1.findViewById(R.id.claimTask1Button).performClick();
        waitUntil(claim1::isFinishing);

        Api.Rec user = api().users.values().stream().filter(u -> u.s("mobile").equals(phone)).findFirst().get();
        // userTasks are filtered to this user; the assertions expect the fixed-income claim first,
        // and the 2 real-estate units stored as 600 second.
        List<Api.Rec> mine = new java.util.ArrayList<>(api().userTasks.values());
        mine.removeIf(ut -> !ut.s("user_id").equals(user.s("id")));
        assertEquals(2, mine.size());
        assertEquals("200", mine.get(0).s("amount"));
        assertEquals("600", mine.get(1).s("amount"));
    }

    @Test
    public void consultOnTask() {
        logIn(verifiedUser(), "123456");
        startApp();
        TelvoNoTaskDetailActivity d = detail("12", "2", "1");
        d.findViewById(R.id.consultButton).performClick();
        TelvoNoConsultListActivity faq = next(d, TelvoNoConsultListActivity.class);
        faq.findViewById(R.id.consultListButton).performClick();
        TelvoNoConsultActivity ask = next(faq, TelvoNoConsultActivity.class);
        ask.findViewById(R.id.consultCommitTextView).performClick();
        // Committing an empty question shows the inputTip alert.
        assertEquals(ask.getString(R.string.inputTip), alertMessage());
        // nanoTime makes the question unique, so the list check below cannot match an entry from
        // another test.
        String question = "最低认购多少？" + System.nanoTime();
        ((EditText) ask.findViewById(R.id.consultContentEditText)).setText(question);
        ask.findViewById(R.id.consultCommitTextView).performClick();
        waitUntil(ask::isFinishing);
        assertEquals("提交咨询成功", ShadowToast.getTextOfLatestToast());

        // A fresh list built from the first list's intent reloads and must contain the new
        // question and the task name.
        TelvoNoConsultListActivity again = Robolectric.buildActivity(TelvoNoConsultListActivity.class, faq.getIntent()).setup().get();
        ListView list = again.findViewById(R.id.consultListListView);
        waitUntil(() -> rowTexts(list).contains(question));
        assertTrue(rowTexts(list).contains("成长精选私募基金"));
    }
}
