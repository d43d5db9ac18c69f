/*
 * Checks one runtime permission. When it is not granted, it shows a short toast, asks the system
 * for it and returns true, so the caller knows to wait before using the feature.
 */
package com.rennorex.palette30.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.rennorex.palette30.R;

public class Utils {

    public static boolean needPermission(Activity activity, Context mContext, String permission) {

        boolean isNeeded = false;

        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {

            MessageUtils.showQuickMessage(mContext, mContext.getResources().getString(R.string.error_permission_needed));

            // The request is asynchronous. The answer arrives later in the activity's
            // onRequestPermissionsResult with request code 1, and each call while still denied
            // fires a new request.
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    1);

            isNeeded = true;
        }

        return isNeeded;
    }
}
