/*
 * Robolectric tests of the main screen's tabs and their pages: palettes, explore, favourites and
 * artists, opened by bar indices 0, 1, 2 and 4. Every test first calls start(), which keeps the
 * controller for lifecycle steps and the activity for lookups. tab() clicks a bar item and idles
 * the fixtures. view() finds a view inside the first attached fragment of a class, and page()
 * makes an inner pager page current and returns its view. Favourites are written straight into
 * Realm, and switching to tab 0 and back is how tests make the favourites fragment reread them and
 * reconsider its guide.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennorex.palette30.activities.ArtistActivity;
import com.rennorex.palette30.activities.MainActivity;
import com.rennorex.palette30.activities.PaletteActivity;
import com.rennorex.palette30.fragments.ArtistsFragment;
import com.rennorex.palette30.fragments.ExploreFragment;
import com.rennorex.palette30.fragments.FavoritesFragment;
import com.rennorex.palette30.fragments.MainFragment;
import com.rennorex.palette30.models.FirebasePalette;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.views.adapters.PalettesPagerAdapter;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Both fields are set only by start(), so they stay null in a test until it calls start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Fixtures.useSampleData();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Fixtures.idle();
    }

    private void tab(int i) {
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(i).performClick();
        Fixtures.idle();
    }

    /**
     * Searches only the fragments held directly by the activity's fragment manager and returns
     * from the first of the given type. If none is attached, it fails with an AssertionError
     * naming the type.
     */
    private View view(Class<? extends Fragment> type, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Shows page i of a tab's inner pager, as a swipe would, and returns its view. */
    private View page(Class<? extends Fragment> type, int i) {
        ViewPager pager = (ViewPager) view(type, R.id.view_pager);
        // false skips the scroll animation, so the page becomes current at once. The idle then
        // lets the adapter create its fragment.
        pager.setCurrentItem(i, false);
        Fixtures.idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fills the fields that a favourites page reads, the title and artist id, along with an
     * artwork URL, and commits them in one transaction.
     */
    private void storeFavorite(String key, String title, String artist) {
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder(activity).deleteRealmIfMigrationNeeded().build());
        realm.beginTransaction();
        RealmArtwork favorite = realm.createObject(RealmArtwork.class);
        favorite.setObjectId(key);
        favorite.setTitle(title);
        favorite.setArtworkUrl("file:///none.png");
        favorite.setArtistID(artist);
        realm.commitTransaction();
    }

    private float guideAlpha(Class<? extends Fragment> type) {
        return view(type, R.id.view_pager_guide).getAlpha();
    }

    @Test
    public void palettesTabShowsPalettesAndOpensTheChosenOne() {
        start();
        View sunrise = page(MainFragment.class, 0);
        assertEquals("Sunrise", text(sunrise, R.id.palette_title));
        // The six colour labels show the fixture's six hex codes in order, uppercase with a
        // leading #.
        int[] ids = {R.id.color1_textview, R.id.color2_textview, R.id.color3_textview,
                R.id.color4_textview, R.id.color5_textview, R.id.color6_textview};
        String[] colors = {"#FFFFFF", "#FFEB3B", "#FF9800", "#E91E63", "#3F51B5", "#14161B"};
        for (int i = 0; i < 6; i++) assertEquals(colors[i], text(sunrise, ids[i]));
        // Dates are shown as day/month/year.
        assertEquals("01/03/2017", text(sunrise, R.id.date_start_view));
        assertEquals("31/03/2017", text(sunrise, R.id.date_end_view));

        View deepSea = page(MainFragment.class, 1);
        assertEquals("Deep Sea", text(deepSea, R.id.palette_title));
        assertEquals("30/04/2017", text(deepSea, R.id.date_end_view));
        // The view button on page 1 starts the palette screen with that page's key.
        deepSea.findViewById(R.id.view_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaletteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("palette2", intent.getStringExtra("chosenPalette"));
    }

    @Test
    public void aNewPaletteListReplacesTheShownPages() {
        start();
        assertEquals("Sunrise", text(page(MainFragment.class, 0), R.id.palette_title));
        FirebasePalette deepSea = Fixtures.valueAt("palettes/palette2", FirebasePalette.class);
        deepSea.key = "palette2";
        ViewPager pager = (ViewPager) view(MainFragment.class, R.id.view_pager);
        ((PalettesPagerAdapter) pager.getAdapter()).changeDataSet(new ArrayList<>(Arrays.asList(deepSea)));
        // After the idle, page 0 shows palette2, so changeDataSet replaced the earlier list rather
        // than adding to it.
        Fixtures.idle();
        assertEquals("Deep Sea", text(page(MainFragment.class, 0), R.id.palette_title));
    }

    @Test
    public void paletteTextIsDarkOnlyOnColoursAboveTheCutOff() throws Exception {
        // #FE7960 is exactly the cut-off (-100000); #FE7961 is just above it.
        Fixtures.useSampleData(root -> root.getJSONObject("palettes").getJSONObject("palette1")
                .getJSONObject("colors").put("color2", "#FE7960").put("color3", "#FE7961"));
        start();
        View sunrise = page(MainFragment.class, 0);
        // Each swatch's text is either this dark colour or white. color1 and color3 get dark text,
        // while color2, sitting exactly on the cut-off, and color6 get white, so only colours
        // strictly above the cut-off turn the text dark.
        int dark = Color.parseColor("#14161B");
        assertEquals(dark, ((TextView) sunrise.findViewById(R.id.color1_textview)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) sunrise.findViewById(R.id.color2_textview)).getCurrentTextColor());
        assertEquals(dark, ((TextView) sunrise.findViewById(R.id.color3_textview)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) sunrise.findViewById(R.id.color6_textview)).getCurrentTextColor());
    }

    @Test
    public void exploreTabShowsAllArtworksMostViewedFirst() {
        start();
        tab(1);
        // Explore shows every fixture artwork, four pages, not just one palette's artworks,
        // ordered by views with the most viewed first.
        assertEquals(4, ((ViewPager) view(ExploreFragment.class, R.id.view_pager)).getAdapter().getCount());
        String[] titles = {"Low Tide", "Morning Field", "Night Diver", "Pink Hour"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], text(page(ExploreFragment.class, i), R.id.artwork_title));
    }

    @Test
    public void favoritesTabShowsStoredFavoritesOrTheEmptyNotice() {
        start();
        tab(2);
        // With no favourites stored, the empty notice is VISIBLE.
        assertEquals(View.VISIBLE, view(FavoritesFragment.class, R.id.empty_favorites_layout).getVisibility());

        storeFavorite("artwork1", "Morning Field", "artist1");
        storeFavorite("artwork3", "Low Tide", "artist1");
        // Going to tab 0 and back makes the favourites fragment read Realm again. The notice is
        // then hidden, and the pages follow the order in which the favourites were stored.
        tab(0);
        tab(2);
        assertNotEquals(View.VISIBLE, view(FavoritesFragment.class, R.id.empty_favorites_layout).getVisibility());
        assertEquals("Morning Field", text(page(FavoritesFragment.class, 0), R.id.artwork_title));
        assertEquals("Low Tide", text(page(FavoritesFragment.class, 1), R.id.artwork_title));
    }

    @Test
    public void artworkPagesOutliveADeletedArtistAndStopListeningWhenClosed() {
        start();
        // The favourite is stored before any tab switch, so the favourites page built later in
        // this test contains it.
        storeFavorite("artwork1", "Morning Field", "artist1");
        tab(1);
        TextView explore = page(ExploreFragment.class, 0).findViewById(R.id.artist_name);
        tab(2);
        TextView favorite = page(FavoritesFragment.class, 0).findViewById(R.id.artist_name);
        // Both the explore page and the favourites page keep the artist name after the artist's
        // node is nulled, and ignore later writes once the activity is destroyed.
        Fixtures.write("artists/artist1", null);
        assertEquals("Lena Hart", explore.getText().toString());
        assertEquals("Lena Hart", favorite.getText().toString());

        controller.pause().stop().destroy();
        Fixtures.write("artists/artist1/fullName", "Lena H.");
        assertEquals("Lena Hart", explore.getText().toString());
        assertEquals("Lena Hart", favorite.getText().toString());
    }

    @Test
    public void aFavouriteDraggedPastTheEdgeShowsAgainWhenItComesBack() {
        start();
        storeFavorite("artwork1", "Morning Field", "artist1");
        storeFavorite("artwork2", "Pink Hour", "artist2");
        storeFavorite("artwork3", "Low Tide", "artist1");
        tab(2);
        // Page 2's view is taken first, and then page 1 is made current, so the captured page sits
        // one place to the right of the current page.
        View third = page(FavoritesFragment.class, 2);
        page(FavoritesFragment.class, 1);
        ViewPager pager = (ViewPager) view(FavoritesFragment.class, R.id.view_pager);
        // A positive drag of half the pager's width pulls toward page 0, and the page to the right
        // is fully transparent at that point. Dragging back and ending the drag restores its alpha
        // to 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() / 2f);
        assertEquals(0f, third.getAlpha(), 0f);
        pager.fakeDragBy(-pager.getWidth() / 2f);
        pager.endFakeDrag();
        assertEquals(1f, third.getAlpha(), 0f);
    }

    @Test
    public void artistsTabListsArtistsAndOpensTheTappedOne() {
        start();
        tab(4);
        RecyclerView list = (RecyclerView) view(ArtistsFragment.class, R.id.artistsList);
        // getChildCount counts only laid-out rows, so all three fixture artists are expected to
        // fit on screen in this order.
        assertEquals(3, list.getChildCount());
        String[][] rows = {{"Lena Hart", "Lisbon, Portugal"}, {"Marco Ruiz", "Valencia, Spain"}, {"Sam Okafor", "Lagos, Nigeria"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(list.getChildAt(i), R.id.artist_name));
            assertEquals(rows[i][1], text(list.getChildAt(i), R.id.artist_location));
        }
        // Row 1 is artist2, and tapping it starts the artist screen with that key.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("artist2", intent.getStringExtra("artistObjectId"));
    }

    @Test
    public void offlineTabsShowConnectionMessageAndStopLoading() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        tab(1);
        tab(4);
        String message = app.getString(R.string.error_connection_unavailable);
        // Launching and then opening tabs 1 and 4 while offline gives three toasts in all, the
        // last being the connection message.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        for (Class<? extends Fragment> type : Arrays.asList(MainFragment.class, ExploreFragment.class)) {
            // A progress view passes when it is GONE or INVISIBLE, anything but VISIBLE.
            assertNotEquals(type.getSimpleName(), View.VISIBLE, view(type, R.id.palettes_progress).getVisibility());
        }
        // The artists list starts no load; its progress view stays, as in the artist screen.
        assertNull(((RecyclerView) view(ArtistsFragment.class, R.id.artistsList)).getAdapter());
    }

    /** Lets the 1.5 s fade run, one frame per clock step. */
    private static void fade() {
        // 40 steps of 50 ms move the clock 2000 ms, half a second past the fade's end.
        for (int t = 0; t < 2000; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void swipeGuidesShowOnTheFirstLoadOnly() {
        start();
        // Frames (and so the fade) run only when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        tab(1);
        // The 0.05 tolerance allows for a frame that may already have run during the tab switch.
        assertEquals(1f, guideAlpha(ExploreFragment.class), 0.05f);
        fade();
        assertEquals(0f, guideAlpha(ExploreFragment.class), 0f);
        tab(0);
        tab(1);
        // After going to tab 0 and back, the explore guide stays at 0: it shows only on the tab's
        // first load.
        assertEquals(0f, guideAlpha(ExploreFragment.class), 0f);

        tab(2);
        // Without favourites the guide stays at 0. It first appears, at 1, on the first load that
        // has favourites. After its fade and a reload it stays at 0.
        assertEquals("no guide without favourites", 0f, guideAlpha(FavoritesFragment.class), 0f);
        storeFavorite("artwork1", "Morning Field", "artist1");
        tab(0);
        tab(2);
        assertEquals(1f, guideAlpha(FavoritesFragment.class), 0.05f);
        fade();
        tab(0);
        tab(2);
        assertEquals(0f, guideAlpha(FavoritesFragment.class), 0f);
    }
}
