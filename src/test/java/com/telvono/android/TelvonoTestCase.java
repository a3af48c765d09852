package com.telvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvono.stub.server.Api;
import com.telvono.stub.server.ApiServer;
import com.ww.wwutils.PreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the API server stand-in runs once per sandbox and the app talks to it;
 * requests run on their own threads and answer through the main looper, so tests wait for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class TelvonoTestCase {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /** Each case starts as a new app process would: with no login prompt left open by another. */
    @Before
    public void noLoginPromptOpen() {
        TelvoNoApp.loginPromptShown = false;
    }

    protected static Api api() {
        return ApiServer.api();
    }

    /** Lets the main looper and the request threads run until the condition holds (at most 15 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in time; last toast: "
                + ShadowToast.getTextOfLatestToast());
    }

    /** Lets pending requests answer when there is nothing specific to wait for. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view as a user sees it: shown, laid out with a height, cut neither by its parents nor by its own size. */
    protected static void assertShown(View v) {
        Rect seen = new Rect();
        assertTrue("not on the screen", v.isShown() && v.getGlobalVisibleRect(seen));
        assertEquals("cut", v.getHeight(), seen.height());
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            assertTrue("text cut", t.getLayout().getHeight() + t.getTotalPaddingTop() + t.getTotalPaddingBottom() <= t.getHeight());
        }
    }

    /** The laid-out view with the given id under root that shows exactly this text, checked as a user sees it. */
    protected static TextView shows(View root, int id, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        TextView v = (TextView) found.stream().filter(f -> f.getId() == id && ((TextView) f).getText().toString().equals(text))
                .findFirst().orElseThrow(() -> new AssertionError("nothing laid out shows " + text));
        assertShown(v);
        return v;
    }

    /** A phone number no test has used yet in this run. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /**
     * Sends one form request to the server stand-in as another device would (to set up state the
     * test does not drive through the app) and returns the reply body.
     */
    protected static String post(String path, String token, String... pairs) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.setRequestProperty("Session-Token", token == null ? "" : token);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user with password 123456 through the stand-in's SMS flow; returns the phone. */
    protected static String registerUser() {
        String phone = newPhone();
        post("session/get_captcha", null, "mobile", phone, "use_type", "1");
        String reply = post("session/register", null, "mobile", phone, "password", "123456",
                "nickname", "u" + phone, "email", phone + "@example.com", "captcha", ApiServer.lastCaptcha(phone));
        assertTrue(reply, reply.contains("\"OK\""));
        return phone;
    }

    /** Builds the screen that the given one started last, checking that it is of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the login screen, as a user would, and waits until the session is kept. */
    protected static void logIn(String mobile, String password) {
        Activity login = Robolectric.buildActivity(TelvoNoLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_register_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> !PreferencesUtil.getToken(RuntimeEnvironment.getApplication()).isEmpty());
        assertTrue(login.isFinishing());
    }
}
