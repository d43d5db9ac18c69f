/*
 * Shows one artwork full screen. It reads the artwork id and preview URL from the starting intent,
 * shows a blurred preview first, then loads the artwork record from Firebase, swaps in the full
 * image and fills the sliding details panel with title, views, resolution, palette title and
 * artist. Opening the artwork raises its view counter through a transaction, and the favorite
 * toggle moves the favorites counter the same way while mirroring the choice in a local Realm
 * table. The toolbar (wallpaper) and the share item both need the bitmap that the Firebase load
 * stores in artworkToCache. Realm is opened in onCreate and closed in onDestroy, where the two
 * live listeners are also detached.
 */
package com.rennorex.palette30.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.commit451.nativestackblur.NativeStackBlur;
import com.rennorex.palette30.R;
import com.rennorex.palette30.models.FirebaseArtist;
import com.rennorex.palette30.models.FirebaseArtwork;
import com.rennorex.palette30.models.FirebasePalette;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.utils.ConnectionUtils;
import com.rennorex.palette30.utils.DatabaseUtils;
import com.rennorex.palette30.utils.ImageUtils;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.utils.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ArtworkActivity extends AppCompatActivity {

    /**
     * Extra key under which the artist id is passed when ArtistActivity is started from the artist
     * row.
     */
    private static final String ARTIST_OBJECT_ID = "artistObjectId";
    private static final String TAG = "ArtworkActivity";
    /**
     * Points at artworks/<artworkId>; it is built in onCreate before getArtwork reads it once.
     */
    private DatabaseReference databaseReference;
    private Toolbar toolbar;
    private String artworkId, artworkPreviewUrl;
    private TextView artworkResolution, artworkPalette, artworkViews, artworkTitle, artistName;
    private ToggleButton favoriteButton;
    private Realm realm;
    private ImageView artworkImage, artistImage, arrowIndicator, circleIndicator;
    private CircularFillableLoaders progressView;
    private RelativeLayout artistLink;
    private SlidingUpPanelLayout slideUpPanel;
    /**
     * Null until the single artwork read returns a record; its imageBitmap is set only after the
     * full image downloads, and wallpaper, share and favorites each check these before acting.
     */
    private FirebaseArtwork artworkToCache;
    /**
     * Filled by the artist listener; favorites are saved only when both this and artworkToCache
     * are non-null.
     */
    private FirebaseArtist artistToCache;
    /**
     * Kept so onDestroy can detach the listeners; they, and the listeners below, stay null if the
     * artwork record never arrives.
     */
    private DatabaseReference artistReference, paletteReference;
    private ValueEventListener artistListener, paletteListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // We don't need a title here
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title feature is requested ahead of super.onCreate and setContentView because
        // window features can no longer be requested once content has been added.
        super.onCreate(savedInstanceState);

        // Hide all bars
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_artwork);

        // Get artwork ID and preview URL from the starting intent
        artworkId = getIntent().getStringExtra("chosenArtworkId");
        // The preview URL feeds only the blurred placeholder; the full image URL comes later from
        // the artwork record itself.
        artworkPreviewUrl = getIntent().getStringExtra("chosenArtworkPreviewUrl");

        // Get database reference
        databaseReference = FirebaseDatabase.getInstance().getReference("artworks/" + artworkId);

        // Find all views and other stuff
        findEverything();

        // On Lollipop and later the status bar is drawn by the window and painted black to match
        // the full-screen artwork.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
        }

        assert toolbar != null;
        // Tapping the toolbar sets the full artwork as wallpaper, but only after the full bitmap
        // has arrived; before that it shows the not-ready message.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (artworkToCache != null && artworkToCache.imageBitmap != null) {
                    MessageUtils.showQuickMessage(
                            getBaseContext(),
                            getResources().getString(R.string.wallpaper_setting)
                    );

                    // Update wallpaper
                    ImageUtils.setWallpaper(
                            getBaseContext(),
                            artworkToCache.imageBitmap
                    );

                } else {
                    MessageUtils.showQuickMessage(
                            getBaseContext(),
                            getResources().getString(R.string.error_wallpaper_not_ready)
                    );
                }
            }
        });
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        // The title is hidden so the bar carries only the menu items and the click target.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Open realm, deleting it if a migration is needed
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this).deleteRealmIfMigrationNeeded().build();
        // This instance lives for the whole activity, is written by the favorite toggle and is
        // closed in onDestroy.
        realm = Realm.getInstance(realmConfig);


        // Offline, no Firebase read is made, so artworkToCache stays null and the wallpaper, share
        // and favorite actions all fall into their not-ready branches.
        if (ConnectionUtils.isConnected(this)) {
            Ion.with(this).load(artworkPreviewUrl).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    if (e == null) {

                        // A blur radius of 25 turns the small preview into a soft placeholder; a
                        // failed preview load simply leaves the image view untouched.
                        Bitmap blurred = NativeStackBlur.process(result, 25);
                        artworkImage.setImageBitmap(blurred);
                    }
                }
            });

            // Get artwork objects
            getArtwork();
        } else {
            progressView.setVisibility(View.INVISIBLE);
            MessageUtils.showQuickMessage(
                    this,
                    getResources().getString(R.string.error_connection_unavailable));
        }


        // Only collapse and expand matter here: they flip the arrow so it points the way the panel
        // can move next.
        slideUpPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelCollapsed(View panel) {
                arrowIndicator.setImageResource(R.drawable.arrow_up);
            }

            @Override
            public void onPanelExpanded(View panel) {
                arrowIndicator.setImageResource(R.drawable.arrow_down);
            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });

        // Determine if artwork already in favorite list or not
        favoriteButton.setChecked(DatabaseUtils.exist(this,
                RealmArtwork.class, "objectId", artworkId));
        // The listener is attached after setChecked, so restoring the saved state from Realm does
        // not itself fire a counter change or a Realm write.
        favoriteButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Until both records have loaded, the toggle still flips on screen but neither the
                // remote counter nor Realm is touched.
                if (artworkToCache != null && artistToCache != null) {
                    onFavoriteClick(artworkId, isChecked);

                    // Checked creates a RealmArtwork row between begin and commit, copying title,
                    // preview URL and artist details so the favorite can be listed offline;
                    // unchecked removes rows whose objectId matches.
                    if (isChecked) {
                        realm.beginTransaction();
                        RealmArtwork favorite = realm.createObject(RealmArtwork.class);
                        favorite.setObjectId(artworkId);
                        favorite.setTitle(artworkToCache.title);
                        favorite.setArtworkUrl(artworkToCache.preview);
                        favorite.setArtistID(artworkToCache.artist);
                        favorite.setArtistName(artistToCache.fullName);
                        favorite.setArtistImage(artistToCache.profilePicture);
                        realm.commitTransaction();

                    } else {
                        DatabaseUtils.delete(getBaseContext(),
                                RealmArtwork.class, "objectId", artworkId);
                    }
                }

            }
        });

    }

    /**
     * Looks up every view the activity uses; it must run after setContentView because findViewById
     * searches the inflated layout.
     */
    private void findEverything() {
        // Find toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Find progress view
        progressView = (CircularFillableLoaders) findViewById(R.id.progress_view);

        // Find artist link
        artistLink = (RelativeLayout) findViewById(R.id.artist_link);

        // Find artist image, name
        artistImage = (ImageView) findViewById(R.id.artist_imageview);
        artistName = (TextView) findViewById(R.id.artist_name);

        // Find artwork image
        artworkImage = (ImageView) findViewById(R.id.artwork_imageview);

        // Find artwork
        artworkTitle = (TextView) findViewById(R.id.artwork_title);
        artworkResolution = (TextView) findViewById(R.id.artwork_resolution);
        artworkPalette = (TextView) findViewById(R.id.artwork_palette_title);
        artworkViews = (TextView) findViewById(R.id.artwork_views);

        // Find other
        slideUpPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        arrowIndicator = (ImageView) findViewById(R.id.arrow);

        // Find favorite button
        favoriteButton = (ToggleButton) findViewById(R.id.favorite_button);
    }

    /**
     * Reads the artwork node once; on success it chains the view-count increment, the text fields,
     * the full image download and two long-lived listeners keyed by the record's artist and
     * palette fields.
     */
    private void getArtwork() {
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                artworkToCache = dataSnapshot.getValue(FirebaseArtwork.class);
                // A missing artwork stops the loader with a message and leaves the screen empty.
                if (artworkToCache == null) {
                    progressView.setVisibility(View.INVISIBLE);
                    MessageUtils.showQuickMessage(getBaseContext(), getString(R.string.error_unknown));
                    return;
                }

                // The counter is raised once per successful record load, that is once per onCreate
                // with a connection.
                incrementViewsForArtwork(artworkId);


                artworkTitle.setText(artworkToCache.title);
                // Concatenating with an empty string turns the count into text whatever its
                // numeric type, rather than passing a number to setText.
                artworkViews.setText("" + artworkToCache.views);

                Ion.with(getBaseContext()).load(artworkToCache.image).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap bitmap) {
                        // The loader is hidden on both outcomes; on success the stored bitmap
                        // unlocks wallpaper and share, and a 1080 by 1920 image fills the
                        // resolution label with 1080 and 1920.
                        progressView.setVisibility(View.INVISIBLE);
                        if (e == null) {
                            artworkToCache.imageBitmap = bitmap;
                            artworkImage.setImageBitmap(bitmap);

                            artworkResolution.setText(
                                    getString(R.string.label_artwork_resolution_with_params,
                                            artworkToCache.imageBitmap.getWidth(),
                                            artworkToCache.imageBitmap.getHeight()));
                        } else {
                            MessageUtils.showQuickMessage(
                                    getBaseContext(),
                                    getString(R.string.error_unknown));

                            // Guarded because Log.e needs a non-null message and exceptions can
                            // carry none.
                            if (e.getMessage() != null) {
                                Log.e(TAG, e.getMessage());
                            }


                            e.printStackTrace();
                        }
                    }
                });


                // The artist key comes from the artwork record, so this lookup can only start
                // after the artwork read succeeds.
                artistReference = FirebaseDatabase.getInstance().
                        getReference("artists/" + artworkToCache.artist);
                // This listener stays registered until onDestroy and fires again on every later
                // change to the artist node, refreshing the name, the picture and the click handler.
                artistListener = artistReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        artistToCache = dataSnapshot.getValue(FirebaseArtist.class);
                        // A missing artist leaves the row empty and keeps favorites from saving.
                        if (artistToCache == null) {
                            return;
                        }
                        artistName.setText(artistToCache.fullName);

                        Ion.with(getBaseContext())
                                .load(artistToCache.profilePicture)
                                .withBitmap()
                                .placeholder(R.drawable.artist_image)
                                .intoImageView(artistImage);

                        //Open artist activity
                        artistLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(getBaseContext(), ArtistActivity.class);
                                // The artist id is read from artworkToCache at click time, so the
                                // click works even if the artist record later changes.
                                intent.putExtra(ARTIST_OBJECT_ID, artworkToCache.artist);
                                startActivity(intent);

                            }
                        });

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(TAG, databaseError.getMessage());
                    }
                });


                // The palette listener is registered with the artist listener; it only updates the
                // palette title, and an absent palette leaves the previous text in place.
                paletteReference = FirebaseDatabase.getInstance().
                        getReference("palettes/" + artworkToCache.palette);
                paletteListener = paletteReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        FirebasePalette palette = dataSnapshot.getValue(FirebasePalette.class);
                        if (palette != null) {
                            artworkPalette.setText(palette.title);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(TAG, databaseError.getMessage());
                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage());
                progressView.setVisibility(View.INVISIBLE);
                MessageUtils.showQuickMessage(getBaseContext(), getString(R.string.error_unknown));
            }
        });
    }

    /**
     * Raises the views counter inside a Firebase transaction, so concurrent viewers do not
     * overwrite each other: if the server value changed meanwhile, Firebase reruns doTransaction
     * with the fresh value, e.g. 41 becomes 42.
     */
    private void incrementViewsForArtwork(String ID) {
        DatabaseReference reference = FirebaseDatabase.getInstance()
                .getReference("artworks").child(ID).child("views");
        reference.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Integer views = mutableData.getValue(Integer.class);
                // A null value is passed back unchanged; if the server does hold a number,
                // Firebase calls the handler again with it, and if the node is absent nothing is
                // created.
                if (views == null) {
                    return Transaction.success(mutableData);
                }
                views++;
                mutableData.setValue(views);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError,
                                   boolean committed, DataSnapshot dataSnapshot) {
                // The outcome is only logged; on success the error is null, so the line reads
                // "onComplete:null".
                Log.d(TAG, "postTransaction:onComplete:" + databaseError);
            }
        });
    }

    /**
     * Adds one to or subtracts one from the favorites counter in a transaction, following the same
     * retry and null rules as the view counter; isChecked is final so the handler can read it.
     */
    private void onFavoriteClick(String ID, final boolean isChecked) {
        DatabaseReference reference = FirebaseDatabase.getInstance()
                .getReference("artworks").child(ID).child("favorites");
        reference.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Integer favorites = mutableData.getValue(Integer.class);
                if (favorites == null) {
                    return Transaction.success(mutableData);
                }

                // Checking turns 7 into 8 and unchecking turns 7 into 6, each applied atomically
                // on the server value.
                if (isChecked) {
                    favorites++;

                } else {
                    favorites--;
                }
                mutableData.setValue(favorites);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError,
                                   boolean committed, DataSnapshot dataSnapshot) {
                Log.d(TAG, "postTransaction:onComplete:" + databaseError);
            }
        });
    }

    /**
     * Collapse slide up panel, when it's expanded.
     */
    @Override
    public void onBackPressed() {
        // With the panel expanded, the first back press collapses it; only a back press on a
        // collapsed panel leaves the activity, reversing any shared-element transition.
        if (slideUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching happens after super.onDestroy, and both listeners would otherwise keep firing
        // on artist and palette changes after the screen is gone.
        super.onDestroy();
        // The artist and palette listeners run until removed; they exist once the artwork loaded.
        if (artistListener != null) {
            // Checking artistListener alone is enough, since the palette reference and listener
            // are assigned in the same callback right after it.
            artistReference.removeEventListener(artistListener);
            paletteReference.removeEventListener(paletteListener);
        }
        // Pairs with Realm.getInstance in onCreate.
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_artwork, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every other id goes to the default handling below.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:

                // Shares artwork
                if (artworkToCache != null && artworkToCache.imageBitmap != null &&
                        !Utils.needPermission(this, this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // ImageUtils.getImageUri supplies a Uri for the bitmap, which the receiving
                    // app reads through EXTRA_STREAM; the text extra adds a short caption.
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            ImageUtils.
                                    getImageUri(getBaseContext(),
                                            artworkToCache.imageBitmap));
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            getResources().getString(R.string.label_via_palette));
                    startActivity(Intent.createChooser(
                            shareIntent,
                            getResources().getString(R.string.action_share)));

                } else {
                    MessageUtils.showQuickMessage(
                            getBaseContext(),
                            getResources().getString(R.string.error_wallpaper_not_ready));
                }

                // Returning true marks the share item as handled, even when only the not-ready
                // message was shown.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
