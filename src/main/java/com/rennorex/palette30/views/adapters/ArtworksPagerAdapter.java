/*
 * Feeds a ViewPager one ArtworkTriangleFragment per artwork, read by index from the list given to
 * the constructor. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged.
 */
package com.rennorex.palette30.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rennorex.palette30.fragments.ArtworkTriangleFragment;
import com.rennorex.palette30.models.FirebaseArtwork;

import java.util.ArrayList;

public class ArtworksPagerAdapter extends FragmentStatePagerAdapter {


    private ArrayList<FirebaseArtwork> artworks;

    public ArtworksPagerAdapter(FragmentManager fm, ArrayList<FirebaseArtwork> artworks) {
        super(fm);
        this.artworks = artworks;
    }

    @Override
    public Fragment getItem(int position) {

        FirebaseArtwork artwork = artworks.get(position);

        // Even positions pass true and odd ones pass false, so the flag alternates page by page: 0
        // true, 1 false, 2 true.
        return ArtworkTriangleFragment.newInstance(artwork, position % 2 == 0);
    }

    @Override
    public int getCount() {
        return artworks.size();
    }


}
