package com.rennorex.palette30.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SocialUtils {

    /**
     * Opens Facebook links in the Facebook app when it is installed. Any other url opens as a
     * plain ACTION_VIEW.
     */
    public static Intent getFBIntent(Context context, String url) {

        Intent intent;

        if (!SocialUtils.fromFacebook(url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            try {
                // getPackageInfo throws NameNotFoundException when the package is missing, which
                // drops to the plain-url branch.
                context.getPackageManager()
                        .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url)); //Trys to make intent with FB's URI
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); //catches and opens a url to the desired page
            }
        }
        return intent;
    }

    /**
     * Plain substring match, so any url containing "facebook" or "fb.com" counts. null gives
     * false.
     */
    public static boolean fromFacebook(String link) {
        return link != null && (link.contains("facebook") || link.contains("fb.com"));
    }

    public static boolean fromBehance(String link) {
        return link != null && (link.contains("behance") || link.contains("be.net"));
    }
}
