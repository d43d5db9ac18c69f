// Stands in for Realm's io.realm.RealmQuery: equality conditions on string fields.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<String> values = new ArrayList<String>();

    RealmQuery(Realm realm, Class<E> clazz, Table table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Long column = realm.columnInfo(clazz).getIndicesMap().get(fieldName);
        if (column == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        columns.add(column);
        values.add(value);
        return this;
    }

    /**
     * Returns a fixed list built by a full row scan; unlike Realm's RealmResults, it does not
     * update when the table later changes.
     */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        RealmResults<E> results = new RealmResults<E>();
        for (long i = 0; i < table.size(); i++) {
            Row row = table.getRow(i);
            boolean matches = true;
            for (int c = 0; c < columns.size() && matches; c++) {
                String cell = row.getString(columns.get(c));
                matches = values.get(c) == null ? cell == null : values.get(c).equals(cell);
            }
            if (matches) {
                results.add(realm.bind(clazz, row));
            }
        }
        return results;
    }
}
