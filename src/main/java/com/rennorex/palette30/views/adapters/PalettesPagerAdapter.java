package com.rennorex.palette30.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rennorex.palette30.fragments.PaletteFragment;
import com.rennorex.palette30.models.FirebasePalette;

import java.util.ArrayList;

public class PalettesPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<FirebasePalette> palettes;

    public PalettesPagerAdapter(FragmentManager fm, ArrayList<FirebasePalette> palettes) {
        super(fm);
        this.palettes = palettes;
    }

    /**
     * Swaps the list reference, then notifies so the pager picks up the new count and rebuilds
     * its pages.
     */
    public void changeDataSet(ArrayList<FirebasePalette> palettes) {
        this.palettes = palettes;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        // colors must be non-null. A missing "colorN" key passes null for that color.
        FirebasePalette palette = palettes.get(position);

        // The argument order must match newInstance: key, title, six colors, start date, end date.
        return PaletteFragment.newInstance(
                palette.key,
                palette.title,
                palette.colors.get("color1"),
                palette.colors.get("color2"),
                palette.colors.get("color3"),
                palette.colors.get("color4"),
                palette.colors.get("color5"),
                palette.colors.get("color6"),
                palette.dateStart,
                palette.dateEnd
        );
    }

    @Override
    public int getCount() {
        return palettes.size();
    }

    /**
     * POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a new palette list
     * replaces the pages already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
