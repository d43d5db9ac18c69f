// Stands in for Realm's io.realm.RealmObject: a managed object is bound to a realm and a row.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Realm realm;
    protected Row row;

    public boolean isValid() {
        return row != null && row.getIndex() >= 0;
    }
}
