/*
 * Shows the about screen: a toolbar with an Up arrow and no title, and image buttons for links
 * kept in string resources. The Facebook page and group go through SocialUtils.getFBIntent, and
 * Behance goes through a plain ACTION_VIEW intent. The website button only shows its link as a
 * quick message. The libraries text opens the AboutLibraries screen in the light style with a dark
 * toolbar.
 */
package com.rennorex.palette30.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorex.palette30.R;
import com.rennorex.palette30.utils.MessageUtils;
import com.rennorex.palette30.utils.SocialUtils;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;

public class AboutActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();
    private ImageView facebookPageButton;
    private ImageView facebookGroupButton;
    private ImageView behanceButton;
    private ImageView linkButton;
    private TextView librariesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        assert toolbar != null;
        // Above Android M the getColor overload that takes a theme is called with a null theme; M
        // and below use the one-argument call. Both give black title text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            toolbar.setTitleTextColor(getResources().getColor(android.R.color.black, null));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        }
        setSupportActionBar(toolbar);
        // The title text is hidden, so only the Up arrow shows; onOptionsItemSelected handles a
        // tap on it.
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        facebookPageButton = (ImageView) findViewById(R.id.facebook_page);
        facebookGroupButton = (ImageView) findViewById(R.id.facebook_group);
        behanceButton = (ImageView) findViewById(R.id.behance);
        linkButton = (ImageView) findViewById(R.id.dsphere_link);

        // Kept final so the anonymous click listeners below can read string resources from it.
        final Resources rs = getResources();

        facebookPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page link string is handed to SocialUtils.getFBIntent, which builds the
                // intent that is started.
                Intent page = SocialUtils.getFBIntent(getBaseContext(), rs.getString(R.string.link_facebook_page));
                startActivity(page);
            }
        });

        facebookGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent group = SocialUtils.getFBIntent(getBaseContext(), rs.getString(R.string.link_facebook_group));
                startActivity(group);
            }
        });

        behanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page = new Intent(Intent.ACTION_VIEW);
                page.setData(Uri.parse(rs.getString(R.string.link_behance)));
                startActivity(page);
            }
        });

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not open the site; it only shows the website link text as a
                // quick message.
                MessageUtils.showQuickMessage(getBaseContext(), getResources().getString(R.string.link_dsphere_website));
            }
        });

        librariesButton = (TextView) findViewById(R.id.libraries_button);
        librariesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder gets every public field of R.string and the light style with a dark
                // toolbar, then produces an intent for the base context.
                Intent intent = new LibsBuilder()
                        .withFields(R.string.class.getFields())
                        .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                        .intent(getBaseContext());
                // The intent is started from the base context, not the activity, and starting an
                // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // Up closes the screen, and the item is still passed to the superclass afterwards.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
