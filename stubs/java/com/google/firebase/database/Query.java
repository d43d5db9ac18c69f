// Stands in for com.google.firebase.database.Query (firebase-database): a path in the in-memory
// database, optionally ordered by a child and limited to one value of it.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderBy, equalTo;

    Query(FirebaseDatabase db, String path, String orderBy, String equalTo) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key, equalTo);
    }

    /**
     * Only orderByChild and equalTo are offered; firebase-database also has key, value and range
     * queries and limits.
     */
    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, null, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, null, true);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, null, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener, null);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(this, null, listener);
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot(Object root) {
        Object value = FirebaseDatabase.get(root, path);
        if (equalTo != null && value instanceof Map) {
            Map<String, Object> matches = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (equalTo.equals(FirebaseDatabase.get(e.getValue(), orderBy))) matches.put(e.getKey(), e.getValue());
            }
            value = matches.isEmpty() ? null : matches;
        }
        return new DataSnapshot(new DatabaseReference(db, path), value, orderBy);
    }
}
