/*
 * Recycler adapter that shows artworks as cards. On each bind the holder gets a click listener
 * that opens ArtworkActivity for the tapped artwork, passing its key and preview URL as extras.
 * The list and context come from the constructor and are read again on every bind and click.
 */
package com.rennorex.palette30.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennorex.palette30.R;
import com.rennorex.palette30.activities.ArtworkActivity;
import com.rennorex.palette30.models.FirebaseArtwork;
import com.rennorex.palette30.views.holders.ArtworkViewV2Holder;

import java.util.ArrayList;

import static com.rennorex.palette30.utils.Constants.ARTWORK_PREVIEW_URL;
import static com.rennorex.palette30.utils.Constants.CHOSEN_ARTWORK_ID;

public class ArtworksRecyclerAdapter  extends RecyclerView.Adapter<ArtworkViewV2Holder> {

    private ArrayList<FirebaseArtwork> artworks;
    private Context mContext;


    public ArtworksRecyclerAdapter(Context mContext, ArrayList<FirebaseArtwork> artworks) {
        this.mContext = mContext;
        this.artworks = artworks;
    }

    @Override
    public ArtworkViewV2Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent so layout params are resolved, but with attachToRoot false,
        // because RecyclerView adds the item view itself.
        View view  = LayoutInflater.from(mContext).inflate(R.layout.custom_artwork_card_v2, parent, false);
        return new ArtworkViewV2Holder(view);
    }

    @Override
    public void onBindViewHolder(ArtworkViewV2Holder viewHolder, int position) {
        // A new anonymous listener is made on each bind. Its own position parameter, supplied by
        // the holder at click time, shadows the bind-time position, and that parameter is the
        // index used to look up the artwork.
        viewHolder.bindArtwork(mContext, artworks.get(position), new ArtworkViewV2Holder.OnArtworkClickListener() {
            @Override
            public void onArtworkClickListener(View v, int position) {
                Intent intent = new Intent(mContext, ArtworkActivity.class);
                intent.putExtra(CHOSEN_ARTWORK_ID, artworks.get(position).key);
                intent.putExtra(ARTWORK_PREVIEW_URL, artworks.get(position).preview);
                // startActivity from a context that is not an Activity throws unless
                // FLAG_ACTIVITY_NEW_TASK is set, so the flag lets any context be passed in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artworks.size();
    }
}
