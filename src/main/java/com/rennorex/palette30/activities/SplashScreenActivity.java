package com.rennorex.palette30.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.utils.PreferenceUtils;

public class SplashScreenActivity extends Activity {

    // DECLARING VARIABLES
    private static int SPLASH_TIME_OUT = 2000;

    private static final String KEY_USER_LEARNED_APP = "userLearnedApp";

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate layout
        setContentView(R.layout.activity_splash_screen);

        // The delayed task is cancelled if Back closes the splash early. finish removes the splash,
        // so Back never returns to it.
        handler.postDelayed(new Runnable() {
			/*
			 * Showing splash screen with a timer. This will be useful when you
			 * want to show case your app logo / company
			 */

            @Override
            public void run() {
                // This method will be executed once the timer is over

                // Get boolean value for first run
                boolean userLearned = Boolean.valueOf(PreferenceUtils.readFromPreferences(getBaseContext(), KEY_USER_LEARNED_APP, "false"));

                Intent intent;

                // The flag is saved before the walkthrough starts, so the walkthrough is shown on
                // the first launch only, even if it is left early.
                if (!userLearned) {
                    PreferenceUtils.saveToPreferences(getBaseContext(), KEY_USER_LEARNED_APP, "true");
                    intent = new Intent(SplashScreenActivity.this, WalkthroughActivity.class);
                } else {
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                }

                startActivity(intent);

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);

        TextView myTextView = (TextView) findViewById(R.id.SplashQuote);
        // createFromAsset throws if this font file is missing from assets.
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-CondLight.ttf");
        myTextView.setTypeface(typeFace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
