/*
 * Data holder for an artwork record mapped to and from Firebase Realtime Database, plus an
 * in-memory bitmap the mapper skips. Its natural ordering puts the most-viewed artworks first.
 */
package com.rennorex.palette30.models;

import android.graphics.Bitmap;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class FirebaseArtwork implements Comparable<FirebaseArtwork>{
    public String title;
    public String image;
    public String preview;
    public String description;
    public String palette;
    public String artist;
    public Integer favorites;
    public Integer views;
    public String key;

    /**
     * Excluded from database reads and writes, so the decoded bitmap lives only in memory.
     */
    @Exclude
    public Bitmap imageBitmap;

    public FirebaseArtwork() {
    }

    public FirebaseArtwork(String title, String image, String preview, String palette, String artist, Integer favorites, Integer views) {
        this.title = title;
        this.image = image;
        this.preview = preview;
        this.palette = palette;
        this.artist = artist;
        this.favorites = favorites;
        this.views = views;
    }

    /**
     * Sorts by views descending. With this.views 3 and another.views 10 the result is 7, so this
     * artwork sorts after. Both views must be non-null or unboxing throws NullPointerException.
     */
    @Override
    public int compareTo(FirebaseArtwork another) {
        return another.views - this.views;
    }
}
