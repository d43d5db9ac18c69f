/*
 * Shows the artworks of one palette in a swipeable pager with a parallax page effect. onCreate
 * takes the palette id from the "chosenPalette" extra, gives the pager adapter an empty artworks
 * list, and calls getArtworks. getArtworks queries the Firebase "artworks" node once for entries
 * whose "palette" child equals that id, fills and sorts the list, notifies the adapter, and fades
 * out a guide overlay whose fade runs only on the first successful load. The fragment callbacks
 * work as in MainActivity, except that a favorite toggle refreshes no badge.
 */
package com.rennorex.palette30.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import co.mobiwise.library.ProgressLayout;

import com.rennorex.palette30.R;
import com.rennorex.palette30.fragments.ArtworkTriangleFragment;
import com.rennorex.palette30.models.FirebaseArtwork;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.utils.ConnectionUtils;
import com.rennorex.palette30.utils.DatabaseUtils;
import com.rennorex.palette30.utils.ImageUtils;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.utils.PreferenceUtils;
import com.rennorex.palette30.utils.Utils;
import com.rennorex.palette30.views.adapters.PalettePagerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Listens to the artwork fragments in the pager so their button taps are handled here.
 */
public class PaletteActivity extends AppCompatActivity implements
        ArtworkTriangleFragment.OnArtworkFragmentInteractionListener {

    // DECLARING VARIABLES
    private final String TAG = getClass().getSimpleName();

    /**
     * Child key that the artworks query orders and filters on. An artwork matches when this child
     * equals the palette id.
     */
    public static final String PALETTE_CHILD = "palette";

    private PalettePagerAdapter pagerAdapter;
    /**
     * Set to the "artworks" node in onCreate, which must happen before getArtworks builds its
     * query.
     */
    private DatabaseReference databaseReference;

    /**
     * Starts empty and is filled only by the data callback in getArtworks.
     */
    private ArrayList<FirebaseArtwork> artworks;

    /**
     * Null when the activity is started without the "chosenPalette" extra, because getStringExtra
     * returns null for a missing key.
     */
    private String paletteId;

    /**
     * Hidden on every outcome of getArtworks: success, cancellation and no connection.
     */
    private View progressLayout;
    private TextView progressText;

    /**
     * Preference key whose stored text "true" records that the pager guide has already been faded
     * once.
     */
    private static final String USER_LEARNED_PALETTE = "learnedPalette";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title feature is requested above, before setContentView, which needs it in that
        // order.
        super.onCreate(savedInstanceState);

        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Inflate layout
        setContentView(R.layout.activity_palette);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // With assertions disabled on Android, this line does not stop a missing action bar from
        // causing a NullPointerException on the next line.
        assert getSupportActionBar() != null;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Get palette ID
        paletteId = getIntent().getStringExtra("chosenPalette");

        // Get database reference
        databaseReference = FirebaseDatabase.getInstance().getReference("artworks");

        // Progress dialog
        progressLayout = findViewById(R.id.artworks_progress);
        progressText = (TextView) findViewById(R.id.progress_text);
        // The loading text is set before the query starts, so it shows while results are pending.
        progressText.setText(getResources().getString(R.string.loading_artworks));

        // Instantiate artworks arraylist
        artworks = new ArrayList<>();

        // Setup adapter with arraylist
        ViewPager viewPager = (ViewPager) findViewById(R.id.artworks_view_pager);
        assert viewPager != null;
        // Passing true draws pages in reverse order while the Transformer below moves their
        // images.
        viewPager.setPageTransformer(true, new Transformer());

        // The adapter is built around the still-empty list, which getArtworks fills later.
        pagerAdapter = new PalettePagerAdapter(getSupportFragmentManager(), artworks);
        viewPager.setAdapter(pagerAdapter);

        // Called last, after the adapter exists, because the data callback calls
        // notifyDataSetChanged on it.
        getArtworks();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_palette, menu);
        return true;
    }


    public void getArtworks() {
        // Connectivity is checked once. If it is unavailable, the method shows a message and sets
        // up no retry.
        if (ConnectionUtils.isConnected(getBaseContext())) {
            Query artworksReference = databaseReference.orderByChild(PALETTE_CHILD).equalTo(paletteId);
            // A single-value listener fires once with the full result and then stops listening, so
            // later changes in Firebase are not reflected.
            artworksReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        FirebaseArtwork artwork = postSnapshot.getValue(FirebaseArtwork.class);
                        // The snapshot's key is not part of its value, so it is copied onto the
                        // artwork separately.
                        artwork.key = postSnapshot.getKey();

                        // Add object to local list
                        artworks.add(artwork);
                    }
                    // The order comes from FirebaseArtwork's own compareTo.
                    Collections.sort(artworks);

                    if (progressLayout.getVisibility() == View.VISIBLE) {
                        progressLayout.setVisibility(View.INVISIBLE);
                    }

                    // Called only after the list is filled and sorted, so the pager sees the final
                    // order.
                    pagerAdapter.notifyDataSetChanged();

                    // Fade out guide overlay, shown only until the user learned the pager
                    final View guide = findViewById(R.id.view_pager_guide);
                    boolean learnedViewPager = Boolean.valueOf(PreferenceUtils.readFromPreferences(getBaseContext(), USER_LEARNED_PALETTE, "false"));

                    if (!learnedViewPager) {
                        ObjectAnimator fadeOutGuide = ObjectAnimator.ofFloat(guide, View.ALPHA, 1f, 0f);
                        // Fades the guide from fully opaque to invisible over 1500 ms.
                        fadeOutGuide.setDuration(1500);
                        fadeOutGuide.start();

                        // Save that user learned pager
                        PreferenceUtils.saveToPreferences(getBaseContext(), USER_LEARNED_PALETTE, "true");
                    } else {
                        // Users who have already learned the pager get the guide hidden at once,
                        // with no animation.
                        guide.setAlpha(0);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On cancellation the list stays empty. Only the progress view is hidden and a
                    // generic error is shown.
                    progressLayout.setVisibility(View.INVISIBLE);
                    MessageUtils.showQuickMessage(getBaseContext(), getString(R.string.error_unknown));
                }
            });
        } else {
            // Offline case: the progress view is hidden and the connection error is shown, so the
            // pager stays empty.
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.INVISIBLE);
            }
            MessageUtils.showQuickMessage(this, getResources().getString(R.string.error_connection_unavailable));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delegates entirely to the base class, including the up arrow enabled in onCreate.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onViewButtonClicked(View v, String key, String preview) {
        Intent intent = new Intent(this, ArtworkActivity.class);
        intent.putExtra("chosenArtworkId", key);
        intent.putExtra("chosenArtworkPreviewUrl", preview);

        // The started ArtworkActivity must use the transition name "artwork", and the options take
        // effect only above ICE_CREAM_SANDWICH_MR1.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, "artwork");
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
        // The image is set only when needPermission returns false. Otherwise the tap does nothing
        // more.
        if (!Utils.needPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MessageUtils.showQuickSnackMessage(progressLayout, getString(R.string.wallpaper_is_downloading));
            ImageUtils.setAs(this, image, progressLayout);
        }
    }


    @Override
    public void onFavoriteButtonClicked(View v, String artworkID, String title,
                                        String image, String artistID, final boolean isChecked) {
        // Add to database locally
        if (isChecked) {
            // deleteRealmIfMigrationNeeded wipes the local favorites on a schema change instead of
            // failing to open the Realm.
            RealmConfiguration realmConfig = new RealmConfiguration.Builder(this)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm realm = Realm.getInstance(realmConfig);

            // The write happens inside one transaction, and the instance opened here is closed
            // after the commit.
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
        // Update favorites count in Firebase
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("artworks");
        // This local variable shadows the databaseReference field but points at the same
        // "artworks" node, here at <artworkID>/favorites.
        DatabaseReference favoritesReference = databaseReference.child(artworkID).child("favorites");

        favoritesReference.runTransaction(new Transaction.Handler() {

            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase may call doTransaction several times, so the result depends only on
                // mutableData. A missing counter is returned unchanged.
                Integer favorites = mutableData.getValue(Integer.class);

                if (favorites == null) {
                    return Transaction.success(mutableData);
                } else {
                    if (isChecked) {
                        // For example, a stored 5 becomes 6 when favorited and 4 when unfavorited.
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
                // Only logs the error, which is null on success. The user is not told about a
                // failed update.
                Log.d(TAG, "postTransaction:onComplete:" + databaseError);
            }

        });
    }


    @Override
    public void onArtistClicked(View v, String artistID) {
        Intent intent = new Intent(this, ArtistActivity.class);
        intent.putExtra("artistObjectId", artistID);

        // The started ArtistActivity must use the shared element name "artist", and the animated
        // start applies only above ICE_CREAM_SANDWICH_MR1.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, "artist");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Jelly Bean and up - start activity with transition
            startActivity(intent, options.toBundle());
        } else {
            // Legacy - start activity without transition
            startActivity(intent);
        }
    }




    /**
     * ViewPager passes each page's position relative to the screen: 0 is centred, -1 is one full
     * page to the left and 1 is one full page to the right.
     */
    private class Transformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Pages without this image view are left untouched.
            final View artworkView = view.findViewById(R.id.artwork_imageview);

            if (artworkView != null) {
                // Pages more than one width to the left are hidden, and their image is shifted by
                // a whole width per unit of position.
                if (position < -1) {
                    view.setAlpha(0);

                    artworkView.setTranslationX(artworkView.getWidth() * position);
                } else if (position <= 0) {
                    view.setAlpha(1);

                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    view.setTranslationX(0);

                    // For example, with a width of 1000 and a position of -0.4, transX is 200.
                    float transX = (artworkView.getWidth() * position * -.5f);
                    // The two values are equal only at position -1 exactly. There, with a width of
                    // 1000, the image gets -500 instead of +500.
                    if (transX == (artworkView.getWidth() * .5f)) {
                        artworkView.setTranslationX(artworkView.getWidth() * -.5f);
                    } else {
                        artworkView.setTranslationX(transX);
                    }
                } else if (position <= 1) {
                    // For example, with a width of 1000 and a position of 0.5, the image moves
                    // -250, against the direction in which the page enters.
                    artworkView.setTranslationX(artworkView.getWidth() * position * -.5f);
                } else {
                    // Pages more than one width to the right are hidden.
                    view.setAlpha(0);
                }
            }
        }
    }

}
