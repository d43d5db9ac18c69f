/*
 * Wraps Realm queries for any RealmObject class. Every call opens the configured realm. It can
 * then list every stored object of a class, or test whether any object has a string field equal to
 * a value. It can also delete all matching objects inside one write transaction.
 */
package com.rennorex.palette30.utils;

import android.content.Context;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * The local favorites store. The realm is opened with the same configuration as the activities
 * and left open, so the objects returned by retrieve stay readable.
 */
public class DatabaseUtils {

    private static Realm getRealm(Context context) {
        // With deleteRealmIfMigrationNeeded, a stored schema that no longer matches the model
        // classes is wiped instead of raising a migration error, and its rows are lost.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(context)
                .deleteRealmIfMigrationNeeded()
                .build();
        return Realm.getInstance(realmConfig);
    }

    public static <E extends RealmObject> List<E> retrieve(Context context, Class<E> clazz) {
        return getRealm(context).where(clazz).findAll();
    }

    public static <E extends RealmObject> boolean exist(Context context, Class<E> clazz,
                                                        String field, String value) {
        return !getRealm(context).where(clazz).equalTo(field, value).findAll().isEmpty();
    }

    public static <E extends RealmObject> void delete(Context context, Class<E> clazz,
                                                      String field, String value) {
        Realm realm = getRealm(context);
        // Realm allows deletes only inside a write transaction, so the query and the delete sit
        // between begin and commit. With zero matches, an empty transaction is still committed.
        realm.beginTransaction();
        RealmResults<E> results = realm.where(clazz).equalTo(field, value).findAll();
        results.deleteAllFromRealm();
        realm.commitTransaction();
    }
}
