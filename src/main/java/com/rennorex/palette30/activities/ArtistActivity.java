/*
 * Shows one artist, chosen by the artistObjectId extra: a collapsing toolbar titled with the
 * artist's name, a profile image, social link buttons and a list of that artist's artworks. Two
 * Firebase Realtime Database reads drive it. A continuing listener on the artist's node under
 * artists rebinds the header each time the node changes. A single query on artworks, filtered by
 * the artist child, fills the list shared with ArtworksRecyclerAdapter. The artist listener is
 * stored so onDestroy can remove it, and the artworks query is sent only when a connection is
 * reported.
 */
package com.rennorex.palette30.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.models.FirebaseArtist;
import com.rennorex.palette30.models.FirebaseArtwork;
import com.rennorex.palette30.utils.ConnectionUtils;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.utils.SocialUtils;
import com.rennorex.palette30.views.adapters.ArtworksRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class ArtistActivity extends AppCompatActivity {
    private static final String TAG = "ArtistActivity";
    /**
     * Intent extra key; the launching intent must carry it, since onCreate reads it from
     * getExtras() with no check.
     */
    private static final String ARTIST_OBJECT_ID = "artistObjectId";
    private String artistObjectId;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout toolbarLayout;
    /**
     * Newest artist from the listener; null until the first non-null snapshot arrives, and read
     * again by the header buttons each time they are clicked.
     */
    private FirebaseArtist artist;
    /**
     * The same list instance the adapter shows; getArtworks appends to it and then notifies the
     * adapter.
     */
    private ArrayList<FirebaseArtwork> artworks;
    private ArtworksRecyclerAdapter adapter;
    private View progressLayout;
    private TextView progressText;
    private ImageView artistProfileImage;
    private ImageView artistBehance;
    private ImageView artistFacebook;
    private ImageView artistLink;
    private DatabaseReference artistReference;
    private DatabaseReference artworksReference;
    /**
     * Stored so onDestroy can detach exactly the listener registered in getArtist.
     */
    private ValueEventListener artistListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        artistObjectId = getIntent().getExtras().getString(ARTIST_OBJECT_ID);
        artistReference = FirebaseDatabase.getInstance().getReference("artists");
        artworksReference = FirebaseDatabase.getInstance().getReference("artworks");

        progressLayout = findViewById(R.id.palettes_progress);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressText.setText(getResources().getString(R.string.loading_artworks));
        artistProfileImage = (ImageView) findViewById(R.id.artist_imageview);
        artistBehance = (ImageView) findViewById(R.id.artist_behance);
        artistFacebook = (ImageView) findViewById(R.id.artist_facebook);
        artistLink = (ImageView) findViewById(R.id.artist_link);
        getArtist(artistObjectId);

        recyclerView = (RecyclerView) findViewById(R.id.artworkList);
        assert recyclerView != null;
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager recyclerLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerLinearLayoutManager);
        artworks = new ArrayList<>();
        adapter = new ArtworksRecyclerAdapter(this, artworks);
        recyclerView.setAdapter(adapter);
        // Called only after artworks and adapter exist, because the query callback appends to the
        // list and notifies the adapter.
        getArtworks(artistObjectId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Respond to the action bar's Up button
            case android.R.id.home:
                // Finishing through supportFinishAfterTransition lets any exit transition play;
                // Back does the same below.
                supportFinishAfterTransition();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The artist listener keeps running until it is removed.
        artistReference.child(artistObjectId).removeEventListener(artistListener);
    }

    /**
     * Reads once the artworks whose artist child equals artistID. When offline, only an error
     * message is shown, the query is never sent and the progress view stays as it was.
     */
    private void getArtworks(String artistID) {
        if (ConnectionUtils.isConnected(this)) {
            artworksReference.orderByChild("artist").equalTo(artistID).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        FirebaseArtwork artwork = snapshot.getValue(FirebaseArtwork.class);
                        // getValue fills only the stored child fields, so the node's key is copied
                        // into the artwork by hand.
                        artwork.key = snapshot.getKey();
                        artworks.add(artwork);
                    }
                    // Progress hides after the first result even when no artwork matched, which
                    // leaves the list empty.
                    if (progressLayout.getVisibility() == View.VISIBLE) {
                        progressLayout.setVisibility(View.INVISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a cancelled read the progress view is hidden and a generic error shown,
                    // and the list keeps what it had.
                    progressLayout.setVisibility(View.INVISIBLE);
                    MessageUtils.showQuickMessage(getBaseContext(), getString(R.string.error_unknown));
                }

            });
        } else {
            MessageUtils.showQuickMessage(this, getResources().getString(R.string.error_connection_unavailable));
        }
    }

    private void getArtist(String objectId) {
        // This is a continuing listener, not a single read, removed in onDestroy. Every change to
        // the artist node reassigns artist and reruns initArtistView; a missing node changes
        // nothing.
        artistListener = artistReference.child(objectId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FirebaseArtist value = dataSnapshot.getValue(FirebaseArtist.class);
                if (value != null) {
                    artist = value;
                    initArtistView();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Runs on every artist update, so the title, image and click listeners are all set again each
     * time.
     */
    private void initArtistView() {

        toolbarLayout.setTitle(artist.fullName);

        // Fallback avatar: "M" gives avatar_man, "F" gives avatar_woman, any other non-null value
        // gives artist_image, and a null gender also gives avatar_man.
        int drawable;
        if (artist.gender != null) {
            if (artist.gender.equals("M")) {
                drawable = R.drawable.avatar_man;
            } else {
                if (artist.gender.equals("F")) {
                    drawable = R.drawable.avatar_woman;
                } else {
                    drawable = R.drawable.artist_image;
                }
            }
        } else {
            drawable = R.drawable.avatar_man;
        }

        // With no profilePicture URL the fallback avatar is set directly; otherwise Ion shows it
        // as the placeholder while the bitmap loads.
        if (artist.profilePicture == null) {
            artistProfileImage.setImageResource(drawable);
        } else {
            Ion.with(this).load(artist.profilePicture).withBitmap().placeholder(drawable).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    if (e == null) {
                        artistProfileImage.setImageBitmap(result);
                    } else {
                        // On a load error only a debug log is written, and the placeholder stays
                        // shown.
                        Log.d("ArtistViewHolder", e.toString());
                    }
                }
            });
        }

        artistBehance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = artist.behance;
                // The Behance URL opens only when SocialUtils.fromBehance accepts it; otherwise
                // the click does nothing.
                if (SocialUtils.fromBehance(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        artistFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = artist.facebook;
                // A null Facebook link makes the click do nothing; the personal link below follows
                // the same rule.
                if (url != null) {
                    startActivity(SocialUtils.getFBIntent(getBaseContext(), url));
                }
            }
        });

        artistLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = artist.link;
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }

}
