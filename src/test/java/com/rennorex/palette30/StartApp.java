/*
 * Walks the app from SplashScreenActivity through the walkthrough to MainActivity. Between steps
 * it advances or idles the main looper, and at each stop it writes out the visible texts and a PNG
 * of the window. next() builds whatever activity the previous one asked to start, from that same
 * intent, so the route follows the app's own navigation. Screens render with native graphics at
 * 360×640 dp xhdpi. Each run first deletes the files already in the screenshot folder, and show()
 * numbers repeat shots of one class.
 */
package com.rennorex.palette30;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennorex.palette30.activities.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from its launcher activity under Robolectric as a
 * new user would, prints each screen's texts and saves a screenshot of it under target/screenshots.
 * Its name keeps it out of the test suite; it runs only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * A relative path, resolved against the working directory of the JVM running the test.
     */
    private static final File SCREENSHOTS = new File("target/screenshots");

    @Test
    public void start() throws Exception {
        // listFiles returns null when the folder does not exist yet, and the loop condition allows
        // for that.
        File[] old = SCREENSHOTS.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(splash);
        // Two seconds of looper time let the splash screen's delayed start of the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity walkthrough = next(splash);
        show(walkthrough);
        // Next through the pages; on the last page the same button says Done.
        for (int page = 0; page < 4; page++) {
            walkthrough.findViewById(R.id.skip_button).performClick();
            settle();
        }

        Activity main = next(walkthrough);
        // One hundred idle-and-sleep turns give the main screen's loading, including any work off
        // the main thread, time to post its results before the first screenshot.
        for (int turn = 0; turn < 100; turn++) {
            settle();
        }
        show(main);
        // The drawer opens by itself on the first launch: a tap beside it closes it.
        tap(main.getWindow().getDecorView(), 700, 600);
        // The drawer slides on draw passes: draw frame after frame, as a screen would.
        View decor = main.getWindow().getDecorView();
        // A single reusable canvas the size of the window. Drawing into it only drives the
        // drawer's animation, and its pixels are never saved.
        Canvas screen = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms move the clock about one second, drawing after each step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(screen);
        }
        show(main);
    }

    /**
     * Sends a down event and then, 50 ms later in event time, an up event at the same point, which
     * views read as a tap. x and y are pixel coordinates in the view.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * If from started nothing, intent is null and classOf fails with a NullPointerException.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main-looper work that is due, then sleeps 20 ms of real time so other threads can
     * post back.
     */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /**
     * Picks the first free file name: Name.png, then Name-2.png, then Name-3.png. The main screen
     * is shown twice, so it gives MainActivity.png and MainActivity-2.png.
     */
    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        File file = new File(SCREENSHOTS, name + ".png");
        for (int n = 2; file.exists(); n++) {
            file = new File(SCREENSHOTS, name + "-" + n + ".png");
        }
        System.out.println("== " + name);
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder before each write, since it may not exist on a first run.
        SCREENSHOTS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    /**
     * A depth-first walk that skips any view that is not shown, together with its subtree, and
     * prints non-empty TextView texts in child order. Buttons also print, because they are
     * TextViews.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
