/*
 * Robolectric tests drive the account screens of the app against the server records that api()
 * exposes, which the tests both read and edit directly. The helpers at the top first run the
 * splash once, if the college list is still missing. They then log a user in, open that user's
 * personal-information screen, take the next screen started for a result, and write a picture file
 * where a camera or gallery would. Each test clicks views and hands results back with
 * receiveResult. It then checks the toasts, the dialogs, the preferences and the stored user
 * record, and some tests change a record first to force a failure.
 */
package com.telvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.stub.server.Api;
import com.telvono.stub.server.ApiServer;
import com.telvono.view.DialogOtherType;
import com.ww.wwutils.PreferencesUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs on the profile: e-mail, real-name verification, editing the profile, another user's page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountProfileJobsTest extends TelvonoTestCase {

    /**
     * Every helper and test works against the one Robolectric application; PreferencesUtil reads
     * the logged-in user's id, token and flags from it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the current text of a TextView by id; a view of another type throws ClassCastException
     * and a missing id throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Server record of the logged-in user, looked up in api().users by the id kept in preferences;
     * it is null while that key is absent, as after the remove in the failed-load test.
     */
    private static Api.Rec me() {
        return api().users.get(PreferencesUtil.getUserId(app()));
    }

    /** Logs a new user in and opens their own personal information screen, loaded. */
    private static TelvoNoPersonalInfoActivity myInfo() {
        // The screens need the college list held by the application; when it is null the splash
        // runs and the helper waits for the list, so later calls in the same run skip this step.
        if (((TelvoNoApp) app()).collegesItem == null) {
            Robolectric.buildActivity(TelvonoSplashActivity.class).setup();
            waitUntil(() -> ((TelvoNoApp) app()).collegesItem != null);
        }
        // A user is registered and logged in only when no token is stored, so repeated calls
        // within a test reuse one account; the e-mail test relies on this to see its confirmed
        // state on a second screen.
        if (PreferencesUtil.getToken(app()).isEmpty()) {
            logIn(registerUser(), "123456");
        }
        Intent i = new Intent(app(), TelvoNoPersonalInfoActivity.class).putExtra("user_id", PreferencesUtil.getUserId(app()));
        TelvoNoPersonalInfoActivity info = Robolectric.buildActivity(TelvoNoPersonalInfoActivity.class, i).setup().get();
        // Returning only once the shown nickname equals the stored one ensures the asynchronous
        // profile load has filled the screen before a test clicks anything.
        waitUntil(() -> text(info, R.id.neakname).equals(me().s("nickname")));
        return info;
    }

    /** The next screen the activity started for a result whose action or class is the given name. */
    private static Intent startedForResult(Activity a, String name) {
        // Idling the main looper first lets posted clicks reach startActivityForResult before the
        // queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each call to getNextStartedActivityForResult removes one entry, so entries before the
        // match are dropped, and a second call for the same name does not find it again.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            // Matches an implicit intent by action (camera, gallery) or an explicit one by class
            // name (the input box).
            if (name.equals(r.intent.getAction())
                    || r.intent.getComponent() != null && name.equals(r.intent.getComponent().getClassName())) {
                return r.intent;
            }
        }
        // Throws instead of returning null, so a screen that never started fails the test right
        // here.
        throw new AssertionError(name + " not started");
    }

    /** Writes a picture where a camera or the gallery would, at the uri the screen asked for. */
    private static String photoAt(Uri uri) throws IOException {
        // 300 x 200 gives a 3:2 ratio, which the avatar check in the profile-editing test still
        // expects after any scaling.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        // The directory behind the uri may not exist yet, so it is created before the file is
        // opened.
        new java.io.File(uri.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            // JPEG at quality 90; try-with-resources closes the stream before the caller delivers
            // the result to the screen.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri.getPath();
    }

    /**
     * Replaces the text directly, without simulated key events.
     */
    private static void typeText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    @Test
    public void bindAnEmailAndConfirmItThroughTheMailLink() throws IOException {
        TelvoNoPersonalInfoActivity info = myInfo();
        // A new user starts with the e-mail row showing the not-authenticated string.
        assertEquals(app().getString(R.string.not_authenticated), text(info, R.id.email));
        info.findViewById(R.id.rel_email).performClick();
        TelvoNoEmailVerificationActivity mail = next(info, TelvoNoEmailVerificationActivity.class);
        // The verification screen is prefilled with whatever e-mail the server record holds.
        assertEquals(me().s("email"), text(mail, R.id.edit_user_email));

        // An empty field and an address with no domain are each rejected with their own toast.
        typeText(mail, R.id.edit_user_email, "");
        mail.findViewById(R.id.btn_set_email_verification).performClick();
        assertEquals(app().getString(R.string.null_email), ShadowToast.getTextOfLatestToast());
        typeText(mail, R.id.edit_user_email, "nobody@");
        mail.findViewById(R.id.btn_set_email_verification).performClick();
        assertEquals(app().getString(R.string.err_email), ShadowToast.getTextOfLatestToast());

        // The user id in the address keeps it unique among the letters in the shared outbox, so
        // the filter below finds this test's letter.
        String address = "bound" + me().s("id") + "@mail.example";
        typeText(mail, R.id.edit_user_email, address);
        mail.findViewById(R.id.btn_set_email_verification).performClick();
        // Sending has succeeded once DialogOtherType appears; its title is the success text
        // followed by the address.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogOtherType);
        assertEquals(app().getString(R.string.success_send_email1) + address,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title1)).getText().toString());
        // The server now holds the address but marks it unconfirmed with "0".
        assertEquals(address, me().s("email"));
        assertEquals("0", me().s("is_email_confimed"));

        // The outbox is filtered by recipient and reduce keeps the last match, so an earlier
        // letter to the same address is not used.
        String letter = ApiServer.outbox().stream().filter(m -> m.get("to").equals(address))
                .reduce((a, b) -> b).get().get("text");
        // The first run of non-space characters starting with http is taken as the confirmation
        // link.
        Matcher link = Pattern.compile("http\\S+").matcher(letter);
        assertTrue(letter, link.find());
        // Opening the link performs the confirmation, and the returned page must contain 已确认.
        try (InputStream in = new URL(link.group()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("已确认"));
        }
        // A fresh profile screen reloads from the server; the same user is reused because the
        // token is still stored.
        TelvoNoPersonalInfoActivity again = myInfo();
        assertEquals(app().getString(R.string.authenticated), text(again, R.id.email));
        // The confirmed flag is also written to preferences as "1".
        assertEquals("1", PreferencesUtil.getIsEmailConfimed(app()));
    }

    @Test
    public void realNameVerificationWithATakenIdPhotoThroughOss() throws IOException {
        TelvoNoAuthenticationActiviry auth = openRealNameVerification();
        String phone = me().s("mobile");
        // The phone comes from the account and cannot be edited on this screen.
        assertFalse(auth.findViewById(R.id.edit_user_phone).isEnabled());

        // With only the name filled and no ID photo, commit shows the all-fields-required toast.
        typeText(auth, R.id.edit_user_name, "王实名");
        auth.findViewById(R.id.commit).performClick();
        assertEquals("本页内容均为必填项，请填写完整再提交", ShadowToast.getTextOfLatestToast());

        takeIdPhoto(auth);

        auth.findViewById(R.id.commit).performClick();
        // The submission has reached the server once the user's verify_status becomes "2".
        waitUntil(() -> "2".equals(me().s("verify_status")));
        settle();
        Api.Rec u = me();
        assertEquals("王实名", u.s("name"));
        // The ID photo is uploaded to OSS under a key starting with user/idimage/<id>/, and the
        // object file for that key in bucket telvono must exist.
        assertTrue(u.s("idimage_front"), u.s("idimage_front").startsWith("user/idimage/" + u.s("id") + "/"));
        assertTrue(OSSService.objectFile("telvono", u.s("idimage_front")).isFile());
        // The phone shown on the form is stored as info_mobile.
        assertEquals(phone, u.s("info_mobile"));
        // A success dialog is showing; its second button closes the verification screen.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.btn_second).performClick();
        assertTrue(auth.isFinishing());

        // The preference copy of the status matches the server, and my info then shows real-name
        // verification as authenticated.
        assertEquals("2", PreferencesUtil.getVerifyInfo(app()));
        assertEquals(app().getString(R.string.authenticated), text(myInfo(), R.id.shiming));
    }

    /** Opens real-name verification from my info and waits until it shows my phone. */
    private static TelvoNoAuthenticationActiviry openRealNameVerification() {
        TelvoNoPersonalInfoActivity info = myInfo();
        info.findViewById(R.id.rel_shiming).performClick();
        TelvoNoAuthenticationActiviry auth = next(info, TelvoNoAuthenticationActiviry.class);
        String phone = me().s("mobile");
        // The phone field is filled asynchronously from the account, so callers get the screen
        // only once it shows.
        waitUntil(() -> text(auth, R.id.edit_user_phone).equals(phone));
        return auth;
    }

    /** Takes the ID photo with the camera and waits until the screen shows it. */
    private static void takeIdPhoto(TelvoNoAuthenticationActiviry auth) throws IOException {
        ImageView idImage = auth.findViewById(R.id.id_card_image1);
        // The drawable from before the photo is compared by reference below, which tells when the
        // screen has loaded the new picture.
        android.graphics.drawable.Drawable empty = idImage.getDrawable();
        idImage.performClick();
        // The chooser's positive button takes the camera path, which starts ACTION_IMAGE_CAPTURE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent camera = startedForResult(auth, MediaStore.ACTION_IMAGE_CAPTURE);
        // The screen passes a file uri in EXTRA_OUTPUT, so the picture is written there rather
        // than returned in the result intent.
        photoAt(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // RESULT_OK with null data, as a camera that wrote to EXTRA_OUTPUT returns it.
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> idImage.getDrawable() != empty);
    }

    @Test
    public void realNameVerificationGoesThroughWhenSubmittedAgainAfterARefusal() throws IOException {
        TelvoNoAuthenticationActiviry auth = openRealNameVerification();
        String phone = me().s("mobile");
        typeText(auth, R.id.edit_user_name, "王实名");
        takeIdPhoto(auth);

        // the server knows no phone of the user for a while and refuses the first submission
        me().put("mobile", "");
        // With the record's mobile emptied, the first commit is refused with a toast asking for a
        // verification code.
        auth.findViewById(R.id.commit).performClick();
        waitUntil(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        // After the mobile is restored, a second commit on the same screen, reusing the name and
        // photo, must go through.
        me().put("mobile", phone);
        auth.findViewById(R.id.commit).performClick();
        waitUntil(() -> "2".equals(me().s("verify_status")));
    }

    @Test
    public void aProfileThatFailedToLoadIsNeitherSavedNorHandedOn() {
        myInfo();
        String id = PreferencesUtil.getUserId(app());
        // Removing the record makes the next profile load fail with the 用户不存在 toast.
        Api.Rec u = api().users.remove(id);
        TelvoNoPersonalInfoActivity info = Robolectric.buildActivity(TelvoNoPersonalInfoActivity.class,
                new Intent(app(), TelvoNoPersonalInfoActivity.class).putExtra("user_id", id)).setup().get();
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The record is put back so the later clicks run against a server that knows the user; the
        // test checks only that neither the save button nor the e-mail row starts another screen.
        api().users.put(id, u);
        info.findViewById(R.id.title_right_btn).performClick();
        info.findViewById(R.id.rel_email).performClick();
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void editTheProfileWithPickersAndANewAvatar() throws IOException {
        TelvoNoPersonalInfoActivity info = myInfo();

        info.findViewById(R.id.rel_neakname).performClick();
        // The nickname row opens the input box for a result, and the box is built from that very
        // intent so its result can be handed back.
        Intent box = startedForResult(info, TelvoNoInputBoxActivity.class.getName());
        TelvoNoInputBoxActivity input = Robolectric.buildActivity(TelvoNoInputBoxActivity.class, box).setup().get();
        // An empty nickname is refused with a toast.
        typeText(input, R.id.input_text, "");
        input.findViewById(R.id.title_right_btn).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        String nickname = "改名" + me().s("id");
        typeText(input, R.id.input_text, nickname);
        input.findViewById(R.id.title_right_btn).performClick();
        // A valid nickname ends the box with result code 5; delivering that code and intent to the
        // profile shows the new name at once, before saving.
        assertEquals(5, shadowOf(input).getResultCode());
        shadowOf(info).receiveResult(box, 5, shadowOf(input).getResultIntent());
        assertEquals(nickname, text(info, R.id.neakname));

        info.findViewById(R.id.rel_area).performClick();
        // Each picker is confirmed at its default selection, and the rows then show 北京-朝阳区, 本科 and
        // 北京大学.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_sure).performClick();
        assertEquals("北京-朝阳区", text(info, R.id.area));
        info.findViewById(R.id.rel_education).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_sure).performClick();
        assertEquals("本科", text(info, R.id.education));
        info.findViewById(R.id.rel_education_school).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_sure).performClick();
        assertEquals("北京大学", text(info, R.id.education_school));

        info.findViewById(R.id.rel_avatar).performClick();
        // The negative button of the avatar chooser takes the gallery path, an ACTION_PICK that
        // also carries an EXTRA_OUTPUT uri.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent pick = startedForResult(info, Intent.ACTION_PICK);
        photoAt(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result intent is empty, so the picture has to come from the uri the screen supplied.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent());

        info.findViewById(R.id.title_right_btn).performClick();
        // Saving sends all the edits together, and success is the save_userinfo_sure toast.
        waitUntil(() -> app().getString(R.string.save_userinfo_sure).equals(ShadowToast.getTextOfLatestToast()));
        Api.Rec u = me();
        assertEquals(nickname, u.s("nickname"));
        // The stored ids are the ones behind the default picks confirmed above: province 1 with
        // district 35, degree 2, and college province 1 with college 101.
        assertEquals("1", u.s("province"));
        assertEquals("35", u.s("district"));
        assertEquals("2", u.s("degree"));
        assertEquals("1", u.s("college_province"));
        assertEquals("101", u.s("college"));
        // The avatar is uploaded to OSS under user/avatar/<id>/, and its object file must exist.
        assertTrue(u.s("avatar"), u.s("avatar").startsWith("user/avatar/" + u.s("id") + "/"));
        assertTrue(OSSService.objectFile("telvono", u.s("avatar")).isFile());

        // A new main screen, switched to the tab at index 3, must show the saved nickname read
        // back from the server.
        TelvonoMainActivity main = Robolectric.buildActivity(TelvonoMainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        waitUntil(() -> main.findViewById(R.id.nickname) != null && nickname.equals(text(main, R.id.nickname)));
        // the avatar comes from its URL, served from the stored file: a 300 x 200 picture
        ImageView avatar = main.findViewById(R.id.avatar);
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // Cross-multiplied so any scaling passes: a 150 x 100 bitmap gives 300 x 100 = 200 x 150 =
        // 30000, while a square one fails.
        assertEquals(300 * shown.getHeight(), 200 * shown.getWidth());
    }

    @Test
    public void theChosenDistrictIsSavedWhenAnotherProvinceHasOneOfTheSameName() {
        TelvoNoPersonalInfoActivity info = myInfo();
        // A second 朝阳区, id 53 under province 3, is inserted at index 3 of the application's
        // district list, so a lookup by name alone could return it instead.
        com.ww.entity.DistrictsItems same = new com.ww.entity.DistrictsItems();
        same.setId("53");
        same.setPid("3");
        same.setName("朝阳区");
        same.setLevel("2");
        ((TelvoNoApp) app()).districtsItem.add(3, same);
        info.findViewById(R.id.rel_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_sure).performClick();
        // The picker still shows 北京-朝阳区, and the saved district must stay 35 under province 1, not
        // 53.
        assertEquals("北京-朝阳区", text(info, R.id.area));
        info.findViewById(R.id.title_right_btn).performClick();
        waitUntil(() -> app().getString(R.string.save_userinfo_sure).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", me().s("province"));
        assertEquals("35", me().s("district"));
    }

    @Test
    public void editTheProfileRefusesATakenNickname() {
        TelvoNoPersonalInfoActivity info = myInfo();
        // The taken nickname is handed back as the input box would hand it, in extra "input" with
        // code 5, without building the box.
        Intent result = new Intent().putExtra("input", "云介官方");
        info.findViewById(R.id.rel_neakname).performClick();
        shadowOf(info).receiveResult(startedForResult(info, TelvoNoInputBoxActivity.class.getName()), 5, result);
        String before = me().s("nickname");
        info.findViewById(R.id.title_right_btn).performClick();
        // The server refuses with the 昵称已被使用 toast, and the stored nickname is unchanged.
        waitUntil(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, me().s("nickname"));
    }

    @Test
    public void anotherUsersPageAndTheTasksTheyPublished() {
        String other = registerUser();
        // The other user logs in through the API alone, and the regex takes the token and the id
        // from the reply, in that order.
        Matcher t = Pattern.compile("\"token\":\"(\\w+)\",\"id\":\"(\\w+)\"")
                .matcher(post("session/login", null, "mobile", other, "password", "123456"));
        assertTrue(t.find());
        // The task is published with the other user's token, and its name carries the phone to
        // keep it unique.
        String reply = post("task/add_fixed_income", t.group(1), "name", "他的信托" + other, "issuer", "某信托",
                "issue_size", "1000", "commission_ratio", "1");
        assertTrue(reply, reply.contains("\"OK\""));

        Intent i = new Intent(app(), TelvoNoUserInfoActivity.class).putExtra("user_id", t.group(2));
        TelvoNoUserInfoActivity page = Robolectric.buildActivity(TelvoNoUserInfoActivity.class, i).setup().get();
        // For this new user the page shows the name "u" followed by the phone.
        waitUntil(() -> ("u" + other).equals(text(page, R.id.nameTextView)));
        // A user who is not verified gets the certify-off drawable.
        assertEquals(R.drawable.ic_certify_off_xxh,
                shadowOf(((android.widget.ImageView) page.findViewById(R.id.certifyImageView)).getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.publicationRelativeLayout).performClick();
        TelvoNoPersonTaskActivity tasks = next(page, TelvoNoPersonTaskActivity.class);
        ListView list = ((PullToRefreshListView) tasks.findViewById(R.id.taskListView)).getRefreshableView();
        // The adapter counts one entry ahead of the task rows, so the single published task sits
        // at position 1 and the count settles at 2.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("他的信托" + other, ((TextView) row.findViewById(R.id.lableTextView)).getText().toString());

        // a hidden profile shows an anonymous header that opens nothing
        post("setting/toggle_hide_profile", t.group(1), "hide_profile", "1");
        TelvoNoUserInfoActivity hidden = Robolectric.buildActivity(TelvoNoUserInfoActivity.class, i).setup().get();
        waitUntil(() -> "匿名用户".equals(text(hidden, R.id.nameTextView)));
        assertFalse(hidden.findViewById(R.id.nameTextView).isClickable());
    }

    @Test
    public void aVerifiedUserStillPublishesAfterViewingAnotherUsersProfile() {
        String other = registerUser(); // neither verified nor with a confirmed e-mail
        // The app's session now belongs to a verified user, while the profile viewed below is the
        // unverified one's.
        logIn(MarketJobsTest.verifiedUser(), "123456");
        TelvonoMainActivity main = MarketJobsTest.startApp();
        Intent i = new Intent(app(), TelvoNoUserInfoActivity.class).putExtra("user_id", TaskDealJobsTest.user(other).s("id"));
        TelvoNoUserInfoActivity page = Robolectric.buildActivity(TelvoNoUserInfoActivity.class, i).setup().get();
        waitUntil(() -> ("u" + other).equals(text(page, R.id.nameTextView)));
        // Clicking the name opens the other user's personal-info screen, which loads that user's
        // data.
        page.findViewById(R.id.nameTextView).performClick();
        TelvoNoPersonalInfoActivity profile = next(page, TelvoNoPersonalInfoActivity.class);
        waitUntil(() -> ("u" + other).equals(text(profile, R.id.neakname)));

        // Afterwards, the release flow for the logged-in verified user must still show its first
        // field.
        TelvoNoReleaseStep1 step1 = TaskDealJobsTest.step1(main, R.id.type_fi);
        assertShown(step1.findViewById(R.id.edit1));
    }
}
