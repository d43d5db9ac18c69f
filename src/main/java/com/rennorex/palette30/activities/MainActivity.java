/*
 * Runs the app's top-level screen: a five-page pager that only the bottom navigation bar switches,
 * a navigation drawer that opens by itself on the first launch, and the callbacks that the palette
 * and artwork fragments use to act on items. Each tab's position goes straight into the pager, so
 * the tab order and the pager positions must stay aligned. A favorite toggle first changes the
 * local Realm table, then redraws the badge from a fresh count of that table, then adjusts a
 * shared Firebase counter in a transaction. Palette, artwork and artist screens receive their ids
 * through intent extras.
 */
package com.rennorex.palette30.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import co.mobiwise.library.ProgressLayout;

import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.rennorex.palette30.R;
import com.rennorex.palette30.fragments.ArtistsFragment;
import com.rennorex.palette30.fragments.ArtworkTriangleFragment;
import com.rennorex.palette30.fragments.ExploreFragment;
import com.rennorex.palette30.fragments.FavoritesFragment;
import com.rennorex.palette30.fragments.MainFragment;
import com.rennorex.palette30.fragments.PaletteFragment;
import com.rennorex.palette30.fragments.PostersFragment;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.utils.DatabaseUtils;
import com.rennorex.palette30.utils.ImageUtils;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.utils.PreferenceUtils;
import com.rennorex.palette30.utils.Utils;
import com.rennorex.palette30.widgets.NonSwipeableViewPager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.kobakei.ratethisapp.RateThisApp;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Serves as the tab listener and as the listener for both fragment interaction interfaces, so the
 * fragments shown here can route their clicks to this activity.
 */
public class MainActivity extends AppCompatActivity implements
        BottomNavigationBar.OnTabSelectedListener,
        PaletteFragment.OnPaletteFragmentInteractionListener,
        ArtworkTriangleFragment.OnArtworkFragmentInteractionListener {

    // DECLARING VARIABLES
    private final String TAG = getClass().getSimpleName();

    private BottomNavigationBar bottomNavigationBar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NonSwipeableViewPager mainViewPager;
    /**
     * One instance is shared by onCreate, which attaches it to the Favs tab, and
     * refreshFavoritesBadge, which rewrites its text, so the badge updates in place.
     */
    private BadgeItem numberBadgeItem;
    private NavigationView navigationView;

    /**
     * Only onCreate reads these items. The order in which they are added to the bar fixes the tab
     * positions 0 to 4.
     */
    private BottomNavigationItem palettesItem;
    private BottomNavigationItem exploreItem;
    private BottomNavigationItem favoritesItem;
    private BottomNavigationItem postersItem;
    private BottomNavigationItem artistsItem;

    /**
     * Preference key whose stored text "true" records that the drawer has already been shown once.
     */
    private static final String KEY_USER_LEARNED_DRAWER = "userLearnedDrawer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Window features must be requested before setContentView, so the no-title request comes
        // before it.
        super.onCreate(savedInstanceState);

        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Inflate layout
        setContentView(R.layout.activity_main);

        // Initialize Rate This App
        RateThisApp.Config config = new RateThisApp.Config(7, 7);
        // The config is installed here, before onStart calls RateThisApp.onStart and
        // showRateDialogIfNeeded, which depend on it.
        RateThisApp.init(config);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Android runs with Java assertions disabled, so these lines check nothing at runtime, and
        // a missing view surfaces as a NullPointerException at its first use.
        assert toolbar != null;

        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar stays the support action bar and is still passed to the drawer toggle below.
        // It is only hidden from view.
        toolbar.setVisibility(View.GONE);

        mainViewPager = (NonSwipeableViewPager) findViewById(R.id.main_view_pager);
        assert mainViewPager != null;
        // There are five pages, so no page is ever more than four positions from the current one.
        // A limit of 5 therefore keeps every page's fragment alive across tab switches.
        mainViewPager.setOffscreenPageLimit(5);

        mainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;

                // Positions follow the bottom bar order: 0 Palettes, 1 Explore, 2 Favs, 3 Posters,
                // 4 Artists. Any other position would return null, but a count of 5 keeps the
                // pager from asking for one.
                switch (position){
                    case 0:
                        fragment = new MainFragment();
                        break;
                    case 1:
                        fragment = new ExploreFragment();
                        break;
                    case 2:
                        fragment = new FavoritesFragment();
                        break;
                    case 3:
                        fragment = new PostersFragment();
                        break;
                    case 4:
                        fragment = new ArtistsFragment();
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                // Must equal the number of items added to the bottom bar below, or a tab would
                // point at a page that doesn't exist.
                return 5;
            }
        });

        // navigation drawer
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        // Registered as a drawer listener so its indicator follows the drawer's slides.
        // onPostCreate and onConfigurationChanged keep its state in step.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.drawer_opened,R.string.drawer_closed);
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener(){

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Matched and unmatched items alike end by closing the drawer and returning true,
                // which marks the selection as handled.
                switch (menuItem.getItemId()){
                    case R.id.support_activity:
                        Intent intent = new Intent(MainActivity.this, SupportActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.about_activity:
                        Intent aboutIntent = new Intent(MainActivity.this, AboutActivity.class);
                        startActivity(aboutIntent);
                        break;
                    case R.id.feedback_action:
                        // Opens the store listing for this app's own package name through
                        // ACTION_VIEW.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        break;
                }

                drawerLayout.closeDrawers();
                return true;
            }
        });

        // Boolean.valueOf yields true only for the text "true", ignoring case. The default
        // "false", or any other stored text, therefore counts as not yet learned.
        boolean userLearnedDrawer = Boolean.valueOf(PreferenceUtils.readFromPreferences(this, KEY_USER_LEARNED_DRAWER, "false"));

        if (!userLearnedDrawer) {
            // The flag is saved before the drawer opens, so the drawer opens on the first run
            // only, even if the user never touches it.
            PreferenceUtils.saveToPreferences(this, KEY_USER_LEARNED_DRAWER, "true");
            drawerLayout.openDrawer(Gravity.LEFT);
        }

        // Bottom Navigation Bar
        numberBadgeItem = new BadgeItem()
                .setBorderWidth(4)
                .setBackgroundColor("#555555")
                .setText("" + DatabaseUtils.retrieve(this, RealmArtwork.class).size())
                .setHideOnSelect(true);

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        assert bottomNavigationBar != null;

        bottomNavigationBar.setActiveColor("#34495E");

        palettesItem = new BottomNavigationItem(R.drawable.ic_public_black_24dp, "Palettes")
                .setActiveColor("#34495E");
        exploreItem = new BottomNavigationItem(R.drawable.ic_explore_black_24dp, "Explore")
                .setActiveColor("#3498db");
        // The badge starts with the number of RealmArtwork rows stored when the activity was
        // created, and setHideOnSelect hides it while Favs is the selected tab.
        favoritesItem = new BottomNavigationItem(R.drawable.ic_favorite_black_24dp, "Favs")
                .setActiveColor("#c0392b")
                .setBadgeItem(numberBadgeItem);
        postersItem = new BottomNavigationItem(R.drawable.ic_poster_24dp, "Posters")
                .setActiveColor("#16a085");
        artistsItem = new BottomNavigationItem(R.drawable.ic_brush_black_24dp, "Artists")
                .setActiveColor("#8e44ad");

        // initialise follows all the addItem calls. The order of those calls defines the positions
        // that onTabSelected passes unchanged to the pager.
        bottomNavigationBar.addItem(palettesItem)
                .addItem(exploreItem)
                .addItem(favoritesItem)
                .addItem(postersItem)
                .addItem(artistsItem)
                .initialise();

        bottomNavigationBar.setTabSelectedListener(this);
    }


    // Refresh favorites badge
    private void refreshFavoritesBadge() {
        // Re-queries the whole RealmArtwork table and uses only its size. For example, three
        // stored favorites make the badge read "3".
        int nbFavs = DatabaseUtils.retrieve(this, RealmArtwork.class).size();
        numberBadgeItem.setText("" + nbFavs);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The drawer toggle gets the first chance at every item. Whatever it consumes never
        // reaches the switch below.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (id) {
            case R.id.action_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.action_feedback:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            // Reached only when the toggle did not take the home item. It returns here instead of
            // falling through to super.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
        }

        // About and feedback break out of the switch, so they still reach super, and its result is
        // what gets returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved instance state has been restored, so the toggle's indicator matches
        // whether the drawer is open or closed.
        drawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Reports this start to the library before asking it whether the rating dialog is due.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }


    @Override
    public void onTabSelected(int position) {
        refreshFavoritesBadge();
        // The badge is refreshed before the page switch. Passing false makes the pager jump
        // straight to the page, with no scroll animation.
        mainViewPager.setCurrentItem(position, false);
    }


    @Override
    public void onTabUnselected(int position) {
    }


    @Override
    public void onTabReselected(int position) {
        // Reselecting a tab changes no page but still re-reads the favorites count.
        refreshFavoritesBadge();
    }


    @Override
    public void onPaletteClicked(String key) {
        Intent intent = new Intent(this, PaletteActivity.class);
        // PaletteActivity reads the palette id under this same extra name.
        intent.putExtra("chosenPalette", key);
        startActivity(intent);
    }


    @Override
    public void onViewButtonClicked(View v, String key, String preview) {
        // ArtworkActivity has to read the id and the preview URL under these exact extra names.
        Intent intent = new Intent(this, ArtworkActivity.class);
        intent.putExtra("chosenArtworkId", key);
        intent.putExtra("chosenArtworkPreviewUrl", preview);

        // The options are built on every call but used only in the newer-API branch below.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, "artwork");
        // Above ICE_CREAM_SANDWICH_MR1 means API 16 or newer, where startActivity accepts an
        // options bundle.
        // "artwork" has to match the shared element's transition name in the started activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Jelly Bean and up - start activity with transition
            startActivity(intent, options.toBundle());
        } else {
            // Legacy - start activity without transition
            startActivity(intent);
        }
    }


    @Override
    public void onSetAsButtonClicked(View v, String image, @Nullable ProgressLayout progressLayout) {
        // The download starts only when needPermission returns false. Otherwise this method does
        // nothing more.
        if (!Utils.needPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MessageUtils.showQuickSnackMessage(progressLayout, getString(R.string.wallpaper_is_downloading));
            ImageUtils.setAs(this, image, progressLayout);
        }
    }


    @Override
    public void onFavoriteButtonClicked(View v, String artworkID, final String title,
                                        final String image, final String artistID, final boolean isChecked) {
        // Add to database locally
        if (isChecked) {
            // deleteRealmIfMigrationNeeded means a schema change wipes the local favorites instead
            // of failing to open the Realm.
            RealmConfiguration realmConfig = new RealmConfiguration.Builder(this)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm realm = Realm.getInstance(realmConfig);

            // createObject must run inside the write transaction. The instance opened above is
            // closed once the commit is done.
            realm.beginTransaction();
            RealmArtwork favorite = realm.createObject(RealmArtwork.class);
            favorite.setObjectId(artworkID);
            favorite.setTitle(title);
            favorite.setArtworkUrl(image);
            favorite.setArtistID(artistID);
            realm.commitTransaction();
            realm.close();
        } else {
            // Removes the rows whose "objectId" field equals this artwork's id.
            DatabaseUtils.delete(this, RealmArtwork.class, "objectId", artworkID);
        }

        // Runs after the local insert or delete, so the badge count already includes this change.
        refreshFavoritesBadge();

        // Update favorites count in Firebase
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("artworks");
        // Points at artworks/<artworkID>/favorites, the counter shared by all users.
        DatabaseReference favoritesReference = databaseReference.child(artworkID).child("favorites");

        favoritesReference.runTransaction(new Transaction.Handler() {

            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase may run doTransaction more than once and retries it when the server
                // value differs from the value it was given, so this method must only compute from
                // mutableData.
                Integer favorites = mutableData.getValue(Integer.class);

                // A missing counter is returned unchanged, so no count is created for an artwork
                // that has none.
                if (favorites == null) {
                    return Transaction.success(mutableData);
                } else {
                    // For example, a stored 12 becomes 13 when favorited and 11 when unfavorited.
                    if (isChecked) {
                        favorites = favorites + 1;
                    } else {
                        favorites = favorites - 1;
                    }
                    mutableData.setValue(favorites);

                    return Transaction.success(mutableData);
                }
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                // Only logs the error, which is null on success. Neither a failure nor the
                // committed flag is shown to the user.
                Log.d(TAG, "postTransaction:onComplete:" + databaseError);
            }

        });
    }


    @Override
    public void onArtistClicked(View v, String artistID) {
        Intent intent = new Intent(this, ArtistActivity.class);
        intent.putExtra("artistObjectId", artistID);

        // The started ArtistActivity must give its shared element the transition name "artist".
        // The API check below follows the same rule as in onViewButtonClicked.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, "artist");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Jelly Bean and up - start activity with transition
            startActivity(intent, options.toBundle());
        } else {
            // Legacy - start activity without transition
            startActivity(intent);
        }
    }

}
