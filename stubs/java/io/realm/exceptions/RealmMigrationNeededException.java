// Stands in for Realm's io.realm.exceptions.RealmMigrationNeededException: a file's table does
// not match its model class.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        super(message);
    }
}
