/*
 * Shows the entries under the artists database node as a live list of cards, binding each through
 * ArtistViewHolder inside a FirebaseRecyclerAdapter built by getArtists. getArtists runs when the
 * view is created, and a pull-to-refresh runs it again only if no adapter exists yet, which
 * happens when an earlier attempt found no connection. Tapping a card opens ArtistActivity with
 * that entry's database key, and the adapter's listeners are released in onDestroy.
 */
package com.rennorex.palette30.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.activities.ArtistActivity;
import com.rennorex.palette30.models.FirebaseArtist;
import com.rennorex.palette30.utils.ConnectionUtils;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.views.holders.ArtistViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ArtistsFragment extends Fragment {

    /**
     * Extra key under which ArtistActivity receives the tapped artist's database key.
     */
    private static final String ARTIST_OBJECT_ID = "artistObjectId";
    private DatabaseReference databaseReference;
    private FirebaseRecyclerAdapter<FirebaseArtist, ArtistViewHolder> adapter;

    private LinearLayoutManager recyclerLinearLayoutManager;

    private RecyclerView recyclerView;

    private View progressLayout;
    private TextView progressText;

    private SwipeRefreshLayout refreshLayout;

    public ArtistsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_artists, container, false);

        databaseReference = FirebaseDatabase.getInstance().getReference("artists");

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An existing adapter already follows the node live, so a refresh only retries
                // when the first load was skipped offline; the spinner is stopped either way.
                if (adapter == null) {
                    getArtists();
                }
                refreshLayout.setRefreshing(false);
            }
        });

        progressLayout = view.findViewById(R.id.palettes_progress);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        progressText.setText(getResources().getString(R.string.loading_artists));

        recyclerView = (RecyclerView) view.findViewById(R.id.artistsList);
        // Tells the RecyclerView that adding or removing rows does not change its own size, so it
        // can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recyclerLinearLayoutManager);

        getArtists();
        return view;
    }

    private void getArtists() {
        // Without a connection no adapter is created, so a later refresh will try again.
        if (ConnectionUtils.isConnected(getContext())) {
            adapter = new FirebaseRecyclerAdapter<FirebaseArtist, ArtistViewHolder>(FirebaseArtist.class,
                    R.layout.custom_artist_card,
                    ArtistViewHolder.class,
                    databaseReference) {
                @Override
                protected void populateViewHolder(final ArtistViewHolder viewHolder,
                                                  FirebaseArtist model, int position) {
                    // The loading view stays up until the first row is bound, so it remains
                    // visible when the node has no entries.
                    if (progressLayout.getVisibility() == View.VISIBLE) {
                        progressLayout.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.bindArtist(getContext(), model, new ArtistViewHolder.OnArtistClickListener() {
                        @Override
                        public void onArtistClickListener(View v, int position) {
                            Log.d("artist", "position : " + position);
                            Intent intent = new Intent(getContext(), ArtistActivity.class);
                            // Uses the position reported by the click, which shadows the bind
                            // position, to look up that row's database key.
                            intent.putExtra(ARTIST_OBJECT_ID, getRef(position).getKey());
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                    viewHolder.artistImage, "artist");
                            // Launch options carrying the shared image transition named artist are
                            // passed only above ICE_CREAM_SANDWICH_MR1; older versions start the
                            // activity without them.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                startActivity(intent, options.toBundle());
                            } else {
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            refreshLayout.setRefreshing(false);
            MessageUtils.showQuickMessage(getContext(), getResources().getString(R.string.error_connection_unavailable));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when no connection was ever found; cleanup detaches its database
        // listeners.
        if (adapter != null) {
            adapter.cleanup();
        }
    }

}
