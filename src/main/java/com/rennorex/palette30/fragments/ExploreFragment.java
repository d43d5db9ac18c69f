/*
 * Shows the "artworks" node as pages of a ViewPager, loading them every time the fragment becomes
 * visible to the user. onCreateView creates an empty list and gives that same list to
 * ArtworksPagerAdapter; getArtworks then refills it in place and notifies the adapter, so the list
 * reference must not be replaced. getArtworks uses views and the database reference set in
 * onCreateView. A one-time guide overlay fades out on the first successful load, remembered in
 * shared preferences. The inner Transformer slides, fades and shifts pages as they scroll.
 */
package com.rennorex.palette30.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.models.FirebaseArtwork;
import com.rennorex.palette30.utils.ConnectionUtils;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.utils.PreferenceUtils;
import com.rennorex.palette30.views.adapters.ArtworksPagerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class ExploreFragment extends Fragment {
    private static final String TAG = "ExploreFragment";
    /**
     * Preference key whose stored string becomes "true" once the guide has faded; absent, it reads
     * as the default "false".
     */
    private static final String USER_LEARNED_EXPLORE = "learnedExplore";

    private ViewPager viewPager;
    private View guide, progressLayout;
    private TextView progressText;
    private ArtworksPagerAdapter pagerAdapter;
    /**
     * Shared with pagerAdapter; getArtworks clears and refills this instance instead of assigning
     * a new list.
     */
    private ArrayList<FirebaseArtwork> artworks;

    private DatabaseReference databaseReference;

    public ExploreFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);

        databaseReference = FirebaseDatabase.getInstance().getReference("artworks");

        progressLayout = view.findViewById(R.id.palettes_progress);
        progressText = view.findViewById(R.id.progress_text);
        progressText.setText(getResources().getString(R.string.loading_artworks));

        artworks = new ArrayList<>();
        viewPager = view.findViewById(R.id.view_pager);
        // true draws pages in reverse order; Transformer below moves each page by its scroll
        // position.
        viewPager.setPageTransformer(true, new Transformer());

        guide = view.findViewById(R.id.view_pager_guide);
        pagerAdapter = new ArtworksPagerAdapter(getChildFragmentManager(), artworks);
        viewPager.setAdapter(pagerAdapter);

        return view;
    }

    /**
     * One read of all artworks sorted by their "views" child; Firebase returns such children in
     * ascending order, and the list is reversed afterwards.
     */
    private void getArtworks() {
        // Offline, no query is made: the spinner is hidden and a connection error is shown.
        if (ConnectionUtils.isConnected(getContext())) {
            databaseReference.orderByChild("views")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // Reloading replaces the previous list instead of appending to it
                            artworks.clear();
                            for (DataSnapshot s: dataSnapshot.getChildren()) {
                                FirebaseArtwork artwork = s.getValue(FirebaseArtwork.class);
                                // The node's key is copied into the artwork because getValue fills
                                // it from the child's contents only.
                                artwork.key = s.getKey();
                                artworks.add(artwork);
                            }

                            // Puts the most viewed first: views 3, 10 and 25 arrive in that order
                            // and end up as 25, 10, 3.
                            Collections.reverse(artworks);

                            if(progressLayout.getVisibility() == View.VISIBLE) {
                                progressLayout.setVisibility(View.INVISIBLE);
                            }

                            // Called after the list is fully rebuilt, so the pager redraws from
                            // the new contents.
                            pagerAdapter.notifyDataSetChanged();

                            // A missing preference yields "false", so the first successful load
                            // shows the fade and then stores "true".
                            final boolean learnedViewPager = Boolean.valueOf(PreferenceUtils.readFromPreferences(getContext(), USER_LEARNED_EXPLORE, "false"));
                            if(!learnedViewPager){
                                // Animates alpha from 1 to 0, fading the guide out over 1.5 s.
                                ObjectAnimator fadeOutGuide = ObjectAnimator.ofFloat(guide, View.ALPHA,1f, 0f);
                                fadeOutGuide.setDuration(1500);
                                fadeOutGuide.start();

                                // Save into shared preferences that the user has seen the guide
                                PreferenceUtils.saveToPreferences(getContext(), USER_LEARNED_EXPLORE,"true");
                            } else {
                                // Hide the guide in case user already 'learned'
                                guide.setAlpha(0f);
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // On a cancelled read the spinner is hidden and a generic error is
                            // shown; the list keeps its earlier contents.
                            progressLayout.setVisibility(View.INVISIBLE);
                            MessageUtils.showQuickMessage(getContext(), getString(R.string.error_unknown));
                        }
                    });
        } else {
            if(progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.INVISIBLE);
            }

            MessageUtils.showQuickMessage(getContext(), getResources().getString(R.string.error_connection_unavailable));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on each switch to visible, so every visit to this page triggers a fresh single
        // read.
        if(isVisibleToUser) {
            Log.d(TAG, "UI is visible");
            getArtworks();
        }
    }

    /**
     * Transformer class for view pager transition layout.
     */
    private class Transformer implements ViewPager.PageTransformer {

        /**
         * position is the page's offset from the centre: 0 is the current page, -1 one page to the
         * left, 1 one page to the right.
         */
        @Override
        public void transformPage(View view, float position) {
            View artworkView = view.findViewById(R.id.artwork_imageview);

            // Pages without an artwork image view are left untransformed.
            if (artworkView != null) {
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                    // At position -1.5 with a 400 px wide image the image moves to -600 px.
                    artworkView.setTranslationX(artworkView.getWidth() * position);
                } else if (position <= 0) { // [-1,0]
                    view.setAlpha(1);
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setTranslationX(0);

                    // Parallax for the page leaving left: at -0.5 with a 400 px image transX is
                    // 100; at exactly -1 it equals half the width (200), which the check replaces
                    // with -200.
                    float transX = artworkView.getWidth() * position * -0.5f;
                    if (transX == artworkView.getWidth()*0.5f) {
                        artworkView.setTranslationX(artworkView.getWidth() * -0.5f);
                    } else {
                        artworkView.setTranslationX(transX);
                    }
                } else if (position <= 1) { // (0,1]
                    // Slide the page down.
                    View cardView = view.findViewById(R.id.card_view);

                    // At position 0.25 with an 800 px card the card moves down 200 px and its
                    // alpha becomes 0.75.
                    cardView.setTranslationY(cardView.getHeight() * (position));
                    cardView.setAlpha(1 - position);

                    // Ken Burns effect
                    artworkView.setTranslationX(artworkView.getWidth() * (position) * -0.5f);
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        }

    }

}
