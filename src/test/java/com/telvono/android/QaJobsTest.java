/*
 * Exercises the question-and-answer screens under Robolectric against the server reached through
 * post and api(). Static helpers start activities, reach the app's adapter beneath a
 * pull-to-refresh list's headers, read texts, wait for toasts, tap dialog items, and seed
 * questions, answers and tasks over post. The tests combine these helpers to drive browsing, news,
 * asking, answering with pictures, likes, favourites, search paging and the user's own lists. Many
 * tests log in a fresh user with logInNew and seed content as another account through
 * tokenOf(registerUser()), then check both the screen and the server's records. Titles and
 * keywords carry a System.nanoTime suffix that keeps them apart from seeded data and from each
 * other.
 */
package com.telvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.fragment.TelvoNoCollectionAnswerFragment;
import com.telvono.fragment.TelvoNoCollectionQuestionFragment;
import com.telvono.fragment.TelvonoFinancialFocusFragment;
import com.telvono.fragment.TelvonoJQuickMessageFragment;
import com.telvono.stub.server.Api;
import com.telvono.view.RichEditor;
import com.ww.wwutils.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the questions-and-answers area: browsing, news, asking, answering, searching, my lists. */
public class QaJobsTest extends TelvonoTestCase {

    /**
     * Builds the activity with the given intent, which may be null, and takes it through
     * Robolectric's setup (create, start, resume, visible) before returning it.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the plain ListView inside the pull-to-refresh wrapper under that id. A view of
     * another type under the id throws ClassCastException.
     */
    static ListView rows(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** The app's own adapter behind the list's header views. */
    static ListAdapter own(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers are added, so this
        // cast only works for lists with headers or footers. Counts and positions from the result
        // skip the headers, unlike those from list.getAdapter().
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the decor view, so any view in the activity's window can be found.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * ShadowToast keeps the latest toast's text, so a toast with the same text shown earlier
     * already satisfies this wait. A repeated check needs ShadowToast.reset first to prove that a
     * new toast appeared.
     */
    static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps an item of the dialog shown last (share sheet, report list). */
    static void tapInDialog(int id) {
        // Asserting VISIBLE first makes a hidden item fail the test, since performClick on a
        // hidden view would still run its listener.
        View item = ShadowDialog.getLatestDialog().findViewById(id);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
    }

    /**
     * The id the app stored for the logged-in user. It builds the server keys checked below, such
     * as favourite and like entries.
     */
    static String me() {
        return PreferencesUtil.getUserId(RuntimeEnvironment.getApplication());
    }

    /** A new user, logged in through the app. */
    static String logInNew() {
        // Registers on the server, then logs in through the app with the shared password. The
        // phone is returned so the same account can be logged in again.
        String phone = registerUser();
        logIn(phone, "123456");
        return phone;
    }

    /**
     * replaceAll with (?s).* on both sides swaps the whole reply for the captured token, so
     * {"token":"ab12",...} gives ab12. A reply with no token field comes back unchanged.
     */
    static String tokenOf(String phone) {
        return post("session/login", null, "mobile", phone, "password", "123456")
                .replaceAll("(?s).*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /**
     * The key goes into the regex unescaped, so it must hold no regex meta-characters. The greedy
     * leading .* makes the last occurrence of the key win, and a reply without the key is returned
     * whole.
     */
    static String idIn(String reply, String key) {
        return reply.replaceAll("(?s).*\"" + key + "\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /**
     * Asks with an empty description under tag 1 and returns the new qid.
     */
    static String ask(String token, String title) {
        return idIn(post("question/add", token, "title", title, "content", "", "tag_id", "1"), "qid");
    }

    /**
     * Returns the reply's id field, the new answer's id.
     */
    static String answer(String token, String qid, String content) {
        return idIn(post("question/input_answer", token, "qid", qid, "content", content), "id");
    }

    /**
     * Searches the activity's fragments and one level of their children. The first match in
     * manager order wins, and no match fails with an AssertionError naming the type.
     */
    private static Fragment page(FragmentActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) { // the pages of a tab
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Starts a main activity, clicks the tab at index 1, which these tests use as the questions
     * tab, and settles so its pages load.
     */
    private static TelvonoMainActivity questionsTab() {
        TelvonoMainActivity main = start(TelvonoMainActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        settle();
        return main;
    }

    /**
     * Dispatches a real down/up pair at (10,10), 50 ms apart and sharing one down time. Views that
     * react to touch events rather than click listeners, like the comment field and banner pager
     * here, then see a tap.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Writes a 40x30 JPEG at quality 90 under external storage's Pictures folder, creating the
     * folder and overwriting any file of the same name.
     */
    private static File picture(String name) throws IOException {
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /**
     * Counts <img tags in the editor's HTML. split with limit -1 keeps trailing empty parts, so
     * text holding two images splits into three parts and gives 2.
     */
    private static int images(RichEditor editor) {
        return Html.toHtml(editor.getText()).split("<img", -1).length - 1;
    }

    /** Adds the picture at the end of the answer through the album, as the photo button does. */
    private static void pick(TelvoNoCommitAnswerActivity input, File picture) {
        RichEditor editor = input.findViewById(R.id.editor);
        int before = images(editor);
        // The caret goes to the end so the picture lands after the existing text.
        editor.setSelection(editor.length());
        // The commit button opens a dialog whose negative button is taken as the album choice. The
        // settle lets the pick intent start.
        input.findViewById(R.id.btn_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent pick = shadowOf(input).getNextStartedActivity();
        // Answers the pick intent with the file's URI, as if the album had returned it.
        shadowOf(input).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waiting for the count to rise, not merely for some <img, lets the same file be picked
        // twice and still wait for the second insertion.
        waitUntil(() -> images(editor) > before);
    }

    /** A new answer to a new question, typed by a new logged-in user; returns the answer screen. */
    private static TelvoNoCommitAnswerActivity answering(String text) {
        // Another fresh account asks, then a new user logs in through the app, so the answerer is
        // never the asker.
        String qid = ask(tokenOf(registerUser()), "求解答" + System.nanoTime() % 100000);
        logInNew();
        TelvoNoCommitAnswerActivity input = start(TelvoNoCommitAnswerActivity.class, new Intent().putExtra("qid", qid));
        ((RichEditor) input.findViewById(R.id.editor)).setText(text);
        return input;
    }

    private static String answerOf(TelvoNoCommitAnswerActivity input) {
        // The question is fresh, so the first stored answer with its qid is the one this screen
        // sent. get() fails if nothing was stored.
        String qid = input.getIntent().getStringExtra("qid");
        return api().answers.values().stream().filter(a -> a.s("qid").equals(qid)).findFirst().get().s("content");
    }

    @Test
    public void browseQuestionsPagesAndOpensTheBanner() {
        // Twenty-one new questions fill one page of twenty and leave one for the next page.
        String token = tokenOf(registerUser());
        for (int i = 0; i < 21; i++) {
            ask(token, "分页问题" + i);
        }
        TelvonoMainActivity main = questionsTab();
        main.findViewById(R.id.focus).performClick();
        settle();
        TelvonoFinancialFocusFragment focus = (TelvonoFinancialFocusFragment) page(main, TelvonoFinancialFocusFragment.class);
        ListView list = rows(focus.getView(), R.id.aqListView);
        // recommends under "云介推荐", then "最新问题" with one page of 20
        waitUntil(() -> own(list).getCount() > 20);
        int first = own(list).getCount();
        assertEquals("云介推荐", text(own(list).getView(0, null, list), R.id.question_categoryTextView));
        // Calls the fragment's pull-up handler directly, as the list would when pulled at its end;
        // the count must then rise past the first load.
        focus.onPullUpToRefresh((PullToRefreshListView) focus.getView().findViewById(R.id.aqListView));
        waitUntil(() -> own(list).getCount() > first);

        // Position 1 is read through the header-wrapping adapter, so it is a header view: the one
        // holding the banner pager.
        View banner = list.getAdapter().getView(1, null, list).findViewById(R.id.market_viewPager);
        // The tap waits until the pager has an adapter, so there is a banner to open.
        waitUntil(() -> ((android.support.v4.view.ViewPager) banner).getAdapter() != null);
        tap(banner);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TelvoNoQAListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("21", opened.getStringExtra("qid"));
    }

    @Test
    public void newsListPagesAndOpensAnArticle() {
        TelvonoMainActivity main = questionsTab();
        TelvonoJQuickMessageFragment news = (TelvonoJQuickMessageFragment) page(main, TelvonoJQuickMessageFragment.class);
        ListView list = rows(news.getView(), R.id.aqListView);
        // The news page is expected to show twenty rows at first and twenty-one after one pull-up.
        waitUntil(() -> own(list).getCount() == 20);
        news.onPullUpToRefresh((PullToRefreshListView) news.getView().findViewById(R.id.aqListView));
        waitUntil(() -> own(list).getCount() == 21);

        own(list).getView(0, null, list).performClick();
        NewsDetailActivity article = next(main, NewsDetailActivity.class);
        ListView comments = rows(article.findViewById(R.id.root_view_layout), R.id.answerList);
        // Position 1 of the comment list's full adapter is the header with the article's title,
        // author, comment count and date.
        View header = comments.getAdapter().getView(1, null, comments);
        waitUntil(() -> text(header, R.id.title).equals("央行下调存款准备金率"));
        assertEquals("云介资讯", text(header, R.id.author));
        // The count shown must match the answers the server holds for article 31.
        assertEquals("评论(" + api().answers.values().stream().filter(a -> a.s("qid").equals("31")).count() + ")",
                text(header, R.id.commentNumber));
        // The date must be four digits, two and two, separated by slashes.
        assertTrue(text(header, R.id.time).matches("\\d{4}/\\d{2}/\\d{2}"));
    }

    @Test
    public void questionsTabComesBackWithOneBannerHeaderAndOneBannerLoop() {
        // Each banner record is copied into a new record, doubling the banners so each page's
        // pager has two.
        List<Api.Rec> more = new ArrayList<>();
        for (Api.Rec b : api().banners) {
            Api.Rec second = new Api.Rec();
            second.putAll(b);
            more.add(second); // a second banner of each kind
        }
        api().banners.addAll(more);
        try {
            TelvonoMainActivity main = questionsTab();
            Fragment[] pages = {page(main, TelvonoJQuickMessageFragment.class), page(main, TelvonoFinancialFocusFragment.class)};
            waitUntil(() -> own(rows(pages[0].getView(), R.id.aqListView)).getCount() == 20);
            // The header count is taken once the first page has loaded, for comparison after the
            // tabs are switched.
            int headers = rows(pages[0].getView(), R.id.aqListView).getHeaderViewsCount();
            TabHost tabs = main.findViewById(android.R.id.tabhost);
            // Switching to tab 0 and back to tab 1 is the return under test. Afterwards each page
            // must have the same number of headers and exactly two banners.
            tabs.getTabWidget().getChildAt(0).performClick();
            settle();
            tabs.getTabWidget().getChildAt(1).performClick();
            settle();
            for (Fragment f : pages) {
                ListView list = rows(f.getView(), R.id.aqListView);
                waitUntil(() -> own(list).getCount() > 0);
                assertEquals(headers, list.getHeaderViewsCount());
                ViewPager banners = f.getView().findViewById(R.id.market_viewPager);
                waitUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
            }
            // Records each pager's current item before the clock is moved on.
            int[] shown = new int[2];
            for (int i = 0; i < 2; i++) {
                shown[i] = ((ViewPager) pages[i].getView().findViewById(R.id.market_viewPager)).getCurrentItem();
            }
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(4000)); // one turn of the banners
            for (int i = 0; i < 2; i++) {
                // With two banners, one advance turns item 0 into 1 and item 1 into 0, so 1 -
                // shown is what a single turn leaves.
                assertEquals(1 - shown[i], ((ViewPager) pages[i].getView().findViewById(R.id.market_viewPager)).getCurrentItem());
            }
        } finally {
            // Records are matched by reference, so only the added copies are removed and the
            // originals stay, though they hold the same entries. The finally block runs even when
            // an assertion fails.
            api().banners.removeIf(b -> more.stream().anyMatch(m -> m == b));
        }
    }

    @Test
    public void commentOnNewsNeedsLoginAndText() {
        // Article 31 is opened with no one logged in, so a tap on the comment field must lead to
        // login with is_retain set.
        Intent intent = new Intent().putExtra("qid", "31");
        NewsDetailActivity article = start(NewsDetailActivity.class, intent);
        EditText field = article.findViewById(R.id.commentContent);
        tap(field);
        Intent login = shadowOf(article).getNextStartedActivity();
        assertEquals(TelvoNoLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_retain", false));

        logInNew();
        field.requestFocus();
        // Makes getCurrentFocus on the activity return the field, as it would on a device once the
        // field is focused.
        shadowOf(article).setCurrentFocus(field);
        article.findViewById(R.id.commentSubmit).performClick();
        // Checked at once: the empty-comment toast is expected without any wait.
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        String comment = "评论" + System.nanoTime();
        field.setText(comment);
        article.findViewById(R.id.commentSubmit).performClick();
        toast("发表评论成功");
        // The server must hold the comment under article 31 with the new user as its author.
        assertTrue(api().answers.values().stream().anyMatch(a -> a.s("qid").equals("31")
                && a.s("content").equals(comment) && a.s("user_id").equals(me())));
        ListView comments = rows(article.findViewById(R.id.root_view_layout), R.id.answerList);
        waitUntil(() -> own(comments).getCount() > 0
                && comment.equals(text(own(comments).getView(0, null, comments), R.id.infoTextView)));
        // After a successful post the field is expected to be empty.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void askQuestionShowsSimilarOnesAndLandsInMyQuestions() {
        // The suffix keeps the title unique. For "Harbor Yield12345", which has 17 characters, the
        // counter must read 30 - 17 = 13.
        String asked = "Harbor Yield" + System.nanoTime() % 100000;
        // Another account asks a question whose title starts with the typed text, so it is the one
        // similar question expected.
        post("question/add", tokenOf(registerUser()), "title", asked + " 稳健吗？", "content", "", "tag_id", "1");
        logInNew();
        TelvoNoReleaseQuestionActivity release = start(TelvoNoReleaseQuestionActivity.class, null);
        EditText title = release.findViewById(R.id.my_question);
        title.setText(asked);
        ListView similar = rows(release.findViewById(R.id.root_view_layout), R.id.pulltorefresh);
        waitUntil(() -> own(similar).getCount() == 1);
        settle();
        shows(similar, R.id.text_question, asked + " 稳健吗？");
        assertEquals("还可以输入" + (30 - asked.length()) + "字", text(release, R.id.title_text));

        String mine = "我的问题" + System.nanoTime() % 100000;
        title.setText(mine);
        // The label4 chip is chosen before moving on, and the stored question must later carry
        // tag_id 4.
        release.findViewById(R.id.label4).performClick();
        release.findViewById(R.id.title_right_btn).performClick();
        TelvoNoCommitQuestionActivity commit = next(release, TelvoNoCommitQuestionActivity.class);
        ((EditText) commit.findViewById(R.id.input_text)).setText("问题描述");
        commit.findViewById(R.id.title_right_btn).performClick();
        toast("问题发布成功");
        Intent opened = shadowOf(commit).getNextStartedActivity();
        // The intent started after posting carries is_add_question and the new qid. It is reused
        // below to open the question screen.
        assertTrue(opened.getBooleanExtra("is_add_question", false));
        // the question shows the label its chip named
        String chip = shows(release.findViewById(R.id.root_view_layout), R.id.image4, "其他").getText().toString();
        ListView answers = rows(start(TelvoNoQAListActivity.class, opened).findViewById(R.id.root_view_layout), R.id.qaListView);
        View header = answers.getAdapter().getView(1, null, answers);
        waitUntil(() -> !text(header, R.id.labelName).isEmpty());
        settle();
        shows(answers, R.id.labelName, chip);
        Api.Rec q = api().questions.get(opened.getStringExtra("qid"));
        assertEquals(mine, q.s("title"));
        assertEquals("问题描述", q.s("content"));
        // tag_id 4 matches the label4 chip chosen above.
        assertEquals("4", q.s("tag_id"));
        assertEquals(me(), q.s("user_id"));

        // The logged-in user's own question list must hold just the new question.
        TelvoNoMyQuestionActivity my = start(TelvoNoMyQuestionActivity.class, new Intent()
                .putExtra("is_from_my_telvono", true).putExtra("user_id", me()));
        ListView list = rows(my.findViewById(R.id.root_view_layout), R.id.pulltorefresh);
        waitUntil(() -> own(list).getCount() == 1);
        assertEquals(mine, text(own(list).getView(0, null, list), R.id.text_question));
    }

    @Test
    public void askQuestionShowsSimilarOnesOnlyForTheLastTypedTitle() {
        String asked = "Zephyr" + System.nanoTime() % 100000;
        post("question/add", tokenOf(registerUser()), "title", asked + " 可靠吗？", "content", "", "tag_id", "1");
        TelvoNoReleaseQuestionActivity release = start(TelvoNoReleaseQuestionActivity.class, null);
        EditText title = release.findViewById(R.id.my_question);
        // Three titles, each one character longer than the last, are set in a row, so several
        // lookups may be under way at once. Each shorter title is also a prefix of the seeded one.
        title.setText(asked.substring(0, asked.length() - 2));
        title.setText(asked.substring(0, asked.length() - 1));
        title.setText(asked);
        ListView similar = rows(release.findViewById(R.id.root_view_layout), R.id.pulltorefresh);
        waitUntil(() -> own(similar).getCount() > 0);
        settle();
        // Exactly one row after settling shows that the list holds only the reply for the last
        // title, with no earlier replies added on top.
        assertEquals(1, own(similar).getCount());
    }

    @Test
    public void askQuestionChecksTitleLengthAndLabel() {
        logInNew();
        TelvoNoReleaseQuestionActivity release = start(TelvoNoReleaseQuestionActivity.class, null);
        EditText title = release.findViewById(R.id.my_question);
        View next = release.findViewById(R.id.title_right_btn);
        // Thirty-one characters, one over the limit of thirty, so the counter reports the excess
        // and the next button is disabled.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("已超出1字", text(release, R.id.title_text));
        assertFalse(next.isEnabled());
        title.setText("没有标签的问题");
        // A title within the limit enables the button even with no label chosen. The missing label
        // is reported only on the click.
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals("请输入问题题目和选择标签", ShadowToast.getTextOfLatestToast());
        // a second tap on the chosen label takes it back
        release.findViewById(R.id.label1).performClick();
        release.findViewById(R.id.label1).performClick();
        // Clears the recorded toast, so the next check proves a new toast rather than the one from
        // the first click.
        ShadowToast.reset();
        next.performClick();
        assertEquals("请输入问题题目和选择标签", ShadowToast.getTextOfLatestToast());
        // Neither refusal started another screen.
        assertEquals(null, shadowOf(release).getNextStartedActivity());
    }

    @Test
    public void questionWithAnswersAndFavouriteNeedsLogin() {
        // Opens question 21 while no one is logged in.
        TelvoNoQAListActivity qa = start(TelvoNoQAListActivity.class, new Intent().putExtra("qid", "21"));
        ListView list = rows(qa.findViewById(R.id.root_view_layout), R.id.qaListView);
        View header = list.getAdapter().getView(1, null, list);
        waitUntil(() -> text(header, R.id.titleTextView).endsWith("信托产品的风险主要有哪些？"));
        assertEquals("理财", text(header, R.id.labelName));
        waitUntil(() -> own(list).getCount() > 0);
        qa.findViewById(R.id.title_right_image).performClick();
        // sns_item_6 in the share sheet is the favourite item. With no one logged in, it opens the
        // login screen.
        tapInDialog(R.id.sns_item_6);
        Intent login = shadowOf(qa).getNextStartedActivity();
        assertEquals(TelvoNoLoginActivity.class.getName(), login.getComponent().getClassName());

        logInNew();
        qa.findViewById(R.id.title_right_image).performClick();
        tapInDialog(R.id.sns_item_6);
        toast("收藏成功");
        // Favourites are stored as userId|itemType|itemId. Type 2 is the type posted for question
        // 21 in myAnswersAndMyCollections.
        assertTrue(api().favorites.contains(me() + "|2|21"));
        // A second favourite tap on the same question removes the entry.
        qa.findViewById(R.id.title_right_image).performClick();
        tapInDialog(R.id.sns_item_6);
        toast("取消收藏成功");
        assertFalse(api().favorites.contains(me() + "|2|21"));
    }

    @Test
    public void answerWithAnImageThenEditIt() throws Exception {
        String qid = ask(tokenOf(registerUser()), "求解答" + System.nanoTime() % 100000);
        logInNew();
        TelvoNoQAListActivity qa = start(TelvoNoQAListActivity.class, new Intent().putExtra("qid", qid));
        settle();
        qa.findViewById(R.id.qaAnswerImageView).performClick();
        TelvoNoCommitAnswerActivity input = next(qa, TelvoNoCommitAnswerActivity.class);
        input.findViewById(R.id.title_right_btn).performClick();
        // Checked without waiting: the empty-answer toast comes straight from the click.
        assertEquals("回答内容不能为空", ShadowToast.getTextOfLatestToast());

        RichEditor editor = input.findViewById(R.id.editor);
        editor.setText("我的回答");
        editor.setSelection(editor.length());
        // The same small JPEG that picture() writes, made inline here for the album result to
        // point at.
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/answer.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        input.findViewById(R.id.btn_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent pick = shadowOf(input).getNextStartedActivity();
        // The commit dialog's negative button starts an ACTION_PICK intent.
        assertEquals("android.intent.action.PICK", pick.getAction());
        shadowOf(input).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture counts as inserted once the editor's HTML holds an <img tag.
        waitUntil(() -> android.text.Html.toHtml(editor.getText()).contains("<img"));
        input.findViewById(R.id.title_right_btn).performClick();
        toast("添加回答成功");
        assertEquals(1002, shadowOf(input).getResultCode());
        Api.Rec mine = api().answers.values().stream().filter(a -> a.s("qid").equals(qid)).findFirst().get();
        assertTrue(mine.s("content"), mine.s("content").contains("我的回答"));
        assertTrue(mine.s("content"), mine.s("content").contains("src=\"http://images.oss.example/"));
        assertFalse(mine.s("content"), mine.s("content").contains("file://"));

        TelvoNoQADetailActivity detail = start(TelvoNoQADetailActivity.class, new Intent().putExtra("aid", mine.s("id")));
        // Waits for the author's name so the answer has loaded before the share sheet opens.
        // answerThatIsGoneIgnoresShareAndUserTaps shows the sheet does nothing without a loaded
        // answer.
        waitUntil(() -> text(detail, R.id.userNameTextView).length() > 0);
        detail.findViewById(R.id.title_right_image).performClick();
        // On the author's own answer, sns_item_8 opens the answer screen again for editing, filled
        // with the stored text.
        tapInDialog(R.id.sns_item_8);
        TelvoNoCommitAnswerActivity edit = next(detail, TelvoNoCommitAnswerActivity.class);
        settle();
        RichEditor editing = edit.findViewById(R.id.editor);
        assertTrue(editing.getText().toString().contains("我的回答"));
        editing.setText("改过的回答");
        edit.findViewById(R.id.title_right_btn).performClick();
        toast("修改回答成功");
        // The edit is saved under the same answer id.
        assertTrue(api().answers.get(mine.s("id")).s("content").contains("改过的回答"));
    }

    @Test
    public void answerWithOnePictureTwiceAndAnotherUploadsBoth() throws Exception {
        TelvoNoCommitAnswerActivity input = answering("两张图的回答");
        File twice = picture("twice.jpg");
        // The same file is inserted twice and another file once, three images in all.
        pick(input, twice);
        pick(input, twice);
        pick(input, picture("once.jpg"));
        input.findViewById(R.id.title_right_btn).performClick();
        toast("添加回答成功");
        String content = answerOf(input);
        // Counts the src attributes that start with the uploaded image address and continue past
        // it. Three of them split the content into four parts, giving 3: one upload address for
        // each inserted image, the repeated file included.
        assertEquals(content, 3, content.split("src=\"http://images.oss.example/[^\"]", -1).length - 1);
    }

    @Test
    public void answerSentAgainAfterAFailedSubmitKeepsItsPicture() throws Exception {
        TelvoNoCommitAnswerActivity input = answering("先失败的回答");
        pick(input, picture("again.jpg"));
        // The current user's phone is kept so the same account can log in again after its session
        // is dropped.
        String phone = api().users.get(me()).s("mobile");
        // the session ends on the server while the answer is written
        api().sessions.remove(PreferencesUtil.getToken(RuntimeEnvironment.getApplication()));
        input.findViewById(R.id.title_right_btn).performClick();
        // The failed submit is expected to clear the stored token. Settling lets the failure
        // finish before logging in again.
        waitUntil(() -> PreferencesUtil.getToken(RuntimeEnvironment.getApplication()).isEmpty());
        settle();
        logIn(phone, "123456");
        ((RichEditor) input.findViewById(R.id.editor)).append("，再发一次");
        // The resent answer still holds the picture picked before the failure.
        input.findViewById(R.id.title_right_btn).performClick();
        toast("添加回答成功");
        String content = answerOf(input);
        assertTrue(content, content.contains("再发一次"));
        // Exactly one upload address: the retry neither loses the picture nor sends it twice.
        assertEquals(content, 1, content.split("src=\"http://images.oss.example/[^\"]", -1).length - 1);
    }

    @Test
    public void answerWithAPictureDeletedSinceReportsTheFailure() throws Exception {
        TelvoNoCommitAnswerActivity input = answering("图片已删的回答");
        File gone = picture("gone.jpg");
        pick(input, gone);
        // Deleting the file after it was picked makes its upload fail on submit.
        assertTrue(gone.delete());
        input.findViewById(R.id.title_right_btn).performClick();
        toast("图片上传失败，请重试");
        // The latest dialog must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void answerThatIsGoneIgnoresShareAndUserTaps() {
        // Answer id 999999 is expected to be absent, so the screen has no loaded answer.
        TelvoNoQADetailActivity detail = start(TelvoNoQADetailActivity.class, new Intent().putExtra("aid", "999999"));
        settle();
        detail.findViewById(R.id.title_right_image).performClick();
        detail.findViewById(R.id.userIconImageView).performClick();
        // Neither the share button nor the author's icon started a screen.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void likeUnlikeAndFavouriteAnAnswer() {
        TelvoNoQADetailActivity detail = start(TelvoNoQADetailActivity.class, new Intent().putExtra("aid", "41"));
        waitUntil(() -> text(detail, R.id.answerTitleTextView).endsWith("信托产品的风险主要有哪些？"));
        detail.findViewById(R.id.qaPraiseImageView).performClick();
        // A like with no one logged in leads to the login screen.
        assertEquals(TelvoNoLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        logInNew();
        detail.findViewById(R.id.qaPraiseImageView).performClick();
        toast("点赞成功");
        // Likes are stored as userId|answerId, and a second tap must remove that same entry.
        assertTrue(api().likes.contains(me() + "|41"));
        detail.findViewById(R.id.qaPraiseImageView).performClick();
        toast("取消点赞成功");
        assertFalse(api().likes.contains(me() + "|41"));

        detail.findViewById(R.id.title_right_image).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.root_view_layout);
        // For this user, sns_item_10 is hidden on the sheet.
        assertEquals(View.GONE, sheet.findViewById(R.id.sns_item_10).getVisibility());
        tapInDialog(R.id.sns_item_6);
        toast("收藏成功");
        // Type 3 is the favourite type for answers, as posted for answer 41 in
        // myAnswersAndMyCollections.
        assertTrue(api().favorites.contains(me() + "|3|41"));
    }

    @Test
    public void searchStartsEachNewKeywordOnItsFirstPage() {
        String token = tokenOf(registerUser());
        String word = "Harbor Yield" + System.nanoTime() % 100000;
        // Twenty-one products named after the keyword make one full page of twenty and one row
        // more.
        for (int i = 0; i < 21; i++) {
            post("task/add_equity", token, "name", word + "基金" + i, "issuer", "云介资本", "commission_ratio", "1");
        }
        TelvoNoSearchResultActivity search = start(TelvoNoSearchResultActivity.class, null);
        EditText box = search.findViewById(R.id.edit_search);
        ListView list = rows(search.findViewById(R.id.root_view_layout), R.id.taskListView);
        box.setText(word);
        // The search runs from the keyboard's search action, not from the text change.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> own(list).getCount() == 20);
        settle();
        // The product with index 20, the last one added, must be on the first page.
        shows(list, R.id.lableTextView, word + "基金20");
        search.onPullUpToRefresh((PullToRefreshListView) search.findViewById(R.id.taskListView));
        waitUntil(() -> own(list).getCount() == 21);

        box.setText("稳盈1号");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After a pull-up to the second page, a new keyword must still bring back its single
        // match, which sits on its first page.
        waitUntil(() -> own(list).getCount() == 1);
    }

    @Test
    public void aSearchWithNoHitsShowsNoRows() {
        TelvoNoSearchResultActivity search = start(TelvoNoSearchResultActivity.class, null);
        EditText box = search.findViewById(R.id.edit_search);
        ListView list = rows(search.findViewById(R.id.root_view_layout), R.id.taskListView);
        box.setText("稳盈1号");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A first search with one hit puts a row in the list, so the zero below shows that the row
        // is removed.
        waitUntil(() -> own(list).getCount() == 1);
        box.setText("无此产品" + System.nanoTime());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> own(list).getCount() == 0);
    }

    @Test
    public void aPullUpThatFoundNoRowsFindsThemLater() {
        String token = tokenOf(registerUser());
        String word = "Reef Income" + System.nanoTime() % 100000;
        // The first product is added before the other twenty, and its id is kept so its status can
        // be changed later.
        String oldest = idIn(post("task/add_equity", token, "name", word + "基金0", "issuer", "云介资本", "commission_ratio", "1"), "id");
        for (int i = 1; i < 21; i++) {
            post("task/add_equity", token, "name", word + "基金" + i, "issuer", "云介资本", "commission_ratio", "1");
        }
        TelvoNoSearchResultActivity search = start(TelvoNoSearchResultActivity.class, null);
        EditText box = search.findViewById(R.id.edit_search);
        ListView list = rows(search.findViewById(R.id.root_view_layout), R.id.taskListView);
        PullToRefreshListView pull = search.findViewById(R.id.taskListView);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> own(list).getCount() == 20);
        // the oldest, alone on page 2, is taken back for review and then listed again
        Api.Rec task = api().tasks.get(oldest);
        // The status is saved to be put back later; while it is "1", the pull-up finds no rows.
        String status = task.s("status");
        task.put("status", "1");
        search.onPullUpToRefresh(pull);
        settle();
        // The empty page adds nothing to the list.
        assertEquals(20, own(list).getCount());
        task.put("status", status);
        // Pulling again after the status is restored must ask for the same page again and now find
        // the task, so an empty page must not move the paging on.
        search.onPullUpToRefresh(pull);
        waitUntil(() -> own(list).getCount() == 21);
    }

    @Test
    public void myAnswersAndMyCollections() {
        String phone = logInNew();
        // A server login for the same phone gives a token for posting as the app's user.
        String token = tokenOf(phone);
        String content = "我答过的" + System.nanoTime();
        answer(token, "21", content);
        // One question (type 2, id 21) and one answer (type 3, id 41) are favourited, so each
        // collection page must hold one row.
        post("user_favorite/add", token, "item_type", "2", "item_id", "21");
        post("user_favorite/add", token, "item_type", "3", "item_id", "41");

        TelvoNoMyAnswerActivity answers = start(TelvoNoMyAnswerActivity.class, new Intent()
                .putExtra("is_from_my_telvono", true).putExtra("user_id", me()));
        // The screen's title must be the app's my_answer string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.my_answer), text(answers, R.id.title_text));
        ListView mine = rows(answers.findViewById(R.id.root_view_layout), R.id.pulltorefresh);
        waitUntil(() -> own(mine).getCount() == 1);
        assertEquals(content, text(own(mine).getView(0, null, mine), R.id.question_new_detailTextView));

        TelvoNoMyCollectionActivity collection = start(TelvoNoMyCollectionActivity.class, null);
        Fragment questions = page(collection, TelvoNoCollectionQuestionFragment.class);
        Fragment favAnswers = page(collection, TelvoNoCollectionAnswerFragment.class);
        ListView q = rows(questions.getView(), R.id.pulltorefresh);
        ListView a = rows(favAnswers.getView(), R.id.pulltorefresh);
        // The two collection pages load separately, so both counts are awaited together.
        waitUntil(() -> own(q).getCount() == 1 && own(a).getCount() == 1);
        assertEquals("信托产品的风险主要有哪些？", text(own(q).getView(0, null, q), R.id.text_question));
        assertEquals("主要有信用风险、流动性风险和市场风险。", text(own(a).getView(0, null, a), R.id.question_new_detailTextView));
    }
}
