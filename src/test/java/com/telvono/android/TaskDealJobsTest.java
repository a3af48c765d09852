package com.telvono.android;

import static com.telvono.android.MarketJobsTest.alertMessage;
import static com.telvono.android.MarketJobsTest.label;
import static com.telvono.android.MarketJobsTest.next;
import static com.telvono.android.MarketJobsTest.rows;
import static com.telvono.android.MarketJobsTest.startApp;
import static com.telvono.android.MarketJobsTest.taskRows;
import static com.telvono.android.MarketJobsTest.texts;
import static com.telvono.android.MarketJobsTest.token;
import static com.telvono.android.MarketJobsTest.verifiedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.stub.server.Api;
import com.ww.image.choose.Bimp;
import com.ww.image.choose.ImageItem;
import com.ww.image.choose.PublicWay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing tasks, my published and claimed tasks, deleting a failed claim, confirming a deal and its records. */
public class TaskDealJobsTest extends TelvonoTestCase {

    static Api.Rec user(String phone) {
        return api().users.values().stream().filter(u -> u.s("mobile").equals(phone)).findFirst().get();
    }

    static Api.Rec task(String label) {
        return api().tasks.values().stream().filter(t -> t.s("label").equals(label)).findFirst().orElse(null);
    }

    static String photo() {
        try {
            File f = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f.getAbsolutePath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void toast(View button, String expected) {
        button.performClick();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The release tab's popup, then step 1 of the chosen type. */
    static TelvoNoReleaseStep1 step1(TelvonoMainActivity main, int type) {
        main.getTabHost().getTabWidget().getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(type).performClick();
        return next(main, TelvoNoReleaseStep1.class);
    }

    @Test
    public void publishFixedIncomeAndEquityThenSeeThemInMarketAndMyTasks() {
        String phone = verifiedUser();
        logIn(phone, "123456");
        TelvonoMainActivity main = startApp();
        String name = "新发固收" + System.nanoTime();

        TelvoNoReleaseStep1 s1 = step1(main, R.id.type_fi);
        View nextStep = s1.findViewById(R.id.noxt_step);
        toast(nextStep, s1.getString(R.string.null_good_name));
        ((EditText) s1.findViewById(R.id.edit1)).setText(name);
        toast(nextStep, s1.getString(R.string.null_fx));
        ((EditText) s1.findViewById(R.id.edit2)).setText("云介信托");
        nextStep.performClick();
        TelvoNoReleaseStep2 s2 = next(s1, TelvoNoReleaseStep2.class);
        View release = s2.findViewById(R.id.btn_release);
        int[] edits = {R.id.edit_issue_size, R.id.edit_commission_ratio, R.id.edit_account_number, R.id.edit_account_name, R.id.edit_account_bank};
        int[] tips = {R.string.null_issue_size, R.string.null_commission_ratio, R.string.null_account_number, R.string.null_account_name, R.string.null_account_bank};
        String[] values = {"5000", "1.5", "6222000011113333", "云介信托有限公司", "工商银行"};
        for (int i = 0; i < edits.length; i++) {
            toast(release, s2.getString(tips[i]));
            ((EditText) s2.findViewById(edits[i])).setText(values[i]);
        }
        release.performClick();
        waitUntil(s2::isFinishing);
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
        Api.Rec published = task(name);
        assertEquals("1", published.s("type"));
        assertEquals(user(phone).s("id"), published.s("user_id"));
        assertEquals("1.5", published.s("commission_ratio"));

        TelvoNoReleaseStep1 e1 = step1(main, R.id.type_ri);
        ((EditText) e1.findViewById(R.id.edit1)).setText(name + "股权");
        ((EditText) e1.findViewById(R.id.edit2)).setText("云介资本");
        e1.findViewById(R.id.noxt_step).performClick();
        TelvoNoReleaseStep2 e2 = next(e1, TelvoNoReleaseStep2.class);
        for (int i = 0; i < edits.length; i++) {
            ((EditText) e2.findViewById(edits[i])).setText(values[i]);
        }
        e2.findViewById(R.id.btn_release).performClick();
        waitUntil(e2::isFinishing);
        assertEquals("2", task(name + "股权").s("type"));

        TelvonoMainActivity again = startApp();
        ListView market = rows(again);
        waitUntil(() -> taskRows(market) > 0 && label(market, 0).equals(name));

        TelvoNoReleaseTheTaskActivity mine = Robolectric.buildActivity(TelvoNoReleaseTheTaskActivity.class).setup().get();
        TextView all = mine.findViewById(R.id.released_the_task_text1);
        waitUntil(() -> all.getText().toString().equals("全部2"));
        assertEquals("募集中2", ((TextView) mine.findViewById(R.id.released_the_task_text3)).getText().toString());
        ListView list = ((PullToRefreshListView) ((androidx.viewpager.widget.ViewPager) null == null
                ? mine.findViewById(R.id.pulltorefresh) : null)).getRefreshableView();
        waitUntil(() -> texts(list).contains(name));
    }

    @Test
    public void publishRealEstateWithPhotos() {
        logIn(verifiedUser(), "123456");
        TelvonoMainActivity main = startApp();
        String city = "墨尔本" + System.nanoTime();
        TelvoNoReleaseStep1 s1 = step1(main, R.id.type_ore);
        View nextStep = s1.findViewById(R.id.noxt_step);
        toast(nextStep, s1.getString(R.string.null_city));
        ((EditText) s1.findViewById(R.id.edit1)).setText(city);
        toast(nextStep, s1.getString(R.string.null_address));
        ((EditText) s1.findViewById(R.id.edit2)).setText("柯林斯街8号");
        toast(nextStep, s1.getString(R.string.null_decoration));
        s1.findViewById(R.id.btn_chose1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.pickerview_sure).performClick();
        assertEquals("简装", ((TextView) s1.findViewById(R.id.edit3)).getText().toString());
        toast(nextStep, s1.getString(R.string.null_property_type));
        s1.findViewById(R.id.btn_chose2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_sure).performClick();
        nextStep.performClick();
        TelvoNoReleaseStep2 s2 = next(s1, TelvoNoReleaseStep2.class);
        toast(s2.findViewById(R.id.btn_release), s2.getString(R.string.null_attachments));

        GridView grid = s2.findViewById(R.id.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        Intent album = shadowOf(s2).getNextStartedActivity();
        ImageItem picked = new ImageItem();
        picked.imagePath = photo();
        Bimp.tempSelectBitmap.add(picked);
        shadowOf(s2).receiveResult(album, PublicWay.TAKE_PICTURE, null);
        s2.findViewById(R.id.btn_release).performClick();
        waitUntil(s2::isFinishing);
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());

        Api.Rec published = task(city + "柯林斯街8号");
        Api.Rec object = (Api.Rec) published.get("object_real_estate");
        assertEquals("2", object.s("decoration"));
        assertEquals("2", object.s("property_type"));
        String key = ((java.util.List<?>) object.get("images")).get(0).toString();
        assertTrue(key, key.contains("/"));
    }
}
