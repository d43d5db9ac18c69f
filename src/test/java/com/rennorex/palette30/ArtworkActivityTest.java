/*
 * Robolectric tests for the artwork screen, each run on a fresh copy of the sample data. Opening
 * an artwork shows its title, count, palette and artist, and stores a view count one higher than
 * the one shown. The toolbar tap sets the wallpaper, and the share action sends a content URI
 * through a chooser. Offline starts, a missing views field and a missing artwork must each end the
 * loader cleanly. Once closed, the screen ignores later data changes.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.rennorex.palette30.activities.ArtworkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArtworkActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.useSampleData();
    }

    private static Activity open(String id) {
        return start(id, Fixtures.valueAt("artworks/" + id + "/preview", String.class)).get();
    }

    private static ActivityController<ArtworkActivity> start(String id, String preview) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtworkActivity.class)
                .putExtra("chosenArtworkId", id)
                .putExtra("chosenArtworkPreviewUrl", preview);
        ActivityController<ArtworkActivity> controller = Robolectric.buildActivity(ArtworkActivity.class, intent).setup();
        Activity activity = controller.get();
        // Idles up to 20 rounds while the progress view is still visible, then once more, so tests
        // see the screen after loading ends or has given up.
        for (int i = 0; i < 20 && activity.findViewById(R.id.progress_view).getVisibility() == View.VISIBLE; i++) {
            Fixtures.idle();
        }
        Fixtures.idle();
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsArtworkCountsViewSharesAndSetsWallpaper() throws Exception {
        Activity activity = open("artwork1");
        assertEquals("Morning Field", text(activity, R.id.artwork_title));
        assertEquals("42", text(activity, R.id.artwork_views));
        // The screen shows the count read on opening (42) while the stored value becomes 43, so
        // opening an artwork adds one view.
        assertEquals(Integer.valueOf(43), Fixtures.valueAt("artworks/artwork1/views", Integer.class));
        assertEquals("Sunrise", text(activity, R.id.artwork_palette_title));
        assertEquals("Lena Hart", text(activity, R.id.artist_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_view).getVisibility());

        // The toolbar tap sets the wallpaper; the shadow WallpaperManager records the bitmap under
        // FLAG_SYSTEM.
        activity.findViewById(R.id.toolbar).performClick();
        assertEquals(activity.getString(R.string.wallpaper_setting), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Write permission is granted first, so the share action saves the image instead of asking
        // for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT, and its stream must
        // be a content URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void offlineHidesLoaderAndWallpaperIsNotReady() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = open("artwork1");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_view).getVisibility());
        assertEquals(activity.getString(R.string.error_connection_unavailable), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.toolbar).performClick();
        // With no downloaded image, the wallpaper tap reports that it is not ready instead of
        // setting anything.
        assertEquals(activity.getString(R.string.error_wallpaper_not_ready), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingViewsCountStaysMissing() throws Exception {
        // With the views field removed, the artwork must still load, and the count must stay
        // absent rather than be created.
        Fixtures.useSampleData(root -> root.getJSONObject("artworks").getJSONObject("artwork1").remove("views"));
        Activity activity = open("artwork1");
        assertEquals("Morning Field", text(activity, R.id.artwork_title));
        assertNull(Fixtures.valueAt("artworks/artwork1/views", Integer.class));
    }

    @Test
    public void missingArtworkStopsTheLoaderWithAMessage() {
        // artwork9 is absent from the sample data; a real preview URL is passed, so only the
        // database lookup fails.
        Activity activity = start("artwork9", Fixtures.valueAt("artworks/artwork1/preview", String.class)).get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_view).getVisibility());
        assertEquals(activity.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outlivesADeletedArtistAndStopsListeningWhenClosed() {
        ActivityController<ArtworkActivity> controller = start("artwork1", Fixtures.valueAt("artworks/artwork1/preview", String.class));
        Activity activity = controller.get();
        // Deleting the artist and palette records while the screen is open must not clear the
        // names already shown.
        Fixtures.write("artists/artist1", null);
        Fixtures.write("palettes/palette1", null);
        assertEquals("Lena Hart", text(activity, R.id.artist_name));

        // After destruction the listeners are gone, so renaming both records leaves the shown text
        // as it was.
        controller.pause().stop().destroy();
        Fixtures.write("artists/artist1/fullName", "Lena H.");
        Fixtures.write("palettes/palette1/title", "Dawn");
        assertEquals("Lena Hart", text(activity, R.id.artist_name));
        assertEquals("Sunrise", text(activity, R.id.artwork_palette_title));
    }
}
