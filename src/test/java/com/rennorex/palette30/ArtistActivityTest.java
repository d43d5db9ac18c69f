/*
 * Robolectric tests for the artist screen, each run on a fresh copy of the sample data. The title
 * and list must show only the chosen artist's artworks, and tapping one opens the artwork screen
 * with its id and preview. Starting offline shows a toast and no rows. Without a stored picture,
 * the avatar follows gender. A destroyed screen must ignore later writes, and a missing artist
 * record must leave the rows blank. A reused row must keep only the outcome of its last binding.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorex.palette30.activities.ArtistActivity;
import com.rennorex.palette30.activities.ArtworkActivity;
import com.rennorex.palette30.models.FirebaseArtist;
import com.rennorex.palette30.models.FirebaseArtwork;
import com.rennorex.palette30.views.adapters.ArtworksRecyclerAdapter;
import com.rennorex.palette30.views.holders.ArtistViewHolder;
import com.rennorex.palette30.views.holders.ArtworkViewV2Holder;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArtistActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so edits and writes from one test never reach the next.
        Fixtures.useSampleData();
    }

    private static ActivityController<ArtistActivity> start(String artistId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistActivity.class)
                .putExtra("artistObjectId", artistId);
        // setup drives the activity through create, start and resume; the idle call then lets
        // database callbacks and image loads arrive before any assertion.
        ActivityController<ArtistActivity> controller = Robolectric.buildActivity(ArtistActivity.class, intent).setup();
        Fixtures.idle();
        return controller;
    }

    private static Activity open(String artistId) {
        return start(artistId).get();
    }

    private static String title(Activity activity) {
        // The artist's name is shown as the collapsing toolbar title; valueOf turns a null title
        // into "null" instead of throwing.
        return String.valueOf(((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing)).getTitle());
    }

    @Test
    public void showsOnlyTheArtistsArtworksAndOpensOne() {
        Activity activity = open("artist1");
        assertEquals("Lena Hart", title(activity));
        RecyclerView list = activity.findViewById(R.id.artworkList);
        // Exactly two rows: only the chosen artist's artworks may be listed, in the order checked
        // below.
        assertEquals(2, list.getChildCount());
        assertEquals("Morning Field", ((TextView) list.getChildAt(0).findViewById(R.id.artwork_title)).getText().toString());
        assertEquals("Low Tide", ((TextView) list.getChildAt(1).findViewById(R.id.artwork_title)).getText().toString());

        // The tap goes to the row's image view, which is what starts the artwork screen.
        list.getChildAt(1).findViewById(R.id.artwork_imageview).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("artwork3", next.getStringExtra("chosenArtworkId"));
        // The expected preview is read back through the database, so the test does not depend on
        // the exact URL in the sample file.
        assertEquals(Fixtures.valueAt("artworks/artwork3/preview", String.class), next.getStringExtra("chosenArtworkPreviewUrl"));
    }

    @Test
    public void offlineShowsConnectionMessageAndNoArtworks() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the screen's connectivity check report offline before
        // anything loads.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = open("artist1");
        assertEquals(activity.getString(R.string.error_connection_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.artworkList)).getChildCount());
    }

    @Test
    public void avatarFollowsGender() throws Exception {
        // Both stored pictures are removed and an artist with gender "X" and no picture is added,
        // so only gender decides the avatar.
        Fixtures.useSampleData(root -> {
            JSONObject artists = root.getJSONObject("artists");
            artists.getJSONObject("artist1").remove("profilePicture");
            artists.getJSONObject("artist2").remove("profilePicture");
            artists.put("artist4", new JSONObject().put("fullName", "Kim Lee").put("gender", "X"));
        });
        String[] ids = {"artist1", "artist2", "artist3", "artist4"};
        // Expected drawables by index: artist1 gets the woman avatar, artist2 and artist3 the man
        // avatar, and gender "X" the generic artist image.
        int[] avatars = {R.drawable.avatar_woman, R.drawable.avatar_man, R.drawable.avatar_man, R.drawable.artist_image};
        for (int i = 0; i < ids.length; i++) {
            ImageView image = open(ids[i]).findViewById(R.id.artist_imageview);
            // The id is the assertion message, so a failure names the artist that got the wrong
            // drawable.
            assertEquals(ids[i], avatars[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void closedScreenStopsFollowingTheArtist() {
        ActivityController<ArtistActivity> controller = start("artist1");
        // Destroying the screen must detach its database listener, or the write below would
        // retitle it.
        controller.pause().stop().destroy();
        Fixtures.write("artists/artist1/fullName", "Lena H.");
        // The title still holds the name read before the screen was destroyed.
        assertEquals("Lena Hart", title(controller.get()));
    }

    @Test
    public void artistWithoutRecordKeepsScreenAndRowsBlank() throws Exception {
        // The artist's artworks remain, so rows are still built, but no name can be found to fill
        // them.
        Fixtures.useSampleData(root -> root.getJSONObject("artists").remove("artist1"));
        RecyclerView list = open("artist1").findViewById(R.id.artworkList);
        assertEquals(2, list.getChildCount());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.artist_name)).getText().toString());
    }

    @Test
    public void reboundRowsDropTheEarlierArtistsLateLoads() {
        Activity activity = open("artist1");
        RecyclerView list = activity.findViewById(R.id.artworkList);
        FirebaseArtwork lena = Fixtures.valueAt("artworks/artwork1", FirebaseArtwork.class);
        // A second artwork reuses the first one's image and preview, so the test can bind two
        // different artworks to one row.
        ArtworksRecyclerAdapter adapter = new ArtworksRecyclerAdapter(activity,
                new ArrayList<>(Arrays.asList(lena, new FirebaseArtwork("Loose", lena.image, lena.preview, "palette1", null, 0, 0))));
        ArtworkViewV2Holder artworkRow = adapter.onCreateViewHolder(list, 0);
        FirebaseArtist withPicture = Fixtures.valueAt("artists/artist2", FirebaseArtist.class);
        FirebaseArtist withoutPicture = Fixtures.valueAt("artists/artist3", FirebaseArtist.class);
        ArtistViewHolder artistRow = new ArtistViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.custom_artist_card, list, false));

        // Each row is bound twice before idle lets any load finish, so results that belong to the
        // first binding arrive late and must be dropped.
        adapter.onBindViewHolder(artworkRow, 0);
        adapter.onBindViewHolder(artworkRow, 1);
        artistRow.bindArtist(activity, withPicture, null);
        artistRow.bindArtist(activity, withoutPicture, null);
        Fixtures.idle();
        // The row keeps what its later binding shows, an empty name and the white placeholder, not
        // the earlier artwork's artist.
        assertEquals("", artworkRow.artistName.getText().toString());
        assertEquals(R.drawable.artist_white_image, shadowOf(artworkRow.artistImage.getDrawable()).getCreatedFromResId());
        // The artist row shows the gender avatar of the later artist, not the picture loaded for
        // the earlier one.
        assertEquals(R.drawable.avatar_man, shadowOf(artistRow.artistImage.getDrawable()).getCreatedFromResId());
    }
}
