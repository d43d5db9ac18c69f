/*
 * Realm object holding one list of favourite artworks. The list starts empty rather than null, and
 * the setter replaces the whole list reference.
 */
package com.rennorex.palette30.models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmFavorites extends RealmObject {

        private RealmList<RealmArtwork> favorites = new RealmList<>();

        public RealmFavorites() {
            }

        public RealmList<RealmArtwork> getFavorites() {
                return favorites;
                }

        public void setFavorites(RealmList<RealmArtwork> favorites) {
                this.favorites = favorites;
                }
}
