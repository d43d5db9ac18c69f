/*
 * Tests the start sequence. The splash screen's timed hand-off goes to the walkthrough on the
 * first launch and to the main screen after that. The walkthrough's Next, Back and Done buttons
 * move through its four pages and finally start the main screen.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rennorex.palette30.activities.MainActivity;
import com.rennorex.palette30.activities.SplashScreenActivity;
import com.rennorex.palette30.activities.WalkthroughActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.useSampleData();
    }

    /**
     * Times from just before the splash is built, so time spent in setup counts. The clock is
     * moved to created + 1980 ms, where nothing may have started yet. Then 40 ms more reaches
     * created + 2020 ms, where the splash must be finishing. The result is the class name of the
     * screen it started.
     */
    private static String afterSplash() {
        long created = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1980 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensWalkthroughFirstThenMain() {
        // Both launches in one test share stored state, so once the walkthrough has been reached,
        // the second hand-off goes to the main screen.
        assertEquals(WalkthroughActivity.class.getName(), afterSplash());
        assertEquals(MainActivity.class.getName(), afterSplash());
    }

    @Test
    public void walkthroughNextBackAndDone() {
        Activity walk = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        ViewPager pager = walk.findViewById(R.id.view_pager);
        TextView next = walk.findViewById(R.id.skip_button);
        TextView back = walk.findViewById(R.id.back_button);
        // Three Next clicks move through pages 1 to 3. The label reads Done only on page 3, the
        // last page.
        for (int page = 1; page < 4; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page < 3 ? "Next" : "Done", next.getText().toString());
        }
        // Back returns through pages 2, 1 and 0, and the label is Next again on each.
        for (int page = 2; page >= 0; page--) {
            back.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals("Next", next.getText().toString());
        }
        // Back on page 0 keeps page 0.
        back.performClick();
        assertEquals(0, pager.getCurrentItem());
        // Three clicks reach the last page without starting anything. Only the fourth click, Done,
        // starts the main screen and finishes the walkthrough.
        for (int page = 0; page < 3; page++) {
            next.performClick();
        }
        assertNull(shadowOf(walk).getNextStartedActivity());
        next.performClick();
        Intent main = shadowOf(walk).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(walk.isFinishing());
    }
}
