/*
 * Fills an artwork card. Title, favorite count and preview image come straight from the
 * FirebaseArtwork. The artist's name and avatar need a one-time read of the artists/<key> node in
 * the Firebase Realtime Database, followed by an avatar download. Both finish asynchronously, so
 * bindArtwork stores the artist key in boundArtist, and both callbacks check it before touching
 * views; this keeps a recycled card from showing another row's artist. Only taps on the artwork
 * image go to the listener set at the end of each bind.
 */
package com.rennorex.palette30.views.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.models.FirebaseArtist;
import com.rennorex.palette30.models.FirebaseArtwork;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class ArtworkViewV2Holder extends RecyclerView.ViewHolder {

    public interface OnArtworkClickListener {
        void onArtworkClickListener(View v, int position);
    }

    public ImageView artworkImage;
    public ImageView artistImage;
    public TextView artistName;
    public TextView artworkTitle;
    public TextView favoriteCount;
    private OnArtworkClickListener listener;
    /**
     * Artist key from the most recent bindArtwork. When it is null or empty, no callback is
     * started, so the callbacks always compare against a non-null key.
     */
    private String boundArtist;

    public ArtworkViewV2Holder(View itemView) {
        super(itemView);

        listener = null;

        artworkImage = (ImageView)itemView.findViewById(R.id.artwork_imageview);
        artistImage = (ImageView)itemView.findViewById(R.id.artist_imageview);
        artistName = (TextView)itemView.findViewById(R.id.artist_name);
        artworkTitle = (TextView)itemView.findViewById(R.id.artwork_title);
        favoriteCount = (TextView)itemView.findViewById(R.id.favorite_count);

        // Only the artwork image is clickable; the artist avatar and the text views do not report
        // taps.
        artworkImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener != null) {

                    listener.onArtworkClickListener(v, getAdapterPosition());
                }
            }
        });

    }

    public void bindArtwork(final Context context, FirebaseArtwork model, OnArtworkClickListener listener) {

        // Callbacks for an artist this row no longer shows are dropped.
        final String artistKey = model.artist;
        boundArtist = artistKey;

        artworkTitle.setText(model.title);
        // Concatenating with an empty string turns the count into text, so 12 becomes "12";
        // setText with an int argument would treat it as a string resource id.
        favoriteCount.setText(model.favorites + "");

        // This load targets the ImageView directly rather than a callback, so no boundArtist check
        // applies to it.
        Ion.with(context)
                .load(model.preview)
                .intoImageView(artworkImage);

        // A null or empty key skips the database read and shows the blank artist state in the else
        // branch.
        if(model.artist != null && !model.artist.isEmpty()){

            // get artist info
            DatabaseReference artistRef = FirebaseDatabase.getInstance().getReference("artists/" + model.artist);
            // addListenerForSingleValueEvent reads the node once and then detaches, so later edits
            // to the artist do not update this card.
            artistRef.addListenerForSingleValueEvent(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            FirebaseArtist artist = dataSnapshot.getValue(FirebaseArtist.class);

                            // Example: a card bound to key a1 is recycled and rebound to b2 before
                            // the read returns. The result for a1 then finds boundArtist equal to
                            // b2 and is discarded.
                            if (!artistKey.equals(boundArtist)) {
                                return;
                            }
                            // An artist key with no record shows like a missing key.
                            if (artist == null) {
                                artistName.setText("");
                                artistImage.setImageResource(R.drawable.artist_white_image);
                                return;
                            }

                            artistName.setText(artist.fullName);

                            if(artist.gender != null) {

                                if(artist.gender.equals("M")) {
                                    artistImage.setImageResource(R.drawable.avatar_man);
                                } else if(artist.gender.equals("F")) {
                                    artistImage.setImageResource(R.drawable.avatar_woman);
                                } else {
                                    artistImage.setImageResource(R.drawable.artist_image);
                                }
                            }

                            if(artistImage != null) {

                                // The gender avatar set above shows until this bitmap arrives, and
                                // stays if the download fails.
                                Ion.with(context)
                                        .load(artist.profilePicture)
                                        .asBitmap()
                                        .setCallback(new FutureCallback<Bitmap>() {
                                            @Override
                                            public void onCompleted(Exception e, Bitmap result) {

                                                if (e == null) {
                                                    // The key is checked again because the card may be
                                                    // rebound during the download as well as during the
                                                    // database read.
                                                    if (artistKey.equals(boundArtist)) {
                                                        artistImage.setImageBitmap(result);
                                                    }
                                                } else {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled read leaves the artist name and avatar as they were and
                            // only writes a debug log.
                            Log.d("Artwork", "Artist couldn't be found : " + databaseError.getDetails());
                        }
                    }
            );

        } else {

            artistName.setText("");
            artistImage.setImageResource(R.drawable.artist_white_image);
        }

        // The listener is replaced on every bind, so a recycled card never reports taps to a
        // listener from an earlier row.
        setOnClickListener(listener);
    }

    public void setOnClickListener(OnArtworkClickListener listener) {
        this.listener = listener;
    }
}
