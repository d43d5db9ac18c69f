// Stands in for Realm's io.realm.internal.Row: one row of string cells in a table.
package io.realm.internal;

public class Row {

    private final Table table;
    final String[] cells;

    Row(Table table, String[] cells) {
        this.table = table;
        this.cells = cells;
    }

    public String getString(long columnIndex) {
        return cells[(int) columnIndex];
    }

    public void setString(long columnIndex, String value) {
        cells[(int) columnIndex] = value;
    }

    public void setNull(long columnIndex) {
        cells[(int) columnIndex] = null;
    }

    public Table getTable() {
        return table;
    }

    /** -1 once the row has been removed. */
    public long getIndex() {
        return table.rows.indexOf(this);
    }
}
