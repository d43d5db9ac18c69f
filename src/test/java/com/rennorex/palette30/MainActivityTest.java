/*
 * Robolectric tests of the main screen: its bottom bar and the favourites badge on bar item 2, the
 * navigation drawer and the screens its items start, and the rate prompt checked at launch. Every
 * test launches MainActivity through start(), which completes setup and then runs Fixtures.idle,
 * so queued loading has reached the views before any assertion. Helpers find bar items by index in
 * the bar's item container, write favourites straight into Realm, and read the intents the
 * activity asked to start from its shadow, so those screens are not actually launched.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennorex.palette30.activities.AboutActivity;
import com.rennorex.palette30.activities.MainActivity;
import com.rennorex.palette30.activities.SupportActivity;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.widgets.NonSwipeableViewPager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. Because DAY is a long,
     * installedDaysAgo * DAY stays in long arithmetic, and 30 days (2,592,000,000) would overflow
     * an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        Fixtures.useSampleData();
    }

    /**
     * Runs the full create, start and resume setup, then idles the fixtures so work queued during
     * launch has finished. Every launch in this file goes through here.
     */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fixtures.idle();
        return main;
    }

    /**
     * Position n is the bar item whose click makes pager page n current, as bottomBarSwitchesPages
     * checks for all five positions.
     */
    private static ViewGroup tab(MainActivity main, int position) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(position);
    }

    /**
     * The badge is read as text, so a count of two stored favourites compares as "2".
     */
    private static String badge(MainActivity main) {
        return ((TextView) tab(main, 2).findViewById(R.id.shifting_bottom_navigation_badge)).getText().toString();
    }

    /**
     * Commits a RealmArtwork that has only its objectId set, in its own transaction. The badge
     * counts rows, so the other fields can stay empty.
     */
    private static void storeFavorite(String id) {
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication())
                .deleteRealmIfMigrationNeeded().build());
        realm.beginTransaction();
        realm.createObject(RealmArtwork.class).setObjectId(id);
        realm.commitTransaction();
    }

    @Test
    public void bottomBarSwitchesPages() {
        MainActivity main = start();
        NonSwipeableViewPager pager = main.findViewById(R.id.main_view_pager);
        // The clicks come in a mixed order, so each assertion proves that this click, not the
        // previous page, set the current item. Ending on 0 also covers returning to the first
        // page.
        for (int position : new int[] {4, 1, 3, 2, 0}) {
            tab(main, position).performClick();
            assertEquals(position, pager.getCurrentItem());
        }
    }

    @Test
    public void favsBadgeCountsStoredFavorites() {
        storeFavorite("artwork1");
        storeFavorite("artwork3");
        MainActivity main = start();
        assertEquals("2", badge(main));
        // Calls the activity's favourite callback directly, as a page's button would, with false
        // as the last argument. The badge falls from 2 to 1, so this call drops artwork1.
        main.onFavoriteButtonClicked(null, "artwork1", "Morning Field", "", "artist1", false);
        assertEquals("1", badge(main));
        // A favourite added on another screen shows after the next tab press.
        storeFavorite("artwork2");
        tab(main, 1).performClick();
        assertEquals("2", badge(main));
    }

    @Test
    public void drawerOpensByItselfOnFirstLaunchOnly() {
        // Two launches in one test: the first opens the drawer by itself, and the second does not.
        // The first-launch state must therefore outlive the first activity instance.
        assertTrue(((DrawerLayout) start().findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        assertFalse(((DrawerLayout) start().findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
    }

    /**
     * Fires the drawer item with this id as a tap would, then returns the next intent the activity
     * started, or null if it started none.
     */
    private static Intent drawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = start();
        assertEquals(SupportActivity.class.getName(), drawerItem(main, R.id.support_activity).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), drawerItem(main, R.id.about_activity).getComponent().getClassName());
        // The feedback item opens no screen of the app. It sends ACTION_VIEW with the app's store
        // page, keyed by this package name, as its data.
        Intent feedback = drawerItem(main, R.id.feedback_action);
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.rennorex.palette30", feedback.getDataString());
    }

    @Test
    public void supportScreenShowsTextAndUpCloses() {
        // The support screen is built from the exact intent the drawer item produced, so any
        // extras added by the main screen reach it.
        Intent intent = drawerItem(start(), R.id.support_activity);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        TextView text = support.findViewById(R.id.support_text);
        assertTrue(text.isShown());
        assertEquals(support.getString(R.string.support_text), text.getText().toString());
        // android.R.id.home is the action bar's up arrow, and clicking it must finish the support
        // screen.
        assertEquals("Support", support.getSupportActionBar().getTitle().toString());
        shadowOf(support).clickMenuItem(android.R.id.home);
        assertTrue(support.isFinishing());
    }

    /**
     * Seeds the RateThisApp preferences with an install time installedDaysAgo days plus one extra
     * minute in the past, and with launchesBefore earlier launches, then launches once. For
     * example, (7, 6) sets install_date to now − 604,860,000 ms. A dialog counts only if it is
     * newer than the latest dialog before launch and is showing, so a dialog left over from an
     * earlier call returns null.
     */
    private static AlertDialog rateDialogAfterLaunch(long installedDaysAgo, int launchesBefore) {
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - installedDaysAgo * DAY - 60000)
                .putInt("launch_times", launchesBefore).commit();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog != before && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void ratePromptAfterSevenDaysAndSevenLaunchesUntilDeclined() {
        // Each of these first two calls misses one threshold: (7, 5) has enough days but one
        // launch too few, and (6, 20) has plenty of launches but only six days.
        assertNull(rateDialogAfterLaunch(7, 5));
        assertNull(rateDialogAfterLaunch(6, 20));
        AlertDialog dialog = rateDialogAfterLaunch(7, 6);
        // Pressing the negative button and idling the main looper dismisses the dialog. The last
        // call is far past both thresholds yet shows nothing, so the refusal is remembered.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(rateDialogAfterLaunch(30, 50));
    }
}
