// Stands in for Realm's io.realm.internal.Table: named, typed columns and rows of strings.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final String name;
    String primaryKey = "";
    final List<String> columnNames = new ArrayList<String>();
    final List<RealmFieldType> columnTypes = new ArrayList<RealmFieldType>();
    final List<Boolean> nullables = new ArrayList<Boolean>();
    final List<Row> rows = new ArrayList<Row>();

    Table(String name) {
        this.name = name;
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        columnNames.add(name);
        columnTypes.add(type);
        nullables.add(isNullable);
        return columnNames.size() - 1;
    }

    /**
     * Only records the name; unlike Realm, existing rows are not checked for duplicate keys.
     */
    public void setPrimaryKey(String columnName) {
        primaryKey = columnName;
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        return nullables.get((int) columnIndex);
    }

    public String getName() {
        return name;
    }

    public long size() {
        return rows.size();
    }

    public Row getRow(long index) {
        return rows.get((int) index);
    }

    public Row addEmptyRow() {
        Row row = new Row(this, new String[columnNames.size()]);
        rows.add(row);
        return row;
    }

    public void remove(long index) {
        rows.remove((int) index);
    }
}
