/*
 * Displays one artwork's title, description and preview image along with its artist's name and
 * picture, and hands every button action to the hosting activity. Values travel from either
 * newInstance overload through the arguments Bundle into fields in onCreate, which also builds a
 * reference to the artist's node under "artists". onCreateView binds those fields to the layout,
 * loads the preview with Ion and attaches a value listener to that reference, which onDestroyView
 * removes. The host must implement OnArtworkFragmentInteractionListener, checked in
 * onAttach(Context); the private click helpers forward only while mListener is set, which onDetach
 * clears.
 */
package com.rennorex.palette30.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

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

public class ArtworkTriangleFragment extends Fragment {
    private static final String TAG = "ArtworkTriangleFragment";

    /**
     * Argument keys written by both newInstance overloads and read back in onCreate; a key changed
     * in one place must be changed in the other.
     */
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESC = "description";
    private static final String EXTRA_ARTIST_ID = "artistID";
    private static final String EXTRA_PREVIEW_URL = "previewUrl";
    private static final String EXTRA_ORIGINAL_URL = "originalUrl";
    private static final String EXTRA_REVERSE = "triangle";

    private Context context;
    private DatabaseReference databaseReference;
    private ValueEventListener artistListener;

    private OnArtworkFragmentInteractionListener mListener;

    /**
     * Filled from the arguments in onCreate; the click listeners built in onCreateView read these
     * fields when a button is pressed.
     */
    private String key, title, desc, previewUrl, originalUrl, artistID;
    /**
     * Chooses the triangle_reverse drawable instead of triangle for the triangle view in
     * onCreateView.
     */
    private boolean reverse;

    /**
     * Values go into the arguments Bundle rather than a constructor, because the framework
     * restores a recreated fragment with its arguments through the empty constructor below.
     */
    public static ArtworkTriangleFragment newInstance(String key, String title, String desc,
                                                      String previewUrl, String originalUrl,
                                                      String artistID, boolean reverse) {
        ArtworkTriangleFragment f = new ArtworkTriangleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY, key);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_DESC, desc);
        bundle.putString(EXTRA_PREVIEW_URL, previewUrl);
        bundle.putString(EXTRA_ORIGINAL_URL, originalUrl);
        bundle.putString(EXTRA_ARTIST_ID, artistID);
        bundle.putBoolean(EXTRA_REVERSE, reverse);

        f.setArguments(bundle);
        return f;
    }

    /**
     * Field mapping: preview becomes previewUrl, image becomes originalUrl and artist becomes
     * artistID.
     */
    public static ArtworkTriangleFragment newInstance(FirebaseArtwork artwork, boolean reverse) {
        ArtworkTriangleFragment f = new ArtworkTriangleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY, artwork.key);
        bundle.putString(EXTRA_TITLE, artwork.title);
        bundle.putString(EXTRA_DESC, artwork.description);
        bundle.putString(EXTRA_PREVIEW_URL, artwork.preview);
        bundle.putString(EXTRA_ORIGINAL_URL, artwork.image);
        bundle.putString(EXTRA_ARTIST_ID, artwork.artist);
        bundle.putBoolean(EXTRA_REVERSE, reverse);

        f.setArguments(bundle);
        return f;
    }

    public ArtworkTriangleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, used later as the context for the Ion downloads and the local
        // favorite lookup.
        context = getActivity();

        // The fields and databaseReference are set only when arguments exist, as they do for a
        // fragment made by newInstance.
        if (getArguments() != null) {
            key = getArguments().getString(EXTRA_KEY);
            title = getArguments().getString(EXTRA_TITLE);
            desc = getArguments().getString(EXTRA_DESC);
            previewUrl = getArguments().getString(EXTRA_PREVIEW_URL);
            originalUrl = getArguments().getString(EXTRA_ORIGINAL_URL);
            artistID = getArguments().getString(EXTRA_ARTIST_ID);
            reverse = getArguments().getBoolean(EXTRA_REVERSE);

            // Points at artists/<artistID>; onCreateView listens here for the artist's name and
            // picture.
            databaseReference = FirebaseDatabase.getInstance()
                    .getReference("artists").child(artistID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_artwork_triangle, container, false);

        TextView titleView = view.findViewById(R.id.artwork_title);
        TextView descView = view.findViewById(R.id.artwork_description);
        Button viewButton = view.findViewById(R.id.view_button);
        Button setAsButton = view.findViewById(R.id.setas_button);
        ToggleButton favoriteButton = view.findViewById(R.id.favorite_button);
        View artistButton = view.findViewById(R.id.artist_layout);
        final ImageView artworkImage = view.findViewById(R.id.artwork_imageview);
        final TextView artistName = view.findViewById(R.id.artist_name);
        final ImageView artistImage = view.findViewById(R.id.artist_imageview);
        final View artworkLoadingProgress = view.findViewById(R.id.progress_view);
        final ProgressLayout setAsProgress = view.findViewById(R.id.progress_layout);

        View triangleLayout = view.findViewById(R.id.triangle_layout);

        // The layout may lack a triangle view, hence the null check; its orientation follows
        // reverse.
        View triangle = view.findViewById(R.id.triangle);
        if (triangle != null) {
            triangle.setBackgroundResource(reverse ? R.drawable.triangle_reverse : R.drawable.triangle);
        }

        titleView.setText(title);
        descView.setText(desc);

        // Checks whether a RealmArtwork with objectId equal to key exists locally. This runs
        // before the change listener is attached further down, so setting the initial state does
        // not report a toggle to the host.
        if (DatabaseUtils.exist(context, RealmArtwork.class, "objectId", key)) {
            favoriteButton.setChecked(true);
        } else {
            favoriteButton.setChecked(false);
        }

        // Fetches the preview as a Bitmap rather than straight into the view, so it can be resized
        // to the view's size first.
        Ion.with(context)
                .load(previewUrl)
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, final Bitmap result) {
                    if (e == null) {
                        // Posting queues the work on the UI thread behind layout work already
                        // queued, so the view's size can be read; it can still be zero if the view
                        // has not been laid out.
                        artworkImage.post(new Runnable() {
                            @Override
                            public void run() {
                                int newWidth = artworkImage.getWidth();
                                int newHeight = artworkImage.getHeight();

                                // If either side is zero both are replaced: a view measured 720 by
                                // 0 gets an 800 by 1377 target, dropping the measured width too.
                                if (newWidth == 0 || newHeight == 0) {
                                    // TODO: remove hard coded
                                    // TODO: use a better approach
                                    newWidth = 800;
                                    newHeight = 1377;
                                }

                                // The target size is the view's measured size, e.g. a 1080 by 1600
                                // view asks ImageUtils.getResizedBitmap for a 1080 by 1600 bitmap.
                                Bitmap resized = ImageUtils.getResizedBitmap(result, newWidth, newHeight);

                                // The spinner is hidden here on success, and below on a load error.
                                artworkLoadingProgress.setVisibility(View.GONE);
                                artworkImage.setImageBitmap(resized);
                            }
                        });
                    } else {
                        // On a failed download the image view keeps whatever it showed before.
                        artworkLoadingProgress.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            });

        // A persistent listener, removed in onDestroyView: this runs for the first value and again
        // on every later change to the artist node, resetting the name and images each time. A
        // missing artist node changes nothing.
        artistListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FirebaseArtist artist = dataSnapshot.getValue(FirebaseArtist.class);
                if (artist == null) {
                    return;
                }
                artistName.setText(artist.fullName);

                // picture by gender
                if (artist.gender != null) {
                    if (artist.gender.equals("M")) {
                        artistImage.setImageResource(R.drawable.avatar_man);
                    } else if (artist.gender.equals("F")) {
                        artistImage.setImageResource(R.drawable.avatar_woman);
                    } else {
                        artistImage.setImageResource(R.drawable.artist_image);
                    }
                }

                // The gender placeholder stays until the profilePicture bitmap arrives and
                // replaces it; after a failed download the placeholder remains.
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

        // Each listener reads the fields at click time and goes through a private helper that
        // checks mListener first.
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClicked(v, key, previewUrl);
            }
        });

        setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetAsButtonClicked(v, originalUrl, setAsProgress);
            }
        });

        // Fires on every change of the checked state, including programmatic setChecked calls made
        // after this point, passing the new state as favorite.
        favoriteButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onFavoriteButtonClicked(buttonView, key, title, originalUrl, artistID, isChecked);
            }
        });

        artistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes artistImage, not the tapped artist layout, as the view.
                onArtistClicked(artistImage, artistID);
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

        // A host without the interface fails here at attach time instead of on the first click.
        if (context instanceof OnArtworkFragmentInteractionListener) {
            mListener = (OnArtworkFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnArtworkFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the helper methods below do nothing, so late clicks do not reach a detached
        // activity.
        mListener = null;
    }

    /**
     * Each helper forwards to the host only while mListener is set between onAttach and onDetach.
     */
    private void onViewButtonClicked(View v, String backgroundKey, String backgroundUrl) {
        if (mListener != null) {
            mListener.onViewButtonClicked(v, backgroundKey, backgroundUrl);
        }
    }

    private void onSetAsButtonClicked(View v,
                                      String backgroundUrl,
                                      @Nullable ProgressLayout progressLayout) {
        if (mListener != null) {
            mListener.onSetAsButtonClicked(v, backgroundUrl, progressLayout);
        }
    }

    private void onFavoriteButtonClicked(View v, String backgroundID,
                                         String title, String backgroundUrl,
                                         String artistID, boolean favorite) {
        if (mListener != null) {
            mListener.onFavoriteButtonClicked(v, backgroundID, title,
                    backgroundUrl, artistID, favorite);
        }
    }

    private void onArtistClicked(View v, String artistID) {
        if (mListener != null) {
            mListener.onArtistClicked(v, artistID);
        }
    }

    /**
    * This interface must be implemented by activities that contain this
    * fragment to allow an interaction in this fragment to be communicated
    * to the activity and potentially other fragments contained in that
    * activity.
    */
    public interface OnArtworkFragmentInteractionListener {
        void onViewButtonClicked(View v, String backgroundID, String backgroundURL);
        void onSetAsButtonClicked(View v, String backgroundURL, @Nullable ProgressLayout progressLayout);
        void onFavoriteButtonClicked(View v, String backgroundID, String title,
                                     String backgroundURL, String artistID, boolean favorite);
        void onArtistClicked(View v, String artistID);
    }
}
