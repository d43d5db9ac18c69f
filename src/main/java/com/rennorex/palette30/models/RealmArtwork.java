/*
 * Realm-persisted artwork entry holding the artwork's id, title and image URL, plus its artist's
 * name, image and id, all as strings. Every public getter and setter routes through a matching
 * realmGet$ or realmSet$ method, and only those methods read or write the private fields. A
 * subclass that overrides those accessors therefore changes what every getter and setter sees
 * without touching the getters themselves.
 */
package com.rennorex.palette30.models;

import io.realm.RealmArtworkRealmProxyInterface;
import io.realm.RealmObject;

public class RealmArtwork extends RealmObject implements RealmArtworkRealmProxyInterface {

        /**
         * Backing fields for the realmGet$/realmSet$ pairs below. The public getters and setters
         * never touch them directly.
         */
        private String objectId;
        private String artistName;
        private String artistImage;
        private String artistID;
        private String title;
        private String artworkUrl;

        /**
         * Realm needs a public no-argument constructor to build instances itself.
         */
        public RealmArtwork() {
            }

        /**
         * Delegates rather than returning artistID, so an overriding realmGet$artistID takes
         * effect here too; the other five getters follow the same pattern.
         */
        public String getArtistID() {
                return realmGet$artistID();
                }

        /**
         * Delegates to realmSet$artistID for the same reason; each setter mirrors its getter.
         */
        public void setArtistID(String artistID) {
                realmSet$artistID(artistID);
                }

        public String getObjectId() {
                return realmGet$objectId();
                }

        public void setObjectId(String objectId) {
                realmSet$objectId(objectId);
                }

        public String getTitle() {
                return realmGet$title();
                }

        public void setTitle(String title) {
                realmSet$title(title);
                }


        public String getArtworkUrl() {
                return realmGet$artworkUrl();
                }

        public void setArtworkUrl(String artworkUrl) {
                realmSet$artworkUrl(artworkUrl);
                }

        public String getArtistName() {
                return realmGet$artistName();
                }

        public void setArtistName(String artistName) {
                realmSet$artistName(artistName);
                }

        public String getArtistImage() {
                return realmGet$artistImage();
                }

        public void setArtistImage(String artistImage) {
                realmSet$artistImage(artistImage);
                }

        /**
         * On this class the accessors read and write the fields directly, with no null checks or
         * copying.
         */
        public String realmGet$objectId() {
                return objectId;
                }

        public void realmSet$objectId(String objectId) {
                this.objectId = objectId;
                }

        public String realmGet$title() {
                return title;
                }

        public void realmSet$title(String title) {
                this.title = title;
                }

        public String realmGet$artworkUrl() {
                return artworkUrl;
                }

        public void realmSet$artworkUrl(String artworkUrl) {
                this.artworkUrl = artworkUrl;
                }

        public String realmGet$artistID() {
                return artistID;
                }

        public void realmSet$artistID(String artistID) {
                this.artistID = artistID;
                }

        public String realmGet$artistName() {
                return artistName;
                }

        public void realmSet$artistName(String artistName) {
                this.artistName = artistName;
                }

        public String realmGet$artistImage() {
                return artistImage;
                }

        public void realmSet$artistImage(String artistImage) {
                this.artistImage = artistImage;
                }
}
