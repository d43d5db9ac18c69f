/*
 * Backs the RealmArtwork model with a row of the class_RealmArtwork table. Each
 * realmGet$/realmSet$ accessor reads or writes one nullable string column through the inherited
 * row, using column indices that RealmArtworkColumnInfo resolves once by name. The static methods
 * run the table's life cycle: initTable creates the six columns, and validateTable checks an
 * existing table and returns the column info that the constructor needs. The JSON and copy methods
 * create a managed object with realm.createObject and fill it through the setters.
 * createDetachedCopy goes the other way, copying values into a plain RealmArtwork.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rennorex.palette30.models.RealmArtwork;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmArtworkRealmProxy extends RealmArtwork
    implements RealmObjectProxy, RealmArtworkRealmProxyInterface {

    /**
     * Holds the table column index of each of the six fields. The indices are looked up by name,
     * so the accessors keep working whatever order the columns have in the file.
     */
    static final class RealmArtworkColumnInfo extends ColumnInfo {

        public final long objectIdIndex;
        public final long titleIndex;
        public final long artworkUrlIndex;
        public final long artistIDIndex;
        public final long artistNameIndex;
        public final long artistImageIndex;

        /**
         * Resolves the six field names against table in FIELD_NAMES order. Each index is stored
         * both in a final field and in a map keyed by the field name.
         */
        RealmArtworkColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            this.objectIdIndex = getValidColumnIndex(path, table, "RealmArtwork", "objectId");
            indicesMap.put("objectId", this.objectIdIndex);
            this.titleIndex = getValidColumnIndex(path, table, "RealmArtwork", "title");
            indicesMap.put("title", this.titleIndex);
            this.artworkUrlIndex = getValidColumnIndex(path, table, "RealmArtwork", "artworkUrl");
            indicesMap.put("artworkUrl", this.artworkUrlIndex);
            this.artistIDIndex = getValidColumnIndex(path, table, "RealmArtwork", "artistID");
            indicesMap.put("artistID", this.artistIDIndex);
            this.artistNameIndex = getValidColumnIndex(path, table, "RealmArtwork", "artistName");
            indicesMap.put("artistName", this.artistNameIndex);
            this.artistImageIndex = getValidColumnIndex(path, table, "RealmArtwork", "artistImage");
            indicesMap.put("artistImage", this.artistImageIndex);

            // Registers the name-to-index map with the ColumnInfo base class, alongside the typed
            // fields the accessors read directly.
            setIndicesMap(indicesMap);
        }

    }
    /**
     * Supplies the indices every accessor reads. The constructor casts its argument, so it must be
     * given a RealmArtworkColumnInfo or it throws ClassCastException.
     */
    private final RealmArtworkColumnInfo columnInfo;

    /**
     * Lists the field names in the same order initTable creates the columns. The list is
     * unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("objectId");
        fieldNames.add("title");
        fieldNames.add("artworkUrl");
        fieldNames.add("artistID");
        fieldNames.add("artistName");
        fieldNames.add("artistImage");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Takes the column info that validateTable returns. The realm and row used by the accessors
     * are inherited fields, not set here.
     */
    RealmArtworkRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmArtworkColumnInfo) columnInfo;
    }

    /**
     * Checks that the realm is still valid before reading. The value comes straight from the row
     * at objectIdIndex and can be null, because the column is nullable.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$objectId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.objectIdIndex);
    }

    /**
     * A null value clears the cell with setNull instead of being passed to setString. Any other
     * string is written unchanged.
     */
    @Override
    public void realmSet$objectId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.objectIdIndex);
            return;
        }
        row.setString(columnInfo.objectIdIndex, (String) value);
    }

    /**
     * Same validity check and nullable read as realmGet$objectId, on the title column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$title() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.titleIndex);
    }

    /**
     * Same null handling as realmSet$objectId: null goes through setNull, anything else through
     * setString.
     */
    @Override
    public void realmSet$title(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.titleIndex);
            return;
        }
        row.setString(columnInfo.titleIndex, (String) value);
    }

    /**
     * Same nullable read as the other getters, on the artworkUrl column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$artworkUrl() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.artworkUrlIndex);
    }

    /**
     * Same null handling as realmSet$objectId, on the artworkUrl column.
     */
    @Override
    public void realmSet$artworkUrl(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.artworkUrlIndex);
            return;
        }
        row.setString(columnInfo.artworkUrlIndex, (String) value);
    }

    /**
     * Same nullable read as the other getters, on the artistID column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$artistID() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.artistIDIndex);
    }

    /**
     * Same null handling as realmSet$objectId, on the artistID column.
     */
    @Override
    public void realmSet$artistID(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.artistIDIndex);
            return;
        }
        row.setString(columnInfo.artistIDIndex, (String) value);
    }

    /**
     * Same nullable read as the other getters, on the artistName column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$artistName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.artistNameIndex);
    }

    /**
     * Same null handling as realmSet$objectId, on the artistName column.
     */
    @Override
    public void realmSet$artistName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.artistNameIndex);
            return;
        }
        row.setString(columnInfo.artistNameIndex, (String) value);
    }

    /**
     * Same nullable read as the other getters, on the artistImage column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$artistImage() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.artistImageIndex);
    }

    /**
     * Same null handling as realmSet$objectId, on the artistImage column.
     */
    @Override
    public void realmSet$artistImage(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.artistImageIndex);
            return;
        }
        row.setString(columnInfo.artistImageIndex, (String) value);
    }

    /**
     * Adds columns only when the table does not exist yet; getTable is then used to obtain the new
     * table. An existing table is returned without checking its columns, since that is
     * validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_RealmArtwork")) {
            table = transaction.getTable("class_RealmArtwork");
            // The final true makes each column nullable, which is the condition validateTable
            // later checks for every field.
            table.addColumn(RealmFieldType.STRING, "objectId", true);
            table.addColumn(RealmFieldType.STRING, "title", true);
            table.addColumn(RealmFieldType.STRING, "artworkUrl", true);
            table.addColumn(RealmFieldType.STRING, "artistID", true);
            table.addColumn(RealmFieldType.STRING, "artistName", true);
            table.addColumn(RealmFieldType.STRING, "artistImage", true);
            table.setPrimaryKey("");
        } else {
            table = transaction.getTable("class_RealmArtwork");
        }
        return table;
    }

    /**
     * Returns column info for the proxy constructor only if the table exists, has exactly 6
     * columns, and each of the six fields is present, of string type and nullable. Any other state
     * throws RealmMigrationNeededException with the realm path and a message naming the first
     * failing check.
     */
    public static RealmArtworkColumnInfo validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_RealmArtwork")) {
            Table table = transaction.getTable("class_RealmArtwork");
            // The count is checked before any field. A table with a seventh, extra column fails
            // here even when all six expected fields are present.
            if (table.getColumnCount() != 6) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + table.getColumnCount());
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // Collects the name and type of columns 0 to 5 into a map, so the per-field checks can
            // look fields up by name. The earlier count check ensures these indices cover the
            // whole table.
            for (long i = 0; i < 6; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // The column info is built before the per-field checks because the nullability checks
            // need its indices.
            final RealmArtworkColumnInfo columnInfo = new RealmArtworkColumnInfo(transaction.getPath(), table);

            // Each field is checked in the same sequence (present, then string type, then
            // nullable), so a missing column is reported before any type problem.
            if (!columnTypes.containsKey("objectId")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'objectId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("objectId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'objectId' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.objectIdIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'objectId' is required. Either set @Required to field 'objectId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("title")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("title") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.titleIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("artworkUrl")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'artworkUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("artworkUrl") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'artworkUrl' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.artworkUrlIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'artworkUrl' is required. Either set @Required to field 'artworkUrl' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("artistID")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'artistID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("artistID") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'artistID' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.artistIDIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'artistID' is required. Either set @Required to field 'artistID' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("artistName")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'artistName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("artistName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'artistName' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.artistNameIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'artistName' is required. Either set @Required to field 'artistName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("artistImage")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'artistImage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("artistImage") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'artistImage' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.artistImageIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'artistImage' is required. Either set @Required to field 'artistImage' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            return columnInfo;
        } else {
            // A realm file without this table cannot hold these objects, so the missing table is
            // reported like any other schema mismatch.
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmArtwork class is missing from the schema for this Realm.");
        }
    }

    /**
     * Must match the name initTable and validateTable use for the table.
     */
    public static String getTableName() {
        return "class_RealmArtwork";
    }

    /**
     * Returns the same unmodifiable list instance on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed object, then handles each of the six keys separately. A key absent
     * from json leaves that field untouched, an explicit JSON null stores null, and any other
     * value is read with getString.
     */
    public static RealmArtwork createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmArtwork obj = realm.createObject(RealmArtwork.class);
        if (json.has("objectId")) {
            // isNull is tested first, so an explicit null becomes a null cell instead of being
            // read as a string.
            if (json.isNull("objectId")) {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$objectId(null);
            } else {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$objectId((String) json.getString("objectId"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("artworkUrl")) {
            if (json.isNull("artworkUrl")) {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$artworkUrl(null);
            } else {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$artworkUrl((String) json.getString("artworkUrl"));
            }
        }
        if (json.has("artistID")) {
            if (json.isNull("artistID")) {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$artistID(null);
            } else {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$artistID((String) json.getString("artistID"));
            }
        }
        if (json.has("artistName")) {
            if (json.isNull("artistName")) {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$artistName(null);
            } else {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$artistName((String) json.getString("artistName"));
            }
        }
        if (json.has("artistImage")) {
            if (json.isNull("artistImage")) {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$artistImage(null);
            } else {
                ((RealmArtworkRealmProxyInterface) obj).realmSet$artistImage((String) json.getString("artistImage"));
            }
        }
        return obj;
    }

    /**
     * Consumes exactly one JSON object from reader and applies known keys to a new managed object.
     * For example, {"title":"Dawn","year":1999,"artistID":null} sets title to "Dawn", skips year,
     * stores null in artistID and leaves the other three fields untouched.
     */
    public static RealmArtwork createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmArtwork obj = realm.createObject(RealmArtwork.class);

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("objectId")) {
                // nextString cannot read a NULL token, so the null is consumed with skipValue
                // before storing null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$objectId((String) null);
                } else {
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$objectId((String) reader.nextString());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$title((String) null);
                } else {
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$title((String) reader.nextString());
                }
            } else if (name.equals("artworkUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$artworkUrl((String) null);
                } else {
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$artworkUrl((String) reader.nextString());
                }
            } else if (name.equals("artistID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$artistID((String) null);
                } else {
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$artistID((String) reader.nextString());
                }
            } else if (name.equals("artistName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$artistName((String) null);
                } else {
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$artistName((String) reader.nextString());
                }
            } else if (name.equals("artistImage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$artistImage((String) null);
                } else {
                    ((RealmArtworkRealmProxyInterface) obj).realmSet$artistImage((String) reader.nextString());
                }
            } else {
                // An unknown key's value is skipped so the reader is left at the next name, not in
                // the middle of a value.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object for any
        // caller reading further.
        reader.endObject();
        return obj;
    }

    /**
     * Returns object itself when it already belongs to a realm with the same path. A standalone
     * object, whose realm is null, or one from another realm file is copied into realm.
     */
    public static RealmArtwork copyOrUpdate(Realm realm, RealmArtwork object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row on every call and records it in cache under the source object before
     * copying. The six string fields are then copied through the proxy interface.
     */
    public static RealmArtwork copy(Realm realm, RealmArtwork newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        RealmArtwork realmObject = realm.createObject(RealmArtwork.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((RealmArtworkRealmProxyInterface) realmObject).realmSet$objectId(((RealmArtworkRealmProxyInterface) newObject).realmGet$objectId());
        ((RealmArtworkRealmProxyInterface) realmObject).realmSet$title(((RealmArtworkRealmProxyInterface) newObject).realmGet$title());
        ((RealmArtworkRealmProxyInterface) realmObject).realmSet$artworkUrl(((RealmArtworkRealmProxyInterface) newObject).realmGet$artworkUrl());
        ((RealmArtworkRealmProxyInterface) realmObject).realmSet$artistID(((RealmArtworkRealmProxyInterface) newObject).realmGet$artistID());
        ((RealmArtworkRealmProxyInterface) realmObject).realmSet$artistName(((RealmArtworkRealmProxyInterface) newObject).realmGet$artistName());
        ((RealmArtworkRealmProxyInterface) realmObject).realmSet$artistImage(((RealmArtworkRealmProxyInterface) newObject).realmGet$artistImage());
        return realmObject;
    }

    /**
     * Returns null for a null source or once currentDepth exceeds maxDepth. The cache keeps each
     * object's shallowest visit: cached at depth 2 and met again at depth 3, it is returned as is;
     * met at depth 1, it is refilled and minDepth drops to 1.
     */
    public static RealmArtwork createDetachedCopy(RealmArtwork realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        RealmArtwork standaloneObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmArtwork) cachedObject.object;
            } else {
                standaloneObject = (RealmArtwork) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new RealmArtwork();
            // The new standalone object is cached with its depth before its fields are filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        ((RealmArtworkRealmProxyInterface) standaloneObject).realmSet$objectId(((RealmArtworkRealmProxyInterface) realmObject).realmGet$objectId());
        ((RealmArtworkRealmProxyInterface) standaloneObject).realmSet$title(((RealmArtworkRealmProxyInterface) realmObject).realmGet$title());
        ((RealmArtworkRealmProxyInterface) standaloneObject).realmSet$artworkUrl(((RealmArtworkRealmProxyInterface) realmObject).realmGet$artworkUrl());
        ((RealmArtworkRealmProxyInterface) standaloneObject).realmSet$artistID(((RealmArtworkRealmProxyInterface) realmObject).realmGet$artistID());
        ((RealmArtworkRealmProxyInterface) standaloneObject).realmSet$artistName(((RealmArtworkRealmProxyInterface) realmObject).realmGet$artistName());
        ((RealmArtworkRealmProxyInterface) standaloneObject).realmSet$artistImage(((RealmArtworkRealmProxyInterface) realmObject).realmGet$artistImage());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // An invalid object returns fixed text before any getter runs, since each getter calls
        // checkIfValid first. A valid object renders as RealmArtwork =
        // [{objectId:a1},{title:null},...] with null cells shown as null.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmArtwork = [");
        stringBuilder.append("{objectId:");
        stringBuilder.append(realmGet$objectId() != null ? realmGet$objectId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artworkUrl:");
        stringBuilder.append(realmGet$artworkUrl() != null ? realmGet$artworkUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artistID:");
        stringBuilder.append(realmGet$artistID() != null ? realmGet$artistID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artistName:");
        stringBuilder.append(realmGet$artistName() != null ? realmGet$artistName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artistImage:");
        stringBuilder.append(realmGet$artistImage() != null ? realmGet$artistImage() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Builds the hash from the realm path, table name and row index with the 17/31 scheme. These
     * are the three things equals compares, so equal proxies get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves; index 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equality is row identity: same class, same realm path, same table name and same row index.
     * Field values are not compared, so two rows with identical contents are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmArtworkRealmProxy aRealmArtwork = (RealmArtworkRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmArtwork.realm.getPath();
        // The comparison also handles a null path, where two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmArtwork.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmArtwork.row.getIndex()) return false;

        return true;
    }

}
