/*
 * Declares a string getter and setter pair for each of the six RealmArtwork fields; the proxy
 * implements them over table columns, and its static copy and JSON methods reach fields through
 * casts to this interface.
 */
package io.realm;

public interface RealmArtworkRealmProxyInterface {
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$artworkUrl();
    public void realmSet$artworkUrl(String value);
    public String realmGet$artistID();
    public void realmSet$artistID(String value);
    public String realmGet$artistName();
    public void realmSet$artistName(String value);
    public String realmGet$artistImage();
    public void realmSet$artistImage(String value);
}
