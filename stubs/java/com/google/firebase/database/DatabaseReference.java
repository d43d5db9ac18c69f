// Stands in for com.google.firebase.database.DatabaseReference (firebase-database): a node path
// in the in-memory database.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path.replaceAll("/+", "/").replaceAll("^/|/$", ""), null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, path + "/" + pathString);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Calls doTransaction just once; firebase-database may retry it when the data changes.
     */
    public void runTransaction(Transaction.Handler handler) {
        db.transaction(this, handler);
    }
}
