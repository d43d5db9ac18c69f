/*
 * String keys shared across the app. CHOSEN_ARTWORK_ID and ARTWORK_PREVIEW_URL are the Intent
 * extra names ArtworksRecyclerAdapter uses to open ArtworkActivity, so the reading side must use
 * the same constants.
 */
package com.rennorex.palette30.utils;

public class Constants {

    public static final String PALETTES_REFERENCE = "palettes";
    public static final String ARTWORKS_REFERENCE = "artworks";
    public static final String ARTISTS_REFERENCE = "artists";
    public static final String FAVORITES_REFERENCE = "favorites";

    public static final String CHOSEN_PALETTE_ID = "chosenPalette";
    public static final String CHOSEN_ARTWORK_ID = "chosenArtworkId";
    public static final String ARTWORK_PREVIEW_URL = "chosenArtworkPreviewUrl";
    public static final String ARTIST_OBJECT_ID = "artistObjectId";
}
