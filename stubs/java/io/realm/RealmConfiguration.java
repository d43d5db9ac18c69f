// Stands in for Realm's io.realm.RealmConfiguration: "default.realm" in the files directory.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    final String path;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(String path, boolean deleteRealmIfMigrationNeeded) {
        this.path = path;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public static class Builder {

        private final File directory;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder(Context context) {
            directory = context.getFilesDir();
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            // Fixed file name default.realm; unlike Realm's builder, there is no name(),
            // schemaVersion() or migration().
            return new RealmConfiguration(new File(directory, "default.realm").getAbsolutePath(),
                    deleteRealmIfMigrationNeeded);
        }
    }
}
