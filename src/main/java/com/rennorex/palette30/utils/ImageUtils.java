/*
 * Bitmap helpers for scaling, setting the wallpaper and handing an image to other apps. setAs
 * chains the steps: Ion downloads the URL as a bitmap and reports progress to an optional
 * ProgressLayout. getImageUri then inserts the bitmap into MediaStore, and the resulting content
 * URI feeds an ACTION_ATTACH_DATA chooser. setWallpaper and setAs report failure as a short
 * error_unknown message instead of passing an exception on.
 */
package com.rennorex.palette30.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.rennorex.palette30.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.IOException;

import co.mobiwise.library.ProgressLayout;

public class ImageUtils {

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        // Width and height are exact target sizes, so the aspect ratio is kept only if the caller
        // passes matching values; true turns on filtering for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void setWallpaper(Context context, Bitmap bitmap) {
        try {
            // setBitmap replaces the current wallpaper; only IOException is caught here.
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            MessageUtils.showQuickMessage(context, context.getString(R.string.error_unknown));
        }
    }

    /**
     * Saves the bitmap to the shared image collection and returns its content Uri, or null when
     * saving fails.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // Every call inserts a new image titled "Palette"; insertImage returns its content URI as
        // a string, or null when the insert fails.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Palette", null);
        return uri == null ? null : Uri.parse(uri);
    }

    /**
     * Downloads the image, showing the progress in progressLayout when given, saves it through
     * getImageUri and opens the system "Set as" chooser for it.
     */
    public static void setAs(final Context context, String imageUrl, @Nullable final ProgressLayout progressLayout) {
        Ion.with(context)
                .load(imageUrl)
                .progressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        if (progressLayout != null) {
                            // Both values are byte counts, so the bar fills in proportion, e.g.
                            // 512 of 2048 downloaded shows a quarter.
                            progressLayout.setMaxProgress((int) total);
                            progressLayout.setCurrentProgress((int) downloaded);
                        }
                    }
                })
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap bitmap) {
                        if (progressLayout != null) {
                            // Reset whether the load worked or failed, so the bar does not stay
                            // partly filled.
                            progressLayout.setCurrentProgress(0);
                        }
                        // A download error skips the save, so a failed download and a failed save
                        // both end in the same null check below.
                        Uri uri = e == null ? getImageUri(context, bitmap) : null;
                        if (uri == null) {
                            MessageUtils.showQuickMessage(context, context.getString(R.string.error_unknown));
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        // Lets the app picked in the chooser read the content URI without its own
                        // permission for it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(intent,
                                context.getString(R.string.button_set_as)));
                    }
                });
    }
}
