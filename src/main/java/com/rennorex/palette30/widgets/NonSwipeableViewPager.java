package com.rennorex.palette30.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pages change only through code such as setCurrentItem; the pager never intercepts or consumes
 * touches, so child views still receive them.
 */
public class NonSwipeableViewPager  extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Never allowing swiping to switch between pages
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Never allowing swiping to switch between pages
        return false;
    }


}
