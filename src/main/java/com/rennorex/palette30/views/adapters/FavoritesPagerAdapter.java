/*
 * Pages through a list of favourite RealmArtwork items, one FavoriteFragment per entry, read by
 * index from the list given to the constructor.
 */
package com.rennorex.palette30.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rennorex.palette30.fragments.FavoriteFragment;
import com.rennorex.palette30.models.RealmArtwork;

import java.util.Collections;
import java.util.List;

public class FavoritesPagerAdapter extends FragmentStatePagerAdapter {

    private List<RealmArtwork> favorites = Collections.emptyList();


    public FavoritesPagerAdapter(FragmentManager fm, List<RealmArtwork> favorites) {
        super(fm);
        this.favorites = favorites;
    }

    @Override
    public Fragment getItem(int position) {

        RealmArtwork artwork = favorites.get(position);

        return FavoriteFragment.newInstance(artwork);
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    /**
     * Returning POSITION_NONE for every page makes the pager drop and rebuild all pages on
     * notifyDataSetChanged, so the pages follow list changes such as removals instead of showing
     * stale fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
