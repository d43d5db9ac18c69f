/*
 * Displays one artwork passed in through newInstance: its title and description, a preview image
 * scaled to its view, a favorite toggle backed by a local store queried through DatabaseUtils, and
 * the artist's name and picture read live from artists/<artistID>. Every button only forwards its
 * click to the host, which must implement
 * ArtworkTriangleFragment.OnArtworkFragmentInteractionListener. The lifecycle sets the order:
 * onAttach stores the host, onCreate reads the arguments and builds the database reference,
 * onCreateView registers the artist listener that onDestroyView removes, and onDetach drops the
 * host so that later clicks are ignored.
 */
package com.rennorex.palette30.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.mobiwise.library.ProgressLayout;

import com.rennorex.palette30.R;
import com.rennorex.palette30.models.FirebaseArtist;
import com.rennorex.palette30.models.FirebaseArtwork;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.utils.DatabaseUtils;
import com.rennorex.palette30.utils.ImageUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class ArtworkCurvyFragment extends Fragment {

    private static final String TAG = "ArtworkCurvyFragment";

    // the fragment initialization parameters
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESC = "description";
    private static final String EXTRA_PREVIEW_URL = "previewUrl";
    private static final String EXTRA_ORIGINAL_URL = "originalUrl";
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_ARTIST_ID = "artistID";

    private DatabaseReference databaseReference;
    private ValueEventListener artistListener;

    private String title;
    private String desc;
    private String previewUrl;
    private String originalUrl;
    private String key;
    private String artistID;

    private Context context;

    private static final String EXTRA_REVERSE = "triangle";
    /**
     * Selects which divider drawable onCreateView shows over the artwork.
     */
    private boolean reverse;

    /**
     * Host callbacks, set in onAttach and cleared in onDetach; every forwarding method checks this
     * for null.
     */
    private ArtworkTriangleFragment.OnArtworkFragmentInteractionListener mListener;

    public ArtworkCurvyFragment() {
        // Required empty public constructor
    }

    /**
     * Copies the artwork fields into the argument bundle, so they come back from the arguments
     * when the system recreates the fragment. preview feeds the displayed image, and image becomes
     * the URL handed on for set-as and favorites.
     */
    public static ArtworkCurvyFragment newInstance(FirebaseArtwork artwork, boolean reverse) {
        ArtworkCurvyFragment fragment = new ArtworkCurvyFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY, artwork.key);
        args.putString(EXTRA_TITLE, artwork.title);
        args.putString(EXTRA_DESC, artwork.description);
        args.putString(EXTRA_PREVIEW_URL, artwork.preview);
        args.putString(EXTRA_ORIGINAL_URL, artwork.image);
        args.putString(EXTRA_ARTIST_ID, artwork.artist);
        args.putBoolean(EXTRA_REVERSE, reverse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the image loads, favorite checks and database callbacks later in the view
        // lifecycle.
        context = getActivity();
        // Arguments are required: databaseReference is built only here, and onCreateView and
        // onDestroyView use it without a check.
        if (getArguments() != null) {
            key = getArguments().getString(EXTRA_KEY);
            title = getArguments().getString(EXTRA_TITLE);
            desc = getArguments().getString(EXTRA_DESC);
            previewUrl = getArguments().getString(EXTRA_PREVIEW_URL);
            originalUrl = getArguments().getString(EXTRA_ORIGINAL_URL);
            artistID = getArguments().getString(EXTRA_ARTIST_ID);
            reverse = getArguments().getBoolean(EXTRA_REVERSE);
            // Points at this artwork's artist under the artists node; onCreateView listens on it.
            databaseReference = FirebaseDatabase.getInstance().getReference("artists").child(artistID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_artwork_curvy, container, false);

        TextView artworkTitle = (TextView) view.findViewById(R.id.artwork_title);
        TextView artworkDesc = (TextView) view.findViewById(R.id.artwork_description);
        Button viewButton = (Button) view.findViewById(R.id.view_button);
        Button setAsButton = (Button) view.findViewById(R.id.setas_button);
        ImageView favoriteButton = (ImageView) view.findViewById(R.id.favorite_button);
        View artistButton = view.findViewById(R.id.artist_layout);

        final ImageView artworkImage = (ImageView) view.findViewById(R.id.artwork_imageview);
        final TextView artistName = (TextView) view.findViewById(R.id.artist_name);
        final ImageView artistImage = (ImageView) view.findViewById(R.id.artist_imageview);

        final View artworkLoadingProgress = view.findViewById(R.id.progress_view);
        final ProgressLayout setAsProgress = (ProgressLayout) view.findViewById(R.id.progress_layout);

        ImageView curves = (ImageView) view.findViewById(R.id.curves);
        // The null check allows a layout without the curves view.
        if (curves != null) {
            curves.setImageResource(reverse ? R.drawable.divider_otherside : R.drawable.divider);
        }

        artworkTitle.setText(title);
        artworkDesc.setText(desc);

        // The icon shows whether the local store already holds a record whose objectId is this
        // artwork's key.
        if (DatabaseUtils.exist(context, RealmArtwork.class, "objectId", key)) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_24dp);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_not_favorite_24dp);
        }

        // Loads the preview, not the original, as a bitmap in the background; the callback gets
        // either an exception or the bitmap.
        Ion.with(context)
                .load(previewUrl)
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, final Bitmap result) {
                        if (e == null) {
                            // Posting to the image view runs the resize on the UI thread after
                            // work already queued there, such as a pending layout, so the measured
                            // size is more likely known.
                            artworkImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    int width = artworkImage.getWidth();
                                    int height = artworkImage.getHeight();
                                    // An unmeasured view reports 0, and then ImageUtils resizes
                                    // the bitmap to a fixed 800 by 1377 instead of the view's
                                    // size.
                                    if (width == 0 || height == 0) {
                                        width = 800;
                                        height = 1377;
                                    }
                                    Bitmap bitmap = ImageUtils.getResizedBitmap(result, width, height);
                                    artworkLoadingProgress.setVisibility(View.GONE);
                                    artworkImage.setImageBitmap(bitmap);
                                }
                            });
                        } else {
                            // A failed preview load is logged and the progress view hidden.
                            artworkLoadingProgress.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                });

        // Fires once with the current artist data and again each time the artist node changes,
        // until onDestroyView removes it. A missing artist node changes nothing.
        artistListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FirebaseArtist artist = dataSnapshot.getValue(FirebaseArtist.class);
                if (artist == null) {
                    return;
                }
                artistName.setText(artist.fullName);

                // Sets a placeholder from the gender code: M and F pick their avatars, any other
                // value picks the generic artist image, and a null gender leaves the layout's
                // image.
                if (artist.gender != null) {
                    if (artist.gender.equals("M")) {
                        artistImage.setImageResource(R.drawable.avatar_man);
                    } else if (artist.gender.equals("F")) {
                        artistImage.setImageResource(R.drawable.avatar_woman);
                    } else {
                        artistImage.setImageResource(R.drawable.artist_image);
                    }
                }

                // The profile picture replaces the placeholder only if it loads; on failure the
                // placeholder stays and the error is printed.
                if (artistImage != null) {
                    Ion.with(context)
                            .load(artist.profilePicture)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    if (e == null) {
                                        artistImage.setImageBitmap(result);
                                    } else {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View hands the host the artwork key and the preview URL.
                onViewButtonClicked(v, key, previewUrl);
            }
        });

        setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set-as hands the host the original URL, not the preview, together with this
                // card's progress layout.
                onSetAsButtonClicked(v, originalUrl, setAsProgress);
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the saved state before the click decides whether to add or remove
                onFavoriteButtonClicked(v,
                        key,
                        title,
                        originalUrl,
                        artistID,
                        !DatabaseUtils.exist(context, RealmArtwork.class, "objectId", key));
                // Re-reads the store after the host has handled the click, so the icon shows what
                // was actually stored rather than what was requested.
                if (DatabaseUtils.exist(context, RealmArtwork.class, "objectId", key)) {
                    ((ImageView) v).setImageResource(R.drawable.ic_favorite_24dp);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.ic_not_favorite_24dp);
                }
            }
        });

        artistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the artist image view, not the clicked layout, on to the host.
                onArtistClicked(artistImage, artistID);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops artist updates from reaching the views of the destroyed layout; the next
        // onCreateView registers the listener again.
        databaseReference.removeEventListener(artistListener);
    }

    /**
     * Like the three forwarding methods below, this drops the click when no host is attached.
     */
    private void onViewButtonClicked(View v, String objectId, String previewUrl) {
        if (mListener != null) {
            mListener.onViewButtonClicked(v, objectId, previewUrl);
        }
    }

    private void onSetAsButtonClicked(View v, String originalUrl, @Nullable  ProgressLayout progressLayout) {
        if (mListener != null) {
            mListener.onSetAsButtonClicked(v, originalUrl, progressLayout);
        }
    }

    private void onFavoriteButtonClicked(View v, String objectId, String title, String originalUrl, String artistID, boolean shouldAdd) {
        if (mListener != null) {
            mListener.onFavoriteButtonClicked(v, objectId, title, originalUrl, artistID, shouldAdd);
        }
    }

    private void onArtistClicked(View v, String artistID) {
        if (mListener != null) {
            mListener.onArtistClicked(v, artistID);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException at attach time when the host does not implement the callback
        // interface.
        if (context instanceof ArtworkTriangleFragment.OnArtworkFragmentInteractionListener) {
            mListener = (ArtworkTriangleFragment.OnArtworkFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnArtworkFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
