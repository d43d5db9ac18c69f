/*
 * Loads every palette under the "palettes" node of the Firebase Realtime Database once and pages
 * through them. onCreateView wires the ViewPager to an adapter that shares the palettes list, sets
 * up the back and next buttons and calls getPalettes. getPalettes checks connectivity and reads
 * the node a single time, appending each child to the list. It then hides the progress layout,
 * fades in the navigation buttons and notifies the adapter. The page-change listener fades out the
 * back button on the first page and the next button on the last page, and fades them back in on
 * other pages.
 */
package com.rennorex.palette30.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.models.FirebasePalette;
import com.rennorex.palette30.utils.ConnectionUtils;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.views.adapters.PalettesPagerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MainFragment extends Fragment {

    private DatabaseReference databaseReference;

    private PalettesPagerAdapter pagerAdapter;
    /**
     * Shared with pagerAdapter and filled in place, so the adapter shows new items only after
     * notifyDataSetChanged.
     */
    private ArrayList<FirebasePalette> palettes;
    private ViewPager viewPager;
    private View nextButton;
    private View backButton;
    private View navigationButtons;
    private View progressLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_main, container, false);

        // Points at the top-level node; getPalettes treats each direct child as one palette.
        databaseReference = FirebaseDatabase.getInstance().getReference("palettes");

        progressLayout = view.findViewById(R.id.palettes_progress);
        TextView progressText = (TextView) view.findViewById(R.id.progress_text);
        progressText.setText(getResources().getString(R.string.loading_palettes));

        navigationButtons = view.findViewById(R.id.navigation_buttons_layout);
        backButton = view.findViewById(R.id.back_button);
        nextButton = view.findViewById(R.id.next_button);

        palettes = new ArrayList<>();
        pagerAdapter = new PalettesPagerAdapter(getChildFragmentManager(), palettes);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        assert viewPager != null;
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Example with three palettes: page 0 fades out back; page 1 fades both buttons in
                // if they are hidden; page 2, which is getCount() - 1, fades out next.
                if (position == 0) {

                    fadeOutView(backButton, 250);

                } else {

                    // The alpha check avoids restarting a fade-in on a button that is already
                    // shown, since fadeInView always starts from 0 and would make it blink.
                    if (backButton.getAlpha() == 0)
                        fadeInView(backButton, 500);
                }


                if (position == pagerAdapter.getCount() - 1) {

                    fadeOutView(nextButton, 250);

                } else {

                    if (nextButton.getAlpha() == 0)
                        fadeInView(nextButton, 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alpha 0 does not stop a view from receiving clicks, so this bound keeps a tap on
                // the faded button from moving before the first page.
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard at the other end: a tap on the faded next button on the last page
                // does nothing.
                if (viewPager.getCurrentItem() != pagerAdapter.getCount() - 1)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        getPalettes();

        return view;
    }

    private void getPalettes() {

        if (ConnectionUtils.isConnected(getContext())) {

            // A single-value listener reads the node once and detaches, so later server changes
            // appear only when the fragment view is created again.
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    for (DataSnapshot child : dataSnapshot.getChildren()) {

                        // The snapshot's key is not part of its value, so it is copied into the
                        // key field by hand.
                        FirebasePalette palette = child.getValue(FirebasePalette.class);
                        palette.key = child.getKey();

                        palettes.add(palette);
                    }

                    // Hide the progress layout
                    if (progressLayout.getVisibility() == View.VISIBLE)
                        progressLayout.setVisibility(View.INVISIBLE);

                    // The navigation buttons appear only after data has arrived.
                    fadeInView(navigationButtons, 1000);
                    // One notification after the whole batch is added.
                    pagerAdapter.notifyDataSetChanged();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A failed read ends the loading state and shows a generic message rather than
                    // the database error text.
                    progressLayout.setVisibility(View.INVISIBLE);
                    MessageUtils.showQuickMessage(getContext(), getString(R.string.error_unknown));
                }
            });

        } else {
            // No request is made while offline; the pager stays empty and the navigation buttons
            // keep the alpha they have in the layout.
            MessageUtils.showQuickMessage(getContext(), getResources().getString(R.string.error_connection_unavailable));

            if (progressLayout.getVisibility() == View.VISIBLE)
                progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always animates from 0 to 1, whatever the view's current alpha is.
     */
    private void fadeInView(View view, long duration) {

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.start();
    }

    /**
     * Always starts at full opacity and ends at 0, whatever the view's current alpha is.
     */
    private void fadeOutView(View view, long duration) {

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.start();
    }

}
