/*
 * Data holder for a palette record mapped to and from Firebase Realtime Database. Colours sit in a
 * string map, and the six-argument form stores them under the fixed keys color1 to color6. Neither
 * constructor sets key, so it stays null until assigned.
 */
package com.rennorex.palette30.models;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class FirebasePalette {

    public String title;
    public Map<String, String> colors;
    public String dateStart;
    public String dateEnd;
    public Integer numberArtworks;
    public String key;

    /**
     * Needed by the database mapper, which builds the object first and then fills the public
     * fields.
     */
    public FirebasePalette() {};

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to that map show here.
     */
    public FirebasePalette(String title, String dateStart, String dateEnd, Integer numberArtworks, Map<String, String> colors) {
        this.title = title;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.numberArtworks = numberArtworks;
        this.colors = colors;
    }

    /**
     * Builds a fresh HashMap whose keys must match the names readers use, such as
     * colors.get("color1") in PalettesPagerAdapter.
     */
    public FirebasePalette(String title, String dateStart, String dateEnd, Integer numberArtworks, String color1, String color2, String color3, String color4, String color5, String color6) {
        this.title = title;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.numberArtworks = numberArtworks;
        this.colors = new HashMap<>();
        colors.put("color1", color1);
        colors.put("color2", color2);
        colors.put("color3", color3);
        colors.put("color4", color4);
        colors.put("color5", color5);
        colors.put("color6", color6);
    }
}
