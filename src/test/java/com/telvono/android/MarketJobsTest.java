package com.telvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.fragment.TelvonoMarketFragment;
import com.telvono.stub.server.Api;
import com.telvono.stub.server.ApiServer;
import com.telvono.view.DialogSign;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Market jobs: browse, filter, banners, volume, check-in, task detail, favourites, claim, consult. */
public class MarketJobsTest extends TelvonoTestCase {

    // ------------------------------------------------------------------ helpers

    static String token(String phone) {
        Matcher m = Pattern.compile("\"token\":\"(\\w+)\"").matcher(post("session/login", null, "mobile", phone, "password", "123456"));
        assertTrue(m.find());
        return m.group(1);
    }

    /** A new user, verified and with the e-mail confirmed, as the operator and the mail link would make it. */
    static String verifiedUser() {
        String phone = registerUser();
        String token = token(phone);
        post("session/get_captcha", token, "mobile", phone, "use_type", "3");
        post("user/verify_info", token, "name", "王" + phone, "idimage_front", "id/front.jpg", "mobile", phone,
                "captcha", ApiServer.lastCaptcha(phone));
        List<Map<String, String>> mails = ApiServer.outbox();
        for (Map<String, String> mail : mails) {
            if (mail.get("to").equals(phone + "@example.com")) {
                post("mail/confirm", null, "token", mail.get("text").replaceAll(".*token=", ""));
            }
        }
        return phone;
    }

    /** The app as a user starts it: the splash loads the config lists, then the main screen. */
    static TelvonoMainActivity startApp() {
        long t0 = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(TelvonoSplashActivity.class).setup().get();
        System.out.println("T splash " + (System.currentTimeMillis() - t0));
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        System.out.println("T next " + (System.currentTimeMillis() - t0));
        TelvonoMainActivity m = Robolectric.buildActivity(TelvonoMainActivity.class, next[0]).setup().get();
        System.out.println("T main " + (System.currentTimeMillis() - t0));
        return m;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.taskListView)).getRefreshableView();
    }

    /** Label of the n-th task row of a list with headers. */
    static String label(ListView list, int n) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(list.getHeaderViewsCount() + n, null, list);
        return ((TextView) row.findViewById(R.id.lableTextView)).getText().toString();
    }

    static int taskRows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    static String newTask(String token, String path, String name) {
        String reply = post(path, token, "name", name, "issuer", "云介测试", "issue_size", "1000", "commission_ratio", "1",
                "account_number", "6222000000000000", "account_name", "测试", "account_bank", "工商银行");
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void browseMarketPagesTypesBannersAndVolume() {
        String publisher = token(registerUser());
        for (int i = 0; i < 21; i++) {
            newTask(publisher, "task/add_equity", "分页测试" + i);
        }
        TelvonoMainActivity main = startApp();
        ListView list = rows(main);
        waitUntil(() -> taskRows(list) > 0);
        assertEquals("稳盈1号集合信托", label(list, taskRows(list) - 1));

        main.findViewById(R.id.privateFond).performClick();
        waitUntil(() -> taskRows(list) == 20);
        long equity = api().tasks.values().stream().filter(t -> t.s("type").equals("2") && !t.s("status").equals("1")).count();
        TelvonoMarketFragment market = (TelvonoMarketFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        market.onPullUpToRefresh((PullToRefreshListView) main.findViewById(R.id.taskListView));
        waitUntil(() -> taskRows(list) == Math.min(40, equity));
        market.onPullDownToRefresh((PullToRefreshListView) main.findViewById(R.id.taskListView));
        waitUntil(() -> taskRows(list) == 20);

        main.findViewById(R.id.overseaRealistic).performClick();
        waitUntil(() -> label(list, 0).equals("悉尼海景公寓"));

        ViewPager banners = main.findViewById(R.id.market_viewPager);
        long recommended = api().events.values().stream().filter(e -> e.s("recommended").equals("1")).count();
        assertEquals(recommended, banners.getAdapter().getCount());
        TextView volume = main.findViewById(R.id.volume);
        double sold = api().sells.values().stream().mapToDouble(s -> Double.parseDouble(s.s("amount"))).sum();
        assertEquals(sold, Double.parseDouble(volume.getText().toString()), 0.001);
    }

    @Test
    public void filterBySubsidyOrderSendsItsSort() {
        newTask(token(registerUser()), "task/add_fixed_income", "排序测试");
        long t0 = System.currentTimeMillis();
        TelvonoMainActivity main = startApp();
        System.out.println("T startApp " + (System.currentTimeMillis() - t0));
        ListView list = rows(main);
        waitUntil(() -> taskRows(list) > 1 && label(list, 0).equals("排序测试"));
        System.out.println("T rows " + (System.currentTimeMillis() - t0));

        main.findViewById(R.id.btn_search).performClick();
        Intent chooseIntent = shadowOf(main).getNextStartedActivity();
        TelvoNoChoseActivity chose = Robolectric.buildActivity(TelvoNoChoseActivity.class, chooseIntent).setup().get();
        chose.findViewById(R.id.sort_bt).performClick();
        chose.findViewById(R.id.title_right_btn).performClick();
        System.out.println("T chose " + (System.currentTimeMillis() - t0));
        waitUntil(chose::isFinishing);
        System.out.println("T finished " + (System.currentTimeMillis() - t0));
        assertEquals(1000, shadowOf(chose).getResultCode());
        Intent result = shadowOf(chose).getResultIntent();
        assertEquals("2", result.getStringExtra("sort"));
        assertEquals("0", result.getStringExtra("tag"));
        shadowOf(main).receiveResult(chooseIntent, 1000, result);
        // the subsidy order puts the seed task with a subsidy before the newer one without
        waitUntil(() -> label(list, 0).equals("稳盈1号集合信托"));

        // opened again, the chooser shows the order it was given
        main.findViewById(R.id.btn_search).performClick();
        TelvoNoChoseActivity again = next(main, TelvoNoChoseActivity.class);
        assertTrue(again.findViewById(R.id.sort_bt).isSelected());
        assertFalse(again.findViewById(R.id.sort_yj).isSelected());
    }

    @Test
    public void dailyCheckInRewardsOnceADay() {
        String phone = registerUser();
        logIn(phone, "123456");
        TelvonoMainActivity main = startApp();
        main.findViewById(R.id.btn_sign).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogSign);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得1元!", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.root_view_layout).performClick();
        assertFalse(dialog.isShowing());
        Api.Rec user = api().users.values().stream().filter(u -> u.s("mobile").equals(phone)).findFirst().get();
        assertEquals("1", user.s("reward"));

        main.findViewById(R.id.btn_sign).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        TextView signed = ShadowDialog.getLatestDialog().findViewById(R.id.signed);
        assertEquals("今天已经签到过了", signed.getText().toString());
        assertEquals("1", user.s("reward"));
    }
}
