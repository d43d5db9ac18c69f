/*
 * Plain data holder for an artist record mapped to and from Firebase Realtime Database. The empty
 * constructor and public fields let the mapper fill it, and record keys with no matching field are
 * ignored.
 */
package com.rennorex.palette30.models;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class FirebaseArtist {
    public String fullName;
    public String gender;
    public String location;
    public String facebook;
    public String behance;
    public String link;
    public String profilePicture;

    public FirebaseArtist() {
    }

    /**
     * Sets five of the seven fields, so gender and link stay null until assigned directly.
     */
    public FirebaseArtist(String fullName, String facebook, String behance, String location, String profilePicture) {
        this.fullName = fullName;
        this.facebook = facebook;
        this.behance = behance;
        this.location = location;
        this.profilePicture = profilePicture;
    }
}
