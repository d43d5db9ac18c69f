// Stands in for Realm's io.realm.RealmResults: the objects a query found.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    public void deleteAllFromRealm() {
        for (E object : this) {
            object.realm.checkWritable();
            if (object.isValid()) {
                object.row.getTable().remove(object.row.getIndex());
            }
        }
        clear();
    }
}
