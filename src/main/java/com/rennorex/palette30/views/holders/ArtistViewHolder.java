/*
 * Binds one artist's name, location and avatar to a list row and passes taps on the whole row to a
 * listener that bindArtist installs. The avatar starts as a default drawable chosen from the
 * artist's gender. When the artist has a picture URL, Ion loads a bitmap in the background to
 * replace it. boundPicture holds the URL from the latest bind, so a late load meant for a reused
 * row is ignored.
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
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Represents the view holder for artists list
 */

public class ArtistViewHolder extends RecyclerView.ViewHolder {

    public ImageView artistImage;
    public TextView artistName;
    public TextView artistLocation;
    public TextView artistArtworks;
    /**
     * Null until bindArtist or setOnArtistClickListener sets it; taps before that are ignored.
     */
    private OnArtistClickListener onArtistClickListener;
    private String boundPicture;

    public interface OnArtistClickListener{
        void onArtistClickListener(View view, int position);
    }

    public ArtistViewHolder(View itemView) {
        super(itemView);
        artistImage = (ImageView) itemView.findViewById(R.id.artist_imageview);
        artistName = (TextView) itemView.findViewById(R.id.artist_name);
        artistLocation = (TextView) itemView.findViewById(R.id.artist_location);
        onArtistClickListener = null;
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (onArtistClickListener != null) {
                    // getAdapterPosition gives the row's current place in the adapter, which can
                    // be RecyclerView.NO_POSITION while the item is being removed or a layout is
                    // pending.
                    onArtistClickListener.onArtistClickListener(v, getAdapterPosition());
                }
            }
        });
    }

    public void bindArtist(final Context mContext, FirebaseArtist artist, OnArtistClickListener listener) {

        artistName.setText(artist.fullName);
        artistLocation.setText(artist.location);
        setOnArtistClickListener(listener);

        // A null gender or "M" gives the man avatar, "F" gives the woman avatar, and any other
        // value gives the generic artist image.
        int defaultImg = R.drawable.avatar_man;

        if(artist.gender != null) {
            defaultImg = artist.gender.equals("M") ? R.drawable.avatar_man : (artist.gender.equals("F") ? R.drawable.avatar_woman : R.drawable.artist_image);
        }

        // Without a picture URL no request is made and the default avatar is shown at once. A
        // picture that arrives after the row is rebound to another one is dropped.
        final String picture = artist.profilePicture;
        boundPicture = picture;
        if (artist.profilePicture == null) {

            artistImage.setImageResource(defaultImg);
        } else {

            Ion.with(mContext)
                    .load(artist.profilePicture)
                    .withBitmap()
                    .placeholder(defaultImg)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {

                        @Override
                        public void onCompleted(Exception e, Bitmap result) {

                            if(e == null) {
                                // If the row was rebound to an artist with the same URL, the
                                // bitmap is still applied, since it is the same picture.
                                if (picture.equals(boundPicture)) {
                                    artistImage.setImageBitmap(result);
                                }
                            } else {

                                // On a failed load only a debug log is written and no bitmap is
                                // set.
                                Log.d("ArtistViewHolder", e.toString());
                            }

                        }
                    });
        }

    }

    public void setOnArtistClickListener(OnArtistClickListener listener) {
        this.onArtistClickListener = listener;
    }

}
