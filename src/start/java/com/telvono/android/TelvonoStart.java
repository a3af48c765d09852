/*
 * Robolectric launch harness. It starts the test API server once, builds the splash activity, and
 * pumps the main looper until the splash asks for its next activity. It then builds that activity
 * from the same intent and lets it settle. Finally it prints every visible non-empty text and
 * renders the decor view to a PNG.
 */
package com.telvono.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvono.stub.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 程序入口: 启动服务端替身, 在 Robolectric 中由 TelvonoSplashActivity 启动应用, 等到
 * TelvonoMainActivity 出现, 打印屏幕上的文字并把屏幕保存为 target/telvono-main.png。
 * 运行: mvn -B -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TelvonoStart {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(TelvonoSplashActivity.class).setup().get();
        Intent next = null;
        // Runs up to 300 rounds, each sleeping 50 ms of real time so background threads can
        // progress and advancing the looper by 100 ms of virtual time. That allows at most about
        // 15 s of real time and 30 s of virtual time before failing.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("TelvonoMainActivity did not start");
        }
        // The main activity is built from the captured intent, so it receives whatever extras the
        // splash put in it.
        Activity main = Robolectric.buildActivity(TelvonoMainActivity.class, next).setup().get();
        // A fixed 60 rounds, about 3 s real and 6 s virtual, give its requests and callbacks time
        // to finish, because nothing here waits for a completion signal.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("TelvonoMainActivity is up. Texts on screen:");
        System.out.println(texts);
        // The bitmap takes the size of the laid-out decor view; the NATIVE graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The build.dir system property picks the output folder; otherwise it is target, relative
        // to the working directory.
        File png = new File(System.getProperty("build.dir", "target"), "telvono-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
