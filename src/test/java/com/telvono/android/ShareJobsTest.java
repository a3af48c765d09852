/*
 * Drives the share dialog from the question, answer, task and settings screens and checks the
 * share records api() holds afterwards, then uses the same answer menu to toggle reprinting,
 * delete the user's own answer and report another user's. Each test logs in through QaJobsTest's
 * helpers, opens a screen, taps its share image, and picks an item with tapInDialog. It then
 * checks the toast and the server state. Where an item hands off to another activity, answerFrom
 * launches that activity with the started intent so it can complete the share.
 */
package com.telvono.android;

import static com.telvono.android.QaJobsTest.answer;
import static com.telvono.android.QaJobsTest.logInNew;
import static com.telvono.android.QaJobsTest.me;
import static com.telvono.android.QaJobsTest.start;
import static com.telvono.android.QaJobsTest.tapInDialog;
import static com.telvono.android.QaJobsTest.text;
import static com.telvono.android.QaJobsTest.toast;
import static com.telvono.android.QaJobsTest.tokenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.telvono.adapter.weibo.WW_WeiboUtil;
import com.telvono.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The share sheet: sharing to WeChat, QQ and Weibo, and the answer author's and readers' items. */
public class ShareJobsTest extends TelvonoTestCase {

    /**
     * True only when api().shares holds a record made by me() for exactly this item type and id;
     * an empty list gives false, so the waitUntil calls using it keep waiting until the record
     * appears.
     */
    private static boolean shared(String itemType, String itemId) {
        return api().shares.stream().anyMatch(s -> s.s("user_id").equals(me())
                && s.s("item_type").equals(itemType) && s.s("item_id").equals(itemId));
    }

    /** Lets the app the share went to answer, as the stand-in does, on the screen it opens. */
    private static void answerFrom(Activity from, Class<? extends Activity> app) {
        // getNextStartedActivity takes the intent off the queue, so the share must already have
        // started an activity; the class check pins which activity the dialog item hands off to.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(app.getName(), intent.getComponent().getClassName());
        // setup() runs the target through create, start and resume with that intent, which is what
        // lets it complete the share.
        Robolectric.buildActivity(app, intent).setup();
    }

    @Test
    public void shareQuestionAnswerTaskAndAppAreRecorded() {
        logInNew();
        TelvoNoQAListActivity question = start(TelvoNoQAListActivity.class, new Intent().putExtra("qid", "21"));
        settle();
        // The question share must go to WXEntryActivity through sns_item_1 and leave a record with
        // item type 2 and item id 21.
        question.findViewById(R.id.title_right_image).performClick();
        tapInDialog(R.id.sns_item_1);
        answerFrom(question, WXEntryActivity.class);
        toast("发送成功");
        waitUntil(() -> shared("2", "21"));

        TelvoNoQADetailActivity answer = start(TelvoNoQADetailActivity.class, new Intent().putExtra("aid", "41"));
        waitUntil(() -> text(answer, R.id.userNameTextView).length() > 0);
        answer.findViewById(R.id.title_right_image).performClick();
        // On the answer screen, sns_item_4 raises its toast without starting another activity, so
        // no answerFrom call follows.
        tapInDialog(R.id.sns_item_4);
        toast("分享成功");
        waitUntil(() -> shared("3", "41"));

        // the splash loads the config lists that the task screen reads
        Activity splash = start(TelvonoSplashActivity.class, null);
        waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
        TelvoNoTaskDetailActivity task = start(TelvoNoTaskDetailActivity.class, new Intent()
                .putExtra("taskid", "11").putExtra("tasktype", "1").putExtra("userid", "1"));
        settle();
        task.findViewById(R.id.taskDetailShareImageView).performClick();
        tapInDialog(R.id.sns_item_3);
        answerFrom(task, WW_WeiboUtil.class);
        waitUntil(() -> shared("1", "11"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        TelvoNoSetActivity settings = start(TelvoNoSetActivity.class, null);
        settings.findViewById(R.id.rl_shard).performClick();
        tapInDialog(R.id.sns_item_2);
        answerFrom(settings, WXEntryActivity.class);
        // The settings share has no item, so only the user and item type 5 are matched.
        waitUntil(() -> api().shares.stream().anyMatch(s -> s.s("user_id").equals(me()) && s.s("item_type").equals("5")));
    }

    @Test
    public void forbidReprintingThenDeleteMyAnswer() {
        // answer() posts an answer to question 21 under the new user's token and returns its id,
        // so the detail screen shows the author's own items.
        String aid = answer(tokenOf(logInNew()), "21", "<p>我的看法</p>");
        TelvoNoQADetailActivity detail = start(TelvoNoQADetailActivity.class, new Intent().putExtra("aid", aid));
        waitUntil(() -> text(detail, R.id.userNameTextView).length() > 0);
        detail.findViewById(R.id.title_right_image).performClick();
        tapInDialog(R.id.sns_item_9);
        toast("未获得你的授权，任何第三方不得转载。");
        // The first tap of sns_item_9 sets is_copyright to 1, and a second tap sets it back to 0.
        assertEquals("1", api().answers.get(aid).s("is_copyright"));
        detail.findViewById(R.id.title_right_image).performClick();
        tapInDialog(R.id.sns_item_9);
        waitUntil(() -> api().answers.get(aid).s("is_copyright").equals("0"));

        detail.findViewById(R.id.title_right_image).performClick();
        tapInDialog(R.id.sns_item_10);
        assertEquals("是否确认要删除本回答", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The delete goes through on the confirm dialog's negative button; afterwards the answer
        // is gone from the server and the screen finishes with result code 1002.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        toast("删除成功");
        assertFalse(api().answers.containsKey(aid));
        waitUntil(detail::isFinishing);
        assertEquals(1002, shadowOf(detail).getResultCode());
    }

    @Test
    public void reportSomeoneElsesAnswer() {
        logInNew();
        TelvoNoQADetailActivity detail = start(TelvoNoQADetailActivity.class, new Intent().putExtra("aid", "41"));
        waitUntil(() -> text(detail, R.id.userNameTextView).length() > 0);
        detail.findViewById(R.id.title_right_image).performClick();
        tapInDialog(R.id.sns_item_7);
        // The report takes two dialogs: sns_item_7 opens a second one, and picking item2 must
        // store a report of type 2 for answer 41.
        tapInDialog(R.id.item2);
        toast("举报成功");
        assertTrue(api().reports.stream().anyMatch(r -> r.s("user_id").equals(me())
                && r.s("item_type").equals("3") && r.s("item_id").equals("41") && r.s("type").equals("2")));
    }
}
