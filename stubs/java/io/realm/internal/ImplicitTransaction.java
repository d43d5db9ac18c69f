// Stands in for Realm's io.realm.internal.ImplicitTransaction: the tables of one Realm file.
// Format: table count; per table name, primary key, columns (type, name, nullable), rows (per
// cell a non-null flag and the string).
package io.realm.internal;

import io.realm.RealmFieldType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

    public ImplicitTransaction(String path) {
        this.path = path;
        if (!new File(path).exists()) {
            return;
        }
        // Reads this stub's own stream format, not a Realm database file, and loads every table
        // into memory at once.
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            for (int t = in.readInt(); t > 0; t--) {
                Table table = getTable(in.readUTF());
                table.primaryKey = in.readUTF();
                for (int c = in.readInt(); c > 0; c--) {
                    table.addColumn(RealmFieldType.valueOf(in.readUTF()), in.readUTF(), in.readBoolean());
                }
                for (int r = in.readInt(); r > 0; r--) {
                    Row row = table.addEmptyRow();
                    for (int c = 0; c < row.cells.length; c++) {
                        row.cells[c] = in.readBoolean() ? in.readUTF() : null;
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read Realm file " + path, e);
        }
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    public String getPath() {
        return path;
    }

    public void commit() {
        // Rewrites the whole file from memory on each commit, in this stub's own format.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeInt(tables.size());
            for (Table table : tables.values()) {
                out.writeUTF(table.getName());
                out.writeUTF(table.primaryKey);
                out.writeInt(table.columnNames.size());
                for (int c = 0; c < table.columnNames.size(); c++) {
                    out.writeUTF(table.columnTypes.get(c).name());
                    out.writeUTF(table.columnNames.get(c));
                    out.writeBoolean(table.nullables.get(c));
                }
                out.writeInt(table.rows.size());
                for (Row row : table.rows) {
                    for (String cell : row.cells) {
                        out.writeBoolean(cell != null);
                        if (cell != null) {
                            out.writeUTF(cell);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write Realm file " + path, e);
        }
    }

    /** Deletes the file and drops every table. */
    public void reset() {
        new File(path).delete();
        tables.clear();
    }
}
