/*
 * Drives the messages tab of the main activity under Robolectric against the server reached
 * through post and api(). Each test first registers and logs in its own user, then seeds messages
 * by having a second account answer a question that user asked. It then opens the tab and checks
 * the list rows, paging, unread dots, deletion and the screen a row opens. The list helpers count
 * the pull-to-refresh loading header at adapter position 0, so message rows start at position 1.
 * The server's records are read back through api() to confirm reads and deletions.
 */
package com.telvono.android;

import static com.telvono.android.MarketJobsTest.holdAndLift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.fragment.TelvonoUserMessageFragment;
import com.telvono.stub.server.Api;
import com.ww.wwutils.PreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Messages: system and user lists with paging, reading, deleting and the unread dots. */
public class MessageJobsTest extends TelvonoTestCase {

    /**
     * Phone number of the account registered for the current test. It also makes the seeded
     * question title unique, and the newest user-message row is expected to show that title.
     */
    private String me;
    /**
     * Session token the app stored after logging in, used to post to the server as the same
     * account the app shows.
     */
    private String myToken;

    /**
     * Runs before every test, so each test starts with a newly registered account logged in
     * through the app. The token is read only after logIn has stored it.
     */
    @Before
    public void logInNewUser() {
        me = registerUser();
        logIn(me, "123456");
        myToken = PreferencesUtil.getToken(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs the phone in on the server with the shared test password and cuts the token out of the
     * JSON reply. The assertion fails the test when the reply has no token field, and \w+ stops at
     * the closing quote, so {"token":"ab12"} gives ab12.
     */
    private static String tokenOf(String phone) {
        Matcher m = Pattern.compile("\"token\":\"(\\w+)\"")
                .matcher(post("session/login", null, "mobile", phone, "password", "123456"));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Another user answers my question n times; returns the id of the last answer. */
    private String answersFromAnotherUser(int n) {
        // The question is posted as me, so every answer to it is expected to become a message
        // addressed to me. The reply is kept so that a failed post shows what the server said.
        String reply = post("question/add", myToken, "title", "问题" + me, "tag_id", "1", "content", "");
        Matcher q = Pattern.compile("\"qid\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, q.find());
        // A second account, logged in only on the server, writes the answers while the app stays
        // logged in as me.
        String other = tokenOf(registerUser());
        // Only the id of the last answer is kept. With n of 0 the loop never runs and null is
        // returned.
        String answer = null;
        for (int i = 0; i < n; i++) {
            // Each answer's content ends with its loop index, so for n = 21 the last one is 回答20.
            Matcher a = Pattern.compile("\"id\":\"(\\d+)\"").matcher(
                    post("question/input_answer", other, "qid", q.group(1), "content", "回答" + i));
            assertTrue(a.find());
            answer = a.group(1);
        }
        return answer;
    }

    /**
     * The activity is set up and settled before the tab tap, so its tab widget exists;
     * openMessagesTab settles again before any list is read.
     */
    private static TelvonoMainActivity openMessages() {
        TelvonoMainActivity main = Robolectric.buildActivity(TelvonoMainActivity.class).setup().get();
        settle();
        openMessagesTab(main);
        return main;
    }

    /**
     * Clicks the tab widget's child at index 4, which these tests use as the messages tab, then
     * settles so the tab's fragment and its first loads can run.
     */
    private static void openMessagesTab(TelvonoMainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
        settle();
    }

    /**
     * The count from this adapter includes the loading header, so it is one more than the number
     * of messages.
     */
    private static ListAdapter rows(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter();
    }

    /** The row the list shows at a position (0 is the loading header). */
    private static View row(PullToRefreshListView list, int position) {
        // Settles first so the list has laid out its children after any pending load.
        settle();
        ListView lv = list.getRefreshableView();
        // ListView only keeps children for visible positions, so the adapter position is shifted
        // by the first visible one: position 1 with position 0 visible is child 1. A row scrolled
        // out of view gives null and fails the assertion.
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    /**
     * Twenty-one answers give twenty-one messages. The first page shows twenty, the pull-up brings
     * the twenty-first, and the newest row is then opened.
     */
    @Test
    public void userMessagesPageReadAndOpenTheAnswer() {
        String lastAnswer = answersFromAnotherUser(21);
        TelvonoMainActivity main = openMessages();
        PullToRefreshListView list = main.findViewById(R.id.userMessageListView);
        waitUntil(() -> rows(list).getCount() == 21); // 20 rows and the loading header
        ((ViewPager) main.findViewById(R.id.messageViewPager)).setCurrentItem(1);

        // The messages fragment is found by tag "5" and its child fragments are searched for the
        // user-message page; if several matched, the last one would be used.
        TelvonoUserMessageFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("5").getChildFragmentManager().getFragments()) {
            if (f instanceof TelvonoUserMessageFragment) {
                page = (TelvonoUserMessageFragment) f;
            }
        }
        assertNotNull(page);
        page.onPullUpToRefresh(list); // what the list calls when pulled up at its end
        // Twenty-two is the twenty-one messages plus the loading header.
        waitUntil(() -> rows(list).getCount() == 22);

        // the newest message is first: unread, from the other user, opens the answer it tells of
        View row = row(list, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_image).getVisibility());
        assertEquals("问题" + me, ((TextView) row.findViewById(R.id.messageSystemInfoTextView2)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TelvoNoQADetailActivity.class.getName(), opened.getComponent().getClassName());
        // The newest message tells of the last answer posted, so its aid extra must equal the id
        // that answersFromAnotherUser returned.
        assertEquals(lastAnswer, opened.getStringExtra("aid"));
        // The detail activity is built from the started intent itself, so it loads the same aid
        // the row passed.
        TelvoNoQADetailActivity answer = Robolectric.buildActivity(TelvoNoQADetailActivity.class, opened).setup().get();
        ShadowWebView page2 = shadowOf((WebView) answer.findViewById(R.id.webView));
        waitUntil(() -> page2.getLastLoadDataWithBaseURL() != null && page2.getLastLoadDataWithBaseURL().data.contains("回答20"));
        // Passes once any message addressed to the logged-in user has has_read set to "1" on the
        // server, which opening the row is expected to cause.
        waitUntil(() -> api().messages.values().stream().filter(m -> "1".equals(m.s("has_read"))).anyMatch(
                m -> m.s("to").equals(PreferencesUtil.getUserId(main))));
    }

    /**
     * A verified identity gives one system message and one answer gives one user message, so both
     * sub-tab dots and the main dot have something unread.
     */
    @Test
    public void systemMessagesAndTheUnreadDots() {
        post("user/verify_info", myToken, "name", "王五", "idimage_front", "user/idimage/x.jpg");
        answersFromAnotherUser(1);
        TelvonoMainActivity main = Robolectric.buildActivity(TelvonoMainActivity.class).setup().get();
        // The main dot is awaited before the tab is opened, so the INVISIBLE check below shows
        // that the tab cleared it, not that it was never shown.
        waitUntil(() -> main.mRemindImageView.getVisibility() == View.VISIBLE);
        openMessagesTab(main);
        assertEquals(View.INVISIBLE, main.mRemindImageView.getVisibility());
        View sysDot = main.findViewById(R.id.sysRemindImageView), userDot = main.findViewById(R.id.userRemindImageView);
        assertEquals(View.VISIBLE, sysDot.getVisibility());
        assertEquals(View.VISIBLE, userDot.getVisibility());

        PullToRefreshListView list = main.findViewById(R.id.systemMessageListView);
        // Two is the one system message plus the loading header.
        waitUntil(() -> rows(list).getCount() == 2);
        View row = row(list, 1);
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.messageSystemNameTextView)).getText().toString());
        assertEquals("您的实名认证（王五）已审核通过。",
                ((TextView) row.findViewById(R.id.messageSystemInfoTextView)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.red_image).getVisibility());

        // leaving a tab takes its dot away
        ViewPager pager = main.findViewById(R.id.messageViewPager);
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, sysDot.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.INVISIBLE, userDot.getVisibility());

        // both lists have been seen, so the main screen shows no dot any more
        TelvonoMainActivity later = Robolectric.buildActivity(TelvonoMainActivity.class).setup().get();
        // A new activity reads the unread state afresh. Settling lets its loads finish before the
        // dot is read.
        settle();
        assertEquals(View.INVISIBLE, later.mRemindImageView.getVisibility());
    }

    /**
     * Long-pressing opens the confirmation, whose text is checked before its positive button is
     * clicked. The final settle lets the delete and the list update run before callers count rows.
     */
    private static void deleteRow(PullToRefreshListView list, int position) {
        row(list, position).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该条消息?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void deleteAMessage() {
        answersFromAnotherUser(2);
        TelvonoMainActivity main = openMessages();
        PullToRefreshListView list = main.findViewById(R.id.userMessageListView);
        waitUntil(() -> rows(list).getCount() == 3);
        String uid = PreferencesUtil.getUserId(main);
        // Ids are compared as numbers, so "10" ranks above "9". The highest id to me is the newest
        // message, and get() fails the test if there are none.
        String newest = api().messages.values().stream().filter(m -> m.s("to").equals(uid))
                .map(m -> m.s("id")).max(java.util.Comparator.comparingInt(Integer::parseInt)).get();

        // gone on the server already: the refusal leaves the row
        post("message/delete", myToken, "id", newest);
        deleteRow(list, 1);
        // Still three: the server no longer holds that message, so its row stays.
        assertEquals(3, rows(list).getCount());

        // Row 2 is the older message, which the server still holds, so this delete goes through.
        deleteRow(list, 2);
        waitUntil(() -> rows(list).getCount() == 2);
        // Both messages are gone on the server now: the newest was deleted directly and the older
        // one through the list.
        assertEquals(0, api().messages.values().stream().filter(m -> m.s("to").equals(uid)).count());
    }

    @Test
    public void longPressOnAMessageOnlyAsksToDeleteIt() {
        answersFromAnotherUser(1);
        TelvonoMainActivity main = openMessages();
        PullToRefreshListView list = main.findViewById(R.id.userMessageListView);
        waitUntil(() -> rows(list).getCount() == 2);
        // holdAndLift comes from MarketJobsTest. A click on the row would show up as a started
        // activity, so the null check shows that the press did not also open the answer.
        holdAndLift(row(list, 1));
        assertEquals("确定删除该条消息?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aMessageWithoutAQuestionShowsNoQuestionLine() {
        answersFromAnotherUser(2);
        String uid = PreferencesUtil.getUserId(RuntimeEnvironment.getApplication());
        // The first message to me found in the server's map is taken as the older one. Its
        // question is stripped from the extra record before the app loads the list.
        Api.Rec older = api().messages.values().stream().filter(m -> m.s("to").equals(uid)).findFirst().get();
        ((Api.Rec) older.get("extra")).remove("question");
        TelvonoMainActivity main = openMessages();
        PullToRefreshListView list = main.findViewById(R.id.userMessageListView);
        waitUntil(() -> rows(list).getCount() == 3);
        // the older row takes the view that showed the newer one's question
        deleteRow(list, 1);
        waitUntil(() -> rows(list).getCount() == 2);
        // GONE shows that the row view is set for a message lacking a question, rather than left
        // as the newer row had it.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.messageSystemInfoTextView2).getVisibility());
    }
}
