package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorex.palette30.activities.ArtistActivity;
import com.rennorex.palette30.activities.ArtworkActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArtistActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.useSampleData();
    }

    private static Activity open(String artistId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistActivity.class)
                .putExtra("artistObjectId", artistId);
        Activity activity = Robolectric.buildActivity(ArtistActivity.class, intent).setup().get();
        Fixtures.idle();
        return activity;
    }

    @Test
    public void showsOnlyTheArtistsArtworksAndOpensOne() {
        Activity activity = open("artist1");
        assertEquals("Lena Hart", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.artworkList);
        assertEquals(2, list.getChildCount());
        assertEquals("Morning Field", ((TextView) list.getChildAt(0).findViewById(R.id.artwork_title)).getText().toString());
        assertEquals("Low Tide", ((TextView) list.getChildAt(1).findViewById(R.id.artwork_title)).getText().toString());

        list.getChildAt(1).findViewById(R.id.artwork_imageview).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("artwork3", next.getStringExtra("chosenArtworkId"));
        assertEquals(Fixtures.valueAt("artworks/artwork3/preview", String.class), next.getStringExtra("chosenArtworkPreviewUrl"));
    }

    @Test
    public void offlineShowsConnectionMessageAndNoArtworks() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = open("artist1");
        assertEquals(activity.getString(R.string.error_connection_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.artworkList)).getChildCount());
    }

    @Test
    public void avatarFollowsGender() throws Exception {
        Fixtures.useSampleData(root -> {
            JSONObject artists = root.getJSONObject("artists");
            artists.getJSONObject("artist1").remove("profilePicture");
            artists.getJSONObject("artist2").remove("profilePicture");
            artists.put("artist4", new JSONObject().put("fullName", "Kim Lee").put("gender", "X"));
        });
        String[] ids = {"artist1", "artist2", "artist3", "artist4"};
        int[] avatars = {R.drawable.avatar_woman, R.drawable.avatar_man, R.drawable.avatar_man, R.drawable.artist_image};
        for (int i = 0; i < ids.length; i++) {
            ImageView image = open(ids[i]).findViewById(R.id.artist_imageview);
            assertEquals(ids[i], avatars[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
