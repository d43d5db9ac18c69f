/*
 * Pager adapter for a fixed set of four intro pages. Each page inflates swipe_layout and fills an
 * image, two texts and a background colour from four parallel resource-id arrays indexed by
 * position. Pages are plain views that the adapter adds to and removes from the container itself.
 */
package com.rennorex.palette30.views.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennorex.palette30.R;

public class CustomSwipeAdapter extends PagerAdapter {

    /**
     * The four arrays are parallel: index i of each belongs to page i. getCount reads only this
     * array's length, so the others must be at least as long or instantiateItem throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] image_ressources = {R.drawable.pager_view_1, R.drawable.pager_view_2, R.drawable.pager_view_3, R.drawable.pager_view_4};
    private int[] descriptions_1 = {R.string.pv_desc_1_1, R.string.pv_desc_2_1, R.string.pv_desc_3_1, R.string.pv_desc_4_1};
    private int[] descriptions_2 = {R.string.pv_desc_1_2, R.string.pv_desc_2_2, R.string.pv_desc_3_2, R.string.pv_desc_4_2};
    private int[] bg_color = {R.color.pv_red, R.color.pv_purple, R.color.pv_orange, R.color.pv_green};
    private Context ctx;
    private LayoutInflater layoutInflater;

    public CustomSwipeAdapter(Context ctx){
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return image_ressources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false so the view gets container's layout params without being added.
        // The addView below then shows it, and without that call the page stays blank.
        View item_view = layoutInflater.inflate(R.layout.swipe_layout, container, false);

        ImageView illustration = (ImageView) item_view.findViewById(R.id.view_pager_illustration);
        TextView description1 = (TextView) item_view.findViewById(R.id.view_pager_desc_1);
        TextView description2 = (TextView) item_view.findViewById(R.id.view_pager_desc_2);
        RelativeLayout relativeLayout = (RelativeLayout) item_view.findViewById(R.id.swipe_layout_bg);

        illustration.setImageResource(image_ressources[position]);
        description1.setText(descriptions_1[position]);
        description2.setText(descriptions_2[position]);
        // bg_color holds colour resource ids, so ContextCompat.getColor resolves each to an ARGB
        // value first.
        relativeLayout.setBackgroundColor(ContextCompat.getColor(ctx, bg_color[position]));

        container.addView(item_view);

        return item_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the inflated root, so this cast requires swipe_layout's root to be a
        // RelativeLayout.
        container.removeView((RelativeLayout) object);
    }


}
