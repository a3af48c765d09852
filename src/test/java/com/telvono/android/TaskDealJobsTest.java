/*
 * Robolectric tests that drive the app's publishing, claimed-task and deal screens against the API
 * server from TelvonoTestCase and then check both the views and the records in api(). Some state
 * comes through the UI and some from post() or direct edits to the server's maps. Those maps live
 * for the whole sandbox, so labels carry a System.nanoTime() suffix, and some tests remove what
 * they added. Each test logs in before starting the screens that read the session. Results between
 * screens are passed by hand with next() and receiveResult, and waitUntil lets request threads
 * answer.
 */
package com.telvono.android;

import static com.telvono.android.MarketJobsTest.alertMessage;
import static com.telvono.android.MarketJobsTest.holdAndLift;
import static com.telvono.android.MarketJobsTest.label;
import static com.telvono.android.MarketJobsTest.rows;
import static com.telvono.android.MarketJobsTest.startApp;
import static com.telvono.android.MarketJobsTest.taskRows;
import static com.telvono.android.MarketJobsTest.rowTexts;
import static com.telvono.android.MarketJobsTest.token;
import static com.telvono.android.MarketJobsTest.verifiedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvono.stub.server.Api;
import com.ww.image.choose.WWImageAlbumActivity;
import com.ww.image.choose.WWImageChooseImageFileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing tasks, my published and claimed tasks, deleting a failed claim, confirming a deal and its records. */
public class TaskDealJobsTest extends TelvonoTestCase {

    /**
     * Scans every user. findFirst().get() throws NoSuchElementException when no user has this
     * mobile, so callers pass only phones registered earlier.
     */
    static Api.Rec user(String phone) {
        return api().users.values().stream().filter(u -> u.s("mobile").equals(phone)).findFirst().get();
    }

    /**
     * Returns null when no task has this label, so a publish that never arrived fails at the
     * caller's next read of the record.
     */
    static Api.Rec task(String label) {
        return api().tasks.values().stream().filter(t -> t.s("label").equals(label)).findFirst().orElse(null);
    }

    /**
     * Writes a 40x30 JPEG at quality 90 to a new temp file, giving the gallery result a real,
     * decodable file. IOException becomes AssertionError, so callers need no throws clause.
     */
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
        // The click runs the listener synchronously, so a toast raised by validation on the main
        // thread is already recorded when it is read.
        button.performClick();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The release tab's popup, then step 1 of the chosen type. */
    static TelvoNoReleaseStep1 step1(TelvonoMainActivity main, int type) {
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // Clicking tab 2 opens the type popup, which is the application's latest popup window. The
        // type id names a button in that popup (type_fi, type_ri or type_ore), and next() checks
        // that its click started step 1.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(type).performClick();
        return next(main, TelvoNoReleaseStep1.class);
    }

    /**
     * Fixed income and equity share the same two steps; only the popup button differs, and it
     * decides the stored type.
     */
    @Test
    public void publishFixedIncomeAndEquityThenSeeThemInMarketAndMyTasks() {
        String phone = verifiedUser();
        logIn(phone, "123456");
        TelvonoMainActivity main = startApp();
        // The suffix keeps the label unique on the shared server, since task() returns the first
        // match.
        String name = "新发固收" + System.nanoTime();

        TelvoNoReleaseStep1 s1 = step1(main, R.id.type_fi);
        View nextStep = s1.findViewById(R.id.noxt_step);
        // Each click before a field is filled must name the first empty field: the name, then the
        // issuer.
        toast(nextStep, s1.getString(R.string.null_good_name));
        ((EditText) s1.findViewById(R.id.edit1)).setText(name);
        toast(nextStep, s1.getString(R.string.null_fx));
        ((EditText) s1.findViewById(R.id.edit2)).setText("云介信托");
        nextStep.performClick();
        TelvoNoReleaseStep2 s2 = next(s1, TelvoNoReleaseStep2.class);
        View release = s2.findViewById(R.id.btn_release);
        // Parallel arrays: entry i is a field, the tip shown while it is empty, and its value.
        // Each loop round checks that release complains about exactly field i before filling it,
        // so this also proves the order of the checks.
        int[] edits = {R.id.edit_issue_size, R.id.edit_commission_ratio, R.id.edit_account_number, R.id.edit_account_name, R.id.edit_account_bank};
        int[] tips = {R.string.null_issue_size, R.string.null_commission_ratio, R.string.null_account_number, R.string.null_account_name, R.string.null_account_bank};
        String[] values = {"5000", "1.5", "6222000011113333", "云介信托有限公司", "工商银行"};
        for (int i = 0; i < edits.length; i++) {
            toast(release, s2.getString(tips[i]));
            ((EditText) s2.findViewById(edits[i])).setText(values[i]);
        }
        release.performClick();
        // Publishing answers on a request thread; the screen finishes only after the reply, and
        // the success toast comes with it.
        waitUntil(s2::isFinishing);
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
        Api.Rec published = task(name);
        // The type_fi button stores type "1", and type_ri stores "2" below. The owner is the
        // logged-in user.
        assertEquals("1", published.s("type"));
        assertEquals(user(phone).s("id"), published.s("user_id"));
        assertEquals("1.5", published.s("commission_ratio"));

        // The second publish skips the validation checks and reuses the same five values.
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
        // The market loads on a fresh main screen; its first row must be the fixed-income task,
        // not the equity one published after it.
        waitUntil(() -> taskRows(market) > 0 && label(market, 0).equals(name));

        TelvoNoReleaseTheTaskActivity mine = Robolectric.buildActivity(TelvoNoReleaseTheTaskActivity.class).setup().get();
        TextView all = mine.findViewById(R.id.released_the_task_text1);
        // Both counters read 2, for the two tasks published above.
        waitUntil(() -> all.getText().toString().equals("全部2"));
        assertEquals("募集中2", ((TextView) mine.findViewById(R.id.released_the_task_text3)).getText().toString());
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pulltorefresh)).getRefreshableView();
        waitUntil(() -> rowTexts(list).contains(name));
        // Lets late answers land before shows() checks that a name_text with exactly this label is
        // laid out and uncut.
        settle();
        shows(list, R.id.name_text, name);
    }

    @Test
    public void publishRealEstateWithPhotos() {
        logIn(verifiedUser(), "123456");
        TelvonoMainActivity main = startApp();
        String city = "墨尔本" + System.nanoTime();
        TelvoNoReleaseStep1 s1 = step1(main, R.id.type_ore);
        View nextStep = s1.findViewById(R.id.noxt_step);
        // Step 1 for real estate checks city, address, decoration and property type in that order;
        // the last two come from picker dialogs.
        toast(nextStep, s1.getString(R.string.null_city));
        ((EditText) s1.findViewById(R.id.edit1)).setText(city);
        toast(nextStep, s1.getString(R.string.null_address));
        ((EditText) s1.findViewById(R.id.edit2)).setText("柯林斯街8号");
        toast(nextStep, s1.getString(R.string.null_decoration));
        s1.findViewById(R.id.btn_chose1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker without scrolling keeps its preselected entry, which shows as 简装.
        // The stored task below records "2" for it.
        picker.findViewById(R.id.pickerview_sure).performClick();
        assertEquals("简装", ((TextView) s1.findViewById(R.id.edit3)).getText().toString());
        toast(nextStep, s1.getString(R.string.null_property_type));
        s1.findViewById(R.id.btn_chose2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_sure).performClick();
        nextStep.performClick();
        TelvoNoReleaseStep2 s2 = next(s1, TelvoNoReleaseStep2.class);
        // Release with no photo chosen raises the attachments tip.
        toast(s2.findViewById(R.id.btn_release), s2.getString(R.string.null_attachments));

        GridView grid = s2.findViewById(R.id.gridView);
        idle();
        // At first the grid has a single tile drawn from add_photo_xxh, and that tile must be
        // fully visible.
        waitUntil(() -> tileImage(grid, 0) == R.drawable.add_photo_xxh);
        assertShown(grid.getChildAt(0).findViewById(R.id.gridview_item));
        // Registers Media under the MediaStore authority "media": three images in two buckets,
        // DCIM (a, b) and Screenshots (c).
        ShadowContentResolver.registerProviderInternal("media", new Media().add("DCIM", "a.png").add("DCIM", "b.png").add("Screenshots", "c.png"));
        grid.getChildAt(0).performClick();
        WWImageAlbumActivity album = next(s2, WWImageAlbumActivity.class);
        GridView photos = album.findViewById(R.id.image_girdview);
        TextView done = album.findViewById(R.id.text_view);
        // The button counts selected images against a limit of 10.
        assertEquals("完成(0/10)", done.getText().toString());
        idle();
        // The album's first view lists the images of both buckets together.
        assertEquals(3, photos.getChildCount());
        photos.getChildAt(0).performClick();
        assertEquals("完成(1/10)", done.getText().toString());
        album.findViewById(R.id.title_left_btn_layout).performClick();
        // The left title button opens the folder list; folder 1 is Screenshots.
        WWImageChooseImageFileActivity folders = next(album, WWImageChooseImageFileActivity.class);
        GridView folderGrid = folders.findViewById(R.id.image_floder_gridview);
        idle();
        assertEquals("Screenshots", ((TextView) folderGrid.getChildAt(1).findViewById(R.id.image_name_text)).getText().toString());
        folderGrid.getChildAt(1).findViewById(R.id.image_img).performClick();
        // Each screen here was built on its own, so the folder screen's result is handed to the
        // album by hand.
        shadowOf(album).receiveResult(folders.getIntent(), shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        idle();
        // The album now holds only Screenshots' one image. The earlier selection survives, so
        // picking it makes 2/10.
        assertEquals(1, photos.getChildCount());
        photos.getChildAt(0).performClick();
        assertEquals("完成(2/10)", done.getText().toString());
        album.findViewById(R.id.bt_right_btn_layout).performClick();
        // The right button ends the album with the selection, delivered to step 2 the same way.
        shadowOf(s2).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        idle();
        // Three tiles: the two chosen photos, decoded from files (-1), plus the add tile, still at
        // position 0.
        assertEquals(3, grid.getChildCount());
        waitUntil(() -> tileImage(grid, 1) == -1 && tileImage(grid, 2) == -1);
        assertEquals(R.drawable.add_photo_xxh, tileImage(grid, 0));
        s2.findViewById(R.id.btn_release).performClick();
        waitUntil(s2::isFinishing);
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // A real-estate task's label is the city followed by the address.
        Api.Rec published = task(city + "柯林斯街8号");
        Api.Rec object = (Api.Rec) published.get("object_real_estate");
        assertEquals("2", object.s("decoration"));
        assertEquals("2", object.s("property_type"));
        List<?> images = (List<?>) object.get("images");
        assertEquals(2, images.size());
        // The second stored image contains a slash, so it is kept as a path.
        assertTrue(images.toString(), images.get(1).toString().contains("/"));
    }

    /** The resource a tile's image was made from: -1 for a loaded photo, 0 for none. */
    static int tileImage(GridView grid, int n) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) grid.getChildAt(n).findViewById(R.id.gridview_item)).getDrawable();
        // A null drawable gives 0, so callers can tell an empty tile (0) from a decoded photo (-1)
        // or a resource image (its id).
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** The MediaStore the album reads: each image file with its folder (bucket). */
    static class Media extends ContentProvider {
        /**
         * Each row is {absolute path, bucket id, bucket name}, in the order of the columns list in
         * query. The id is the bucket name's hashCode, so images in one bucket share it.
         */
        final List<String[]> rows = new ArrayList<>();

        Media add(String bucket, String name) {
            // A real PNG under cacheDir/bucket/name lets the album decode it. mkdirs creates the
            // bucket folder on first use, and add returns this so calls chain.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), bucket + "/" + name);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            rows.add(new String[] {f.getAbsolutePath(), String.valueOf(bucket.hashCode()), bucket});
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores selection, args and sort order and returns every row. Each requested column
            // is mapped to its index in this fixed list, so a column outside these three gives
            // index -1 and an ArrayIndexOutOfBoundsException.
            List<String> columns = Arrays.asList(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(Arrays.stream(projection).map(c -> row[columns.indexOf(c)]).toArray());
            }
            return cursor;
        }

        /**
         * Only query is used; the other operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static View row(ListView list, int n) {
        // Builds a fresh view from the adapter, offset past the pull-to-refresh headers. It works
        // for rows not on screen, and clicks reach the listeners the adapter binds, though the
        // view is never attached.
        return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
    }

    static ListView list(Activity a) {
        // findViewById returns the first pulltorefresh in the tree, which on a paged screen is the
        // page added first.
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefresh)).getRefreshableView();
    }

    static String id(String reply) {
        // Takes the first "id" whose quoted value is all digits: {"id":"42"} gives "42". If none
        // is found it fails, with the reply as the message.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock. Unlike
        // waitUntil, it does not wait for request threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the deal's five photo slots from the gallery. */
    static void pickPhotos(TelvoNoSureTransactionActivity deal) {
        // For each slot: the click opens a choice dialog, whose negative button starts a picker
        // activity. That activity's result carries a fresh JPEG, and the wait ends once the slot's
        // drawable object has changed.
        int[] slots = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
        for (int slot : slots) {
            android.widget.ImageView image = deal.findViewById(slot);
            android.graphics.drawable.Drawable before = image.getDrawable();
            image.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            Intent gallery = shadowOf(deal).getNextStartedActivity();
            shadowOf(deal).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo()))));
            waitUntil(() -> image.getDrawable() != before);
        }
    }

    /**
     * Setup runs as other devices: a real-estate task with the approval values set by hand, a
     * fixed-income task this user claims and which then closes, a claim of 2 on the estate, and
     * one withdrawal account.
     */
    @Test
    public void claimedTasksDeleteFailedClaimConfirmDealThenRecordsAndCommission() {
        String publisher = token(verifiedUser());
        String estate = id(post("task/add_real_estate", publisher, "city", "奥克兰", "address", "皇后街" + System.nanoTime(),
                "property_type", "1", "decoration", "1", "attachments", "task/x/1.jpg"));
        // what the operator sets on approval: the unit price, the starting point and the commission
        Api.Rec estateTask = api().tasks.get(estate);
        // With price 300, the claim of 2 covers 600, which the deal amounts and the 12.00
        // commission below rest on.
        estateTask.put("price", "300");
        estateTask.put("starting_point", "1");
        estateTask.put("commission_ratio", "2");
        String closed = MarketJobsTest.newTask(publisher, "task/add_fixed_income", "已结束募集" + System.nanoTime());
        String phone = verifiedUser();
        String me = token(phone);
        String failedClaim = id(post("task/claim", me, "task_id", closed, "amount", "10"));
        // The status changes only after the claim, so the claim exists on a task that has since
        // closed.
        api().tasks.get(closed).put("status", "3");
        post("task/claim", me, "task_id", estate, "amount", "2");
        post("user_withdraw_account/add", me, "bank_id", "1", "number", "6222020000001234");

        logIn(phone, "123456");
        TelvonoMainActivity main = startApp();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        // Lets the tab's page be built before its buttons are looked up.
        idle();
        main.findViewById(R.id.receive_the_task).performClick();
        TelvoNoReceivedTheTaskActivity received = next(main, TelvoNoReceivedTheTaskActivity.class);
        ListView claims = list(received);
        // Two claims, the estate's and the closed task's; settle lets the rows lay out before the
        // name check.
        waitUntil(() -> taskRows(claims) == 2);
        settle();
        shows(claims, R.id.name_text, estateTask.s("label"));

        // Row 1 is the closed task's claim. Its negative button confirms the delete, and the
        // server record must be gone afterwards.
        row(claims, 1).findViewById(R.id.rl_up).performLongClick();
        assertEquals("您确认要删除该预约吗？", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> taskRows(claims) == 1);
        assertFalse(api().userTasks.containsKey(failedClaim));

        // btn2 on the remaining estate claim opens the deal form.
        row(claims, 0).findViewById(R.id.btn2).performClick();
        TelvoNoSureTransactionActivity deal = next(received, TelvoNoSureTransactionActivity.class);
        EditText money = deal.findViewById(R.id.money);
        View commit = deal.findViewById(R.id.commit);
        // 900 fails the range check and 2 the multiple-of-price check. 600 (2 × 300) passes both,
        // leaving only the required photos and account.
        money.setText("900");
        toast(commit, "打款金额必须大于等于本任务最低领取金额，且小于等于你的领取总金额");
        money.setText("2");
        toast(commit, "打款金额必须为不动产\t任务金额的倍数，请重新输入");
        money.setText("600");
        toast(commit, "本页均为必填信息，请按要求填写");

        pickPhotos(deal);
        // Photos alone are not enough; the account is still missing.
        toast(commit, "本页均为必填信息，请按要求填写");
        deal.findViewById(R.id.rl_chose_bank).performClick();
        Intent choose = shadowOf(deal).getNextStartedActivity();
        // The chooser is built from the intent the deal screen sent. It lists the one account
        // added above, and clicking it sets the result.
        TelvoNoSelectAccountActivity accounts = Robolectric.buildActivity(TelvoNoSelectAccountActivity.class, choose).setup().get();
        waitUntil(() -> taskRows(list(accounts)) == 1);
        row(list(accounts), 0).performClick();
        // The chooser's result goes back under result code 10006. The deal screen then shows 1234,
        // the last four digits of the account number.
        shadowOf(deal).receiveResult(choose, 10006, shadowOf(accounts).getResultIntent());
        assertEquals("1234", ((TextView) deal.findViewById(R.id.last_number)).getText().toString());
        commit.performClick();
        waitUntil(deal::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Finds the sale on this user's claim. A non-empty proof and back-of-ID image show that
        // the uploads reached the server.
        Api.Rec sale = api().sells.values().stream().filter(x -> api().userTasks.get(x.s("user_task_id")).s("user_id")
                .equals(user(phone).s("id"))).findFirst().get();
        assertEquals("600", sale.s("amount"));
        assertFalse(sale.s("proof").isEmpty() || sale.s("idimage_back").isEmpty());

        TelvoNoReceivedTheTaskActivity after = Robolectric.buildActivity(TelvoNoReceivedTheTaskActivity.class).setup().get();
        waitUntil(() -> taskRows(list(after)) == 1);
        // After the deal, btn2 on the same claim opens the sales records, which hold the one sale.
        row(list(after), 0).findViewById(R.id.btn2).performClick();
        TelvoNoSalesRecordActivity records = next(after, TelvoNoSalesRecordActivity.class);
        waitUntil(() -> taskRows(list(records)) == 1);

        // 600 万元 sold at 2 % commission: 12 万元, shown as 12.00 万元
        TelvonoMainActivity centre = startApp();
        ((android.widget.TabHost) centre.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        idle();
        TextView total = centre.findViewById(R.id.total_commission);
        waitUntil(() -> total.getText().toString().equals("12.00"));
        assertEquals("万元", ((TextView) centre.findViewById(R.id.danwei1)).getText().toString());
        // The commission screen repeats the total and lists the one sale.
        centre.findViewById(R.id.my_commission).performClick();
        TelvoNoMyCommissionActivity commission = next(centre, TelvoNoMyCommissionActivity.class);
        assertEquals("12.00", ((TextView) commission.findViewById(R.id.money)).getText().toString());
        waitUntil(() -> taskRows(list(commission)) == 1);
    }

    @Test
    public void salesRecordsGoOnWithTheMissedPageAfterARefusedPullUp() {
        // A newly registered user, so only the claim built here is theirs.
        String phone = registerUser();
        logIn(phone, "123456");
        Api.Rec claim = new Api.Rec();
        // Claim and 21 sales are written straight into the server's maps. Sale ids extend the
        // claim id, and created_at 1..21 gives them an order.
        claim.put("id", "9" + phone);
        claim.put("user_id", user(phone).s("id"));
        api().userTasks.put(claim.s("id"), claim);
        for (int i = 1; i <= 21; i++) {
            Api.Rec sale = new Api.Rec();
            sale.put("id", claim.s("id") + i);
            sale.put("user_task_id", claim.s("id"));
            sale.put("amount", "1");
            sale.put("created_at", String.valueOf(i));
            api().sells.put(sale.s("id"), sale);
        }
        TelvoNoSalesRecordActivity records = Robolectric.buildActivity(TelvoNoSalesRecordActivity.class,
                new Intent().putExtra("user_task_id", claim.s("id"))).setup().get();
        ListView list = list(records);
        // The first page holds 20 rows, leaving one for the next page.
        waitUntil(() -> taskRows(list) == 20);
        // the claim is out of reach for one pull-up, which the server refuses
        api().userTasks.remove(claim.s("id"));
        pullUp(list);
        waitUntil(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        api().userTasks.put(claim.s("id"), claim);
        // The refused pull-up did not count as a loaded page, so this pull asks for the same page
        // again and the 21st row arrives.
        pullUp(list);
        waitUntil(() -> taskRows(list) == 21);
        // these sales belong to no task, so the market's volume must not see them
        api().sells.values().removeIf(sale -> sale.s("user_task_id").equals(claim.s("id")));
        // Removes the claim as well, leaving the shared server as it was.
        api().userTasks.remove(claim.s("id"));
    }

    /** Scrolls the list to its last row and lets it come to rest there, which loads the next page. */
    private static void pullUp(ListView list) {
        // Selects the last row, then calls the list's scroll listener by hand with
        // SCROLL_STATE_IDLE, as no real scroll happens here.
        list.setSelection(list.getCount() - 1);
        idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * A confirmed claim of 10 on an open fixed-income task, with an account, so that only the
     * status change makes the server refuse.
     */
    @Test
    public void aDealTheServerRejectsCanBeSubmittedAgain() {
        String task = MarketJobsTest.newTask(token(verifiedUser()), "task/add_fixed_income", "再次提交" + System.nanoTime());
        String phone = verifiedUser();
        String me = token(phone);
        post("user_withdraw_account/add", me, "bank_id", "1", "number", "6222020000005678");
        post("task/claim", me, "task_id", task, "amount", "10");
        logIn(phone, "123456");
        startApp();
        TelvoNoReceivedTheTaskActivity received = Robolectric.buildActivity(TelvoNoReceivedTheTaskActivity.class).setup().get();
        waitUntil(() -> taskRows(list(received)) == 1);
        row(list(received), 0).findViewById(R.id.btn2).performClick();
        TelvoNoSureTransactionActivity deal = next(received, TelvoNoSureTransactionActivity.class);
        ((EditText) deal.findViewById(R.id.money)).setText("10");
        pickPhotos(deal);
        // the raising closes while the form is filled in, so the server refuses the deal
        api().tasks.get(task).put("status", "3");
        for (int i = 0; i < 2; i++) {
            // Clearing toasts lets each round wait for its own refusal. After each one the latest
            // dialog is closed, so the form can be submitted again.
            ShadowToast.reset();
            deal.findViewById(R.id.commit).performClick();
            waitUntil(() -> "该记录不能确认交易".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * The published task is deleted on the server while the list still shows it. A pull-down must
     * then empty the list and reset the counter.
     */
    @Test
    public void myTasksPulledDownAfterTheirRemovalShowNone() {
        String phone = verifiedUser();
        String id = MarketJobsTest.newTask(token(phone), "task/add_fixed_income", "将撤下" + System.nanoTime());
        logIn(phone, "123456");
        TelvoNoReleaseTheTaskActivity mine = Robolectric.buildActivity(TelvoNoReleaseTheTaskActivity.class).setup().get();
        TextView all = mine.findViewById(R.id.released_the_task_text1);
        waitUntil(() -> taskRows(list(mine)) == 1);
        api().tasks.remove(id);
        // The refresh callback is called directly, so its view argument can be null.
        mine.onPullDownToRefresh(null);
        waitUntil(() -> all.getText().toString().equals("全部0"));
        assertEquals(0, taskRows(list(mine)));
    }

    @Test
    public void claimedTasksShowWhatChangedWhileAway() {
        String publisher = token(verifiedUser());
        String first = MarketJobsTest.newTask(publisher, "task/add_fixed_income", "离开前" + System.nanoTime());
        String second = MarketJobsTest.newTask(publisher, "task/add_fixed_income", "离开后" + System.nanoTime());
        String phone = verifiedUser();
        String me = token(phone);
        // Only the first task is claimed before the screen opens.
        post("task/claim", me, "task_id", first, "amount", "10");
        logIn(phone, "123456");
        org.robolectric.android.controller.ActivityController<TelvoNoReceivedTheTaskActivity> screen =
                Robolectric.buildActivity(TelvoNoReceivedTheTaskActivity.class).setup();
        // the pager adds the shown tab's page first, then the next one: the booked tab
        ListView booked = ((PullToRefreshListView) ((android.support.v4.view.ViewPager) screen.get()
                .findViewById(R.id.messageViewPager)).getChildAt(1).findViewById(R.id.pulltorefresh)).getRefreshableView();
        waitUntil(() -> taskRows(booked) == 1);
        // Stopping and restarting the screen simulates leaving it. The second claim is made
        // meanwhile, and the restart must reload the booked tab to two rows.
        screen.pause().stop();
        post("task/claim", me, "task_id", second, "amount", "10");
        screen.restart().start().resume();
        waitUntil(() -> taskRows(booked) == 2);

        // With both claims deleted, a pull-down on the shown tab, the first pulltorefresh in the
        // tree, must leave it empty.
        api().userTasks.values().removeIf(ut -> ut.s("task_id").equals(first) || ut.s("task_id").equals(second));
        screen.get().onPullDownToRefresh(null);
        waitUntil(() -> taskRows(list(screen.get())) == 0);
    }

    @Test
    public void longPressOnAFailedClaimOnlyAsksToDeleteIt() {
        // The claim is made while the task is open, then the task closes, making it a failed
        // claim.
        String closed = MarketJobsTest.newTask(token(verifiedUser()), "task/add_fixed_income", "已结束" + System.nanoTime());
        String phone = verifiedUser();
        post("task/claim", token(phone), "task_id", closed, "amount", "10");
        api().tasks.get(closed).put("status", "3");
        logIn(phone, "123456");
        TelvoNoReceivedTheTaskActivity received = Robolectric.buildActivity(TelvoNoReceivedTheTaskActivity.class).setup().get();
        ListView claims = list(received);
        waitUntil(() -> taskRows(claims) == 1);
        settle();
        // A long press needs an attached view, so this takes the on-screen child for the first
        // data row. With one header and first visible position 0, that is child 1.
        holdAndLift(claims.getChildAt(claims.getHeaderViewsCount() - claims.getFirstVisiblePosition()).findViewById(R.id.rl_up));
        assertEquals("您确认要删除该预约吗？", alertMessage());
        // The long press only asks to delete; it starts no other screen.
        assertNull(shadowOf(received).getNextStartedActivity());
    }
}
