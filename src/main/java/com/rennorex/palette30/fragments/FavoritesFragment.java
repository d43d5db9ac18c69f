/*
 * Shows the artworks saved in the local database as swipeable pages, and teaches the swipe gesture
 * once. onCreateView builds the ViewPager with an adapter bound to the favorites list. Each time
 * the fragment becomes visible to the user, getFavorites refills that same list in place, shows or
 * hides the empty notice and notifies the adapter. The first time favorites exist, a guide overlay
 * fades out over 1.5 seconds, and a preference flag then keeps it hidden. The inner Transformer
 * offsets the artwork image against the page while pages slide.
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

import com.rennorex.palette30.R;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.utils.DatabaseUtils;
import com.rennorex.palette30.utils.PreferenceUtils;
import com.rennorex.palette30.views.adapters.FavoritesPagerAdapter;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * Preference key whose stored value is the string "true" or "false", read back through
     * Boolean.valueOf.
     */
    private static final String USER_LEARNED_FAVORITES = "learnedFavorites";

    /**
     * Shared with pagerAdapter, so it is changed in place with clear and addAll rather than
     * replaced; a new list would leave the adapter showing the old one.
     */
    private ArrayList<RealmArtwork> favorites;
    private ViewPager viewPager;
    private FavoritesPagerAdapter pagerAdapter;
    private View guide;
    private View emptyNoticeLayout;

    public FavoritesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorites, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The first argument reverses the pager's child drawing order while this transformer is
        // active.
        viewPager.setPageTransformer(true, new Transformer());

        guide = view.findViewById(R.id.view_pager_guide);

        emptyNoticeLayout = view.findViewById(R.id.empty_favorites_layout);

        favorites = new ArrayList<>();
        pagerAdapter = new FavoritesPagerAdapter(getChildFragmentManager(), favorites);
        viewPager.setAdapter(pagerAdapter);

        return view;
    }

    private void getFavorites() {

        // Clearing before addAll keeps repeated visits from piling up duplicate entries.
        favorites.clear();
        favorites.addAll(DatabaseUtils.retrieve(getContext(), RealmArtwork.class));

        // Show notice if no favorites
        if (favorites.size() == 0)
            emptyNoticeLayout.setVisibility(View.VISIBLE);
        else
            emptyNoticeLayout.setVisibility(View.INVISIBLE);

        // Needed after the in-place change; without it the pager keeps its previous page count.
        pagerAdapter.notifyDataSetChanged();

        // Shows guide for the viewpager
        boolean learnedViewPager = Boolean.valueOf(PreferenceUtils.readFromPreferences(getContext(), USER_LEARNED_FAVORITES, "false"));
        int numberOfFavorites = favorites.size();

        // The guide is hidden at once when the flag is already set or there is nothing to swipe,
        // so an empty visit does not use up the flag and the fade waits for the first visit with
        // at least one favorite.
        if (learnedViewPager || numberOfFavorites == 0) {

            guide.setAlpha(0f);

        } else {

            ObjectAnimator fadeOutGuide = ObjectAnimator.ofFloat(guide, View.ALPHA, 1f, 0f);
            fadeOutGuide.setDuration(1500);
            fadeOutGuide.start();
            // Saved as soon as the fade starts, so the next visit hides the guide immediately even
            // if this animation is cut short.
            PreferenceUtils.saveToPreferences(getContext(), USER_LEARNED_FAVORITES, "true");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Reloading only when the tab becomes visible picks up favorites added elsewhere since the
        // last visit.
        if (isVisibleToUser) {

            Log.d(TAG, "favorites is visible");
            getFavorites();
        }

    }

    /**
     * Positions follow ViewPager's convention: 0 is the centred page, -1 is one page to the left
     * and 1 is one page to the right. Pages without an artwork image view are not changed.
     */
    private class Transformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            View artworkView = view.findViewById(R.id.artwork_imageview);

            if (artworkView != null) {

                if (position < -1) { // [-Infinity,-1)

                    // This page is way off-screen to the left.
                    view.setAlpha(0);
                    artworkView.setTranslationX(artworkView.getWidth() * position);

                } else if (position <= 0) { // [-1,0]

                    // Use the default slide transition when moving to the left page
                    view.setAlpha(1);
                    // Resets the page's scale and translation so that in this range only the image
                    // offset changes.
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setTranslationX(0);

                    // Worked example with a 400px-wide image: position -0.5 gives 400 * -0.5 *
                    // -0.5 = 100, so the image lags behind the leaving page, and position 0 gives
                    // 0. At exactly -1 the result is 200, which equals half the width, so the
                    // branch below sets -200 instead.
                    float transX = artworkView.getWidth() * position * -0.5f;

                    // At position -1 the offset is flipped to the opposite side
                    if (transX == artworkView.getWidth() * 0.5f)
                        artworkView.setTranslationX(artworkView.getWidth() * -0.5f);
                    else
                        artworkView.setTranslationX(transX);

                } else if (position <= 1) { // (0,1]

                    // Shown again after being past 1; counteract the default slide transition
                    view.setAlpha(1);
                    // Same formula as on the left: position 0.5 on a 400px image gives -100, which
                    // moves the image against the page's slide.
                    artworkView.setTranslationX(artworkView.getWidth() * position * -0.5f);

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        }
    }
}
