/*
 * Builds the sign-in screen: a toolbar, a two-page ViewPager and a TabLayout bound to that pager,
 * so that tab taps and swipes stay in step. The adapter makes the login page at position 0 and the
 * sign-up page at every other position. It also takes each tab title from a string resource.
 * selectTab lets code that holds the activity move the pager.
 */
package com.rennorex.palette30.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.rennorex.palette30.R;
import com.rennorex.palette30.fragments.LoginFragment;
import com.rennorex.palette30.fragments.SignUpFragment;

/**
 * Hosts the Login tab (0) and the Sign up tab (1).
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Kept as a field because selectTab uses the pager after onCreate has returned.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment is stored yet for a
                // position, so each call builds a new page.
                return position == 0 ? new LoginFragment() : new SignUpFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_login : R.string.tab_sign_up);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Reads the tab count and titles from the adapter set above.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Position 0 shows login and 1 shows sign-up; ViewPager clamps values outside 0..1 into that
     * range.
     */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }
}
