/*
 * Robolectric tests of the palette screen, which is started with a palette key in the
 * chosenPalette extra and shows that palette's artworks as ViewPager pages. start() and open()
 * launch it and idle the fixtures. page() gets the fragment for a position from the adapter's
 * instantiateItem and returns its view, so tests reach any page without swiping. The tests cover
 * page order and texts, the buttons on a page, the favourite toggle together with its local row
 * and remote counter, a deleted artist, a destroyed screen, an offline start, a missing counter,
 * the storage permission request and the one-time swipe guide.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rennorex.palette30.activities.ArtistActivity;
import com.rennorex.palette30.activities.ArtworkActivity;
import com.rennorex.palette30.activities.MainActivity;
import com.rennorex.palette30.activities.PaletteActivity;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.utils.DatabaseUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaletteActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.useSampleData();
    }

    /**
     * Returns the controller rather than the activity, so a test can later pause, stop and destroy
     * the screen.
     */
    static ActivityController<PaletteActivity> start(String palette) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PaletteActivity.class).putExtra("chosenPalette", palette);
        ActivityController<PaletteActivity> controller = Robolectric.buildActivity(PaletteActivity.class, intent).setup();
        Fixtures.idle();
        return controller;
    }

    static PaletteActivity open(String palette) {
        return start(palette).get();
    }

    static ViewPager pager(PaletteActivity activity) {
        return activity.findViewById(R.id.artworks_view_pager);
    }

    /**
     * Casts the result of instantiateItem to a Fragment, so this relies on a fragment-based
     * adapter. The returned view is null if that fragment has not created its view yet.
     */
    static View page(PaletteActivity activity, int position) {
        ViewPager pager = pager(activity);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // valueAt's snapshot is taken when it registers, so queued transactions must run first.
    private static Integer favourites() {
        Fixtures.idle();
        return Fixtures.valueAt("artworks/artwork1/favorites", Integer.class);
    }

    /**
     * Looks in local Realm for a RealmArtwork whose objectId equals key, using the app's own
     * DatabaseUtils rather than a direct query.
     */
    private static boolean stored(String key) {
        return DatabaseUtils.exist(RuntimeEnvironment.getApplication(), RealmArtwork.class, "objectId", key);
    }

    @Test
    public void showsThePalettesArtworksMostViewedFirst() throws Exception {
        // Setting artwork1's views to 1 makes it the least viewed artwork. The other palette
        // artwork then comes first, showing that the order follows views.
        Fixtures.useSampleData(root -> root.getJSONObject("artworks").getJSONObject("artwork1").put("views", 1));
        PaletteActivity activity = open("palette1");

        assertEquals(2, pager(activity).getAdapter().getCount());
        View first = page(activity, 0);
        assertEquals("Pink Hour", text(first, R.id.artwork_title));
        assertEquals("A city street as the sun comes up.", text(first, R.id.artwork_description));
        assertEquals("Marco Ruiz", text(first, R.id.artist_name));
        View second = page(activity, 1);
        assertEquals("Morning Field", text(second, R.id.artwork_title));
        assertEquals("Lena Hart", text(second, R.id.artist_name));
        // Once loading ends, the progress view is left INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.artworks_progress).getVisibility());
    }

    @Test
    public void pageButtonsOpenScreensToggleFavouriteAndSetAs() {
        // Granting storage access up front makes set-as go straight to downloading, instead of the
        // permission request covered in setAsWithoutPermissionAsksForItAndDoesNotDownload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PaletteActivity activity = open("palette1");
        ShadowActivity shadow = shadowOf(activity);
        View page = page(activity, 0);

        page.findViewById(R.id.view_button).performClick();
        Intent view = shadow.getNextStartedActivity();
        assertEquals(ArtworkActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("artwork1", view.getStringExtra("chosenArtworkId"));
        // The preview URL extra is checked against the fixture's own value, read back with
        // Fixtures.valueAt, rather than against a literal.
        assertEquals(Fixtures.valueAt("artworks/artwork1/preview", String.class),
                view.getStringExtra("chosenArtworkPreviewUrl"));

        page.findViewById(R.id.artist_layout).performClick();
        Intent artist = shadow.getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("artist1", artist.getStringExtra("artistObjectId"));

        // Each click flips the favourite. The first stores a RealmArtwork copied from the page,
        // with its title, and raises the remote favorites counter from 3 to 4. The second deletes
        // the row and lowers the counter back to 3.
        page.findViewById(R.id.favorite_button).performClick();
        assertTrue(stored("artwork1"));
        assertEquals("Morning Field",
                DatabaseUtils.retrieve(activity, RealmArtwork.class).get(0).getTitle());
        assertEquals(Integer.valueOf(4), favourites());
        page.findViewById(R.id.favorite_button).performClick();
        assertFalse(stored("artwork1"));
        assertEquals(Integer.valueOf(3), favourites());

        page.findViewById(R.id.setas_button).performClick();
        Intent chooser = null;
        // Set-as first downloads the image, so the chooser can arrive several idles later. The
        // loop tries up to 20 idles, and if nothing arrives, chooser stays null and the next line
        // fails.
        for (int turn = 0; turn < 20 && chooser == null; turn++) {
            Fixtures.idle();
            chooser = shadow.getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void pagesOutliveADeletedArtistAndStopListeningWhenClosed() {
        ActivityController<PaletteActivity> controller = start("palette1");
        // The TextView is captured before the writes, so both later checks look at the same view
        // the page showed.
        TextView name = page(controller.get(), 0).findViewById(R.id.artist_name);
        // After null is written at the artist's path, the page keeps the last name it showed
        // rather than clearing it or failing.
        Fixtures.write("artists/artist1", null);
        assertEquals("Lena Hart", name.getText().toString());

        // Once the screen is destroyed, a new name written for the artist must not reach the view,
        // which shows the page stopped listening when it closed.
        controller.pause().stop().destroy();
        Fixtures.write("artists/artist1/fullName", "Lena H.");
        assertEquals("Lena Hart", name.getText().toString());
    }

    @Test
    public void upArrowGoesBackToTheMainScreen() {
        PaletteActivity activity = open("palette1");

        // The up target comes from the parent activity intent, and clickMenuItem returns true only
        // if the home item was handled.
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
    }

    @Test
    public void offlineShowsTheConnectionMessageAndStopsLoading() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see itself as offline before the screen is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PaletteActivity activity = open("palette1");

        assertEquals(app.getString(R.string.error_connection_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.artworks_progress).getVisibility());
        // No pages are added because nothing was loaded.
        assertEquals(0, pager(activity).getAdapter().getCount());
    }

    @Test
    public void missingFavouritesCountStaysMissing() throws Exception {
        // Removes artwork1's favorites field entirely. Toggling the favourite must still store the
        // artwork locally, but must not create the counter, so it reads back as null.
        Fixtures.useSampleData(root -> root.getJSONObject("artworks").getJSONObject("artwork1").remove("favorites"));
        PaletteActivity activity = open("palette1");

        page(activity, 0).findViewById(R.id.favorite_button).performClick();
        assertTrue(stored("artwork1"));
        assertNull(favourites());
    }

    @Test
    public void setAsWithoutPermissionAsksForItAndDoesNotDownload() {
        PaletteActivity activity = open("palette1");

        page(activity, 0).findViewById(R.id.setas_button).performClick();
        Fixtures.idle();
        // The screen asks for this one storage permission with request code 1, and shows a toast
        // saying it is needed.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(activity.getString(R.string.error_permission_needed), ShadowToast.getTextOfLatestToast());
        // The first started intent is the permission dialog. Nothing after it means no download or
        // chooser was started.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void swipeGuideShowsOnTheFirstVisitOnly() {
        // The guide is fully visible right after opening. Twenty 100 ms steps move the clock 2 s,
        // by which point it has faded to 0.
        ShadowChoreographer.setPaused(true); // frames only as the clock is moved on
        View guide = open("palette1").findViewById(R.id.view_pager_guide);
        assertEquals(1f, guide.getAlpha(), 0.01f);
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(0f, guide.getAlpha(), 0.01f);

        // A second open in the same test starts at 0, so the guide's shown state outlives the
        // first activity.
        assertEquals(0f, open("palette1").findViewById(R.id.view_pager_guide).getAlpha(), 0.01f);
    }
}
