/*
 * Robolectric tests for the Realm favourites store read through DatabaseUtils. A stored table
 * whose layout differs from the model must be dropped when the realm opens, and favouriting must
 * then work on the fresh file. A favourite saved from the palette screen must read back complete
 * from a copy of the realm file opened under another directory.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.rennorex.palette30.activities.PaletteActivity;
import com.rennorex.palette30.models.RealmArtwork;
import com.rennorex.palette30.utils.DatabaseUtils;

import io.realm.RealmFieldType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        Fixtures.useSampleData();
        app = RuntimeEnvironment.getApplication();
    }

    private void favouriteFirstArtwork() {
        // Opens palette1 through PaletteActivityTest's helpers and taps the favourite button on
        // its first page; both tests expect this to store artwork1.
        PaletteActivity activity = PaletteActivityTest.open("palette1");
        PaletteActivityTest.page(activity, 0).findViewById(R.id.favorite_button).performClick();
    }

    @Test
    public void mismatchingStoredTableIsReset() {
        // Writes straight to default.realm in the files directory before DatabaseUtils has opened
        // it: a RealmArtwork table with only two string columns and one row.
        ImplicitTransaction old = new ImplicitTransaction(new File(app.getFilesDir(), "default.realm").getPath());
        Table table = old.getTable("class_RealmArtwork");
        table.addColumn(RealmFieldType.STRING, "objectId", true);
        table.addColumn(RealmFieldType.STRING, "name", true);
        table.addEmptyRow().setString(0, "old");
        old.commit();

        // The stored layout does not match the model, so the realm is reset and the old row is
        // gone.
        assertTrue(DatabaseUtils.retrieve(app, RealmArtwork.class).isEmpty());
        favouriteFirstArtwork();
        List<RealmArtwork> stored = DatabaseUtils.retrieve(app, RealmArtwork.class);
        assertEquals(1, stored.size());
        assertEquals("artwork1", stored.get(0).getObjectId());
    }

    @Test
    public void favouritesOutliveANewRealmInstance() throws Exception {
        favouriteFirstArtwork();

        // A copy of the file in another folder: a new path that the stand-in has not cached.
        final File copy = Files.createTempDirectory("realm").toFile();
        Files.copy(new File(app.getFilesDir(), "default.realm").toPath(), new File(copy, "default.realm").toPath());
        // This context differs only in its files directory, so Realm's default location points at
        // the copy, much as a later app run would open the file.
        Context restarted = new ContextWrapper(app) {
            @Override
            public File getFilesDir() {
                return copy;
            }
        };
        List<RealmArtwork> stored = DatabaseUtils.retrieve(restarted, RealmArtwork.class);
        assertEquals(1, stored.size());
        assertEquals("artwork1", stored.get(0).getObjectId());
        // Title and artist id are checked as well, so the favourite stores the artwork's fields
        // and not only its id.
        assertEquals("Morning Field", stored.get(0).getTitle());
        assertEquals("artist1", stored.get(0).getArtistID());
    }
}
