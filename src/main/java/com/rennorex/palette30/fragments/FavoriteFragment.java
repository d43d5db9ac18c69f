/*
 * Shows one saved favorite artwork built from a RealmArtwork: its title, the full image, the
 * artist's name and picture, and a button that sets the image as the wallpaper. newInstance stores
 * the values as arguments, onCreate reads them back and builds a reference to artists/<artistID>,
 * and onCreateView loads the image and attaches a value listener there, which onDestroyView
 * removes. onAttach requires the host to implement ArtworkTriangleFragment's interaction
 * interface. getKey returns the artwork's objectId.
 */
package com.rennorex.palette30.fragments;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.models.FirebaseArtist;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.utils.ImageUtils;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.utils.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class FavoriteFragment extends Fragment {
    private final static String TAG = "FavoriteFragment";

    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_TITLE = "title";
    /**
     * Holds the artwork URL, used both to display the full image and as the wallpaper source.
     */
    private static final String EXTRA_ARTWORK_URL = "artworkURL";
    private static final String EXTRA_ARTIST_ID = "artistID";

    private Context context;
    private DatabaseReference databaseReference;
    private ValueEventListener artistListener;
    private ArtworkTriangleFragment.OnArtworkFragmentInteractionListener mListener;
    private String key, title, artworkURL, artistID;

    public static FavoriteFragment newInstance(RealmArtwork artwork) {
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY, artwork.getObjectId());
        args.putString(EXTRA_TITLE, artwork.getTitle());
        args.putString(EXTRA_ARTWORK_URL, artwork.getArtworkUrl());
        args.putString(EXTRA_ARTIST_ID, artwork.getArtistID());

        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken at creation and used later as the context for the Ion downloads and
        // ImageUtils.setAs.
        context = getContext();

        // Reads back the values newInstance stored.
        key = getArguments().getString(EXTRA_KEY);
        title = getArguments().getString(EXTRA_TITLE);
        artworkURL = getArguments().getString(EXTRA_ARTWORK_URL);
        artistID = getArguments().getString(EXTRA_ARTIST_ID);

        // Points at artists/<artistID>; onCreateView listens here for the artist's name and
        // picture.
        databaseReference = FirebaseDatabase.getInstance()
                .getReference("artists").child(artistID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        final ImageView artworkImage = view.findViewById(R.id.artwork_imageview);
        TextView artworkTitle = view.findViewById(R.id.artwork_title);
        final ImageView artistImage = view.findViewById(R.id.artist_imageview);
        final TextView artistName = view.findViewById(R.id.artist_name);
        View wallpaperButton = view.findViewById(R.id.set_as_wallpaper_button);
        final View progressView = view.findViewById(R.id.progress_view);

        artworkTitle.setText(title);

        // Ion loads straight into the image view; the callback ignores the error and hides the
        // spinner either way.
        Ion.with(context)
                .load(artworkURL)
                .intoImageView(artworkImage)
                .setCallback(new FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception e, ImageView result) {
                        progressView.setVisibility(View.INVISIBLE);
                    }
                });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts only when Utils.needPermission returns false for write
                // storage; otherwise this click does nothing further.
                if (!Utils.needPermission(getActivity(), getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    MessageUtils.showQuickSnackMessage(v, getString(R.string.wallpaper_is_downloading));
                    // Passes null for the progress layout, so no progress view is driven for this
                    // download.
                    ImageUtils.setAs(context, artworkURL, null);
                }
            }
        });

        // A persistent listener, removed in onDestroyView: it runs again on every change to the
        // artist node. A missing artist node changes nothing.
        artistListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing artist node gives null and the early return leaves the views as they
                // were.
                FirebaseArtist artist = dataSnapshot.getValue(FirebaseArtist.class);
                if (artist == null) {
                    return;
                }
                artistName.setText(artist.fullName);

                // picture by gender
                artistImage.setImageResource(drawableByGender(artist.gender));

                Ion.with(context)
                        .load(artist.profilePicture)
                        .withBitmap()
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (e == null) {
                                    artistImage.setImageBitmap(result);
                                } else {
                                    // On a failed download the error is only logged and the gender
                                    // placeholder stays.
                                    Log.d(TAG, e.toString());
                                }
                            }
                        });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is only logged; the artist views keep what they last showed.
                Log.d(TAG, databaseError.toString());
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the listener added in onCreateView so it no longer updates views of the destroyed
        // layout.
        databaseReference.removeEventListener(artistListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that lacks the interface throws immediately.
        if (context instanceof ArtworkTriangleFragment.OnArtworkFragmentInteractionListener) {
            mListener = (ArtworkTriangleFragment.OnArtworkFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnArtworkFragmentInteractionListener");
        }
    }

    /**
     * Returns the objectId read in onCreate, or null before onCreate has run.
     */
    public String getKey() {
        return this.key;
    }

    /**
     * "M" maps to avatar_man, "F" to avatar_woman, any other value to artist_image, and null to
     * avatar_man, so unlike ArtworkTriangleFragment a null gender still sets an image.
     */
    private int drawableByGender(String gender) {
        int drawable;

        if (gender != null) {
            if (gender.equals("M")) {
                drawable = R.drawable.avatar_man;
            } else if (gender.equals("F")) {
                drawable = R.drawable.avatar_woman;
            } else {
                drawable = R.drawable.artist_image;
            }
        } else {
            drawable = R.drawable.avatar_man;
        }

        return drawable;
    }

}
