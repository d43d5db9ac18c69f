/*
 * Runs a full-screen walkthrough of swiped pages supplied by CustomSwipeAdapter, with a row of
 * page indicators and back and next controls. The pager's page-change listener fades the
 * indicators during a drag and switches the next control between its next and done labels. The two
 * click listeners move the pager one page at a time, and pressing next on the last page opens
 * MainActivity.
 */
package com.rennorex.palette30.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.views.adapters.CustomSwipeAdapter;

public class WalkthroughActivity extends AppCompatActivity {

    /**
     * Base alpha added to both indicator alphas computed in onPageScrolled.
     */
    private static final float INDICATOR_MIN_ALPHA = 0.35f;

    private ViewPager viewPager;
    private CustomSwipeAdapter adapter;

    private TextView nextButton;
    private TextView backButton;

    /**
     * Indexed by page position in onPageScrolled, so it needs an id for every page the adapter
     * returns.
     */
    private int[] indicators_tab = {R.id.indicator_1_view,
            R.id.indicator_2_view,
            R.id.indicator_3_view,
            R.id.indicator_4_view};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_walkthrough);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        nextButton = (TextView) findViewById(R.id.skip_button);
        backButton = (TextView) findViewById(R.id.back_button);

        adapter = new CustomSwipeAdapter(this);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("Walkthrough", "position : " +position +
                " positionOffset : " +positionOffset +
                " positionOffsetPixels : " +positionOffsetPixels);
                // The page being left fades as the drag advances while the next one brightens: at
                // offset 0.5 both get 0.35 + 0.5 = 0.85, and at offset 0 the current one gets 1.35
                // and the next 0.35.
                findViewById(indicators_tab[position]).setAlpha(INDICATOR_MIN_ALPHA + (1 - positionOffset));

                // The last page has no following indicator, so this guard keeps position + 1
                // inside the array.
                if (position < viewPager.getAdapter().getCount() - 1) {
                    findViewById(indicators_tab[position + 1]).setAlpha(INDICATOR_MIN_ALPHA + positionOffset);
                }

            }

            @Override
            public void onPageSelected(int position) {
                if (position < adapter.getCount() -1) {
                    nextButton.setText(getString(R.string.button_next));
                } else {
                    nextButton.setText(getString(R.string.button_done));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < adapter.getCount() -1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    // finish() takes the walkthrough off the back stack, so Back from MainActivity
                    // does not return here.
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first page Back does nothing.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
    }
}
