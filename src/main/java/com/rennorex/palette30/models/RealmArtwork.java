package com.rennorex.palette30.models;

import io.realm.RealmObject;

/**
 * Local Realm copy of an artwork, stored with artist details so it can be shown offline.
 */
public class RealmArtwork extends RealmObject {

        /**
         * Realm persists these private fields through the getters and setters below.
         */
        private String objectId;
        private String artistName;
        private String artistImage;
        private String artistID;
        private String title;
        private String artworkUrl;

        /**
         * Realm needs a public no-argument constructor to create managed instances.
         */
        public RealmArtwork() {
            }

        public String getArtistID() {
                return artistID;
                }

        public void setArtistID(String artistID) {
                this.artistID = artistID;
                }

        public String getObjectId() {
                return objectId;
                }

        public void setObjectId(String objectId) {
                this.objectId = objectId;
                }

        public String getTitle() {
                return title;
                }

        public void setTitle(String title) {
                this.title = title;
                }


        public String getArtworkUrl() {
                return artworkUrl;
                }

        public void setArtworkUrl(String artworkUrl) {
                this.artworkUrl = artworkUrl;
                }

        public String getArtistName() {
                return artistName;
                }

        public void setArtistName(String artistName) {
                this.artistName = artistName;
                }

        public String getArtistImage() {
                return artistImage;
                }

        public void setArtistImage(String artistImage) {
                this.artistImage = artistImage;
                }
}
