/*
 * Thin wrappers for transient messages. The short and long variants fix the duration and delegate
 * to one Toast method or one Snackbar method, so display changes belong in those two.
 */
package com.rennorex.palette30.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public class MessageUtils {

    public static void showQuickMessage(Context mContext, String message) {
        showMessage(mContext, message, Toast.LENGTH_SHORT);
    }

    public static void showLongMessage(Context mContext, String message) {
        showMessage(mContext, message, Toast.LENGTH_LONG);
    }

    /**
     * lenght goes straight to Toast.makeText; the wrappers above pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showMessage(Context mContext, String message, int lenght) {
        Toast.makeText(mContext, message, lenght).show();
    }

    public static void showQuickSnackMessage(View view, String message) {
        showSnackMessage(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void showLongSnackMessage(View view, String message) {
        showSnackMessage(view, message, Snackbar.LENGTH_LONG);
    }

    /**
     * Snackbar.make searches upward from view for a parent to attach to, so view must already sit
     * in an attached view hierarchy.
     */
    public static void showSnackMessage(View view, String message, int lenght) {
        Snackbar.make(view, message, lenght).show();
    }
}
