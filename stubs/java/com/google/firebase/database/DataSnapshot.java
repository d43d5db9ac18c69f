// Stands in for com.google.firebase.database.DataSnapshot (firebase-database): an unchanging copy
// of one node, mapped onto model classes by their public fields.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    final Object value;
    private final String orderBy;

    DataSnapshot(DatabaseReference ref, Object value, String orderBy) {
        this.ref = ref;
        this.value = value;
        this.orderBy = orderBy;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    /**
     * Maps onto public fields only, and among number types converts only to Integer;
     * firebase-database also uses getters and setters and converts between number types.
     */
    public <T> T getValue(Class<T> valueType) {
        return convert(value, valueType);
    }

    // By the ordered child's value (nulls, booleans, numbers, strings, objects), then by key.
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue(), null));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                int c = orderBy == null ? 0
                        : compareValues(FirebaseDatabase.get(a.value, orderBy), FirebaseDatabase.get(b.value, orderBy));
                return c != 0 ? c : compareKeys(a.getKey(), b.getKey());
            }
        });
        return children;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static int compareValues(Object a, Object b) {
        int c = rank(a) - rank(b);
        if (c != 0 || a == null) return c;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    // Integer keys come first, in numeric order.
    private static int compareKeys(String a, String b) {
        boolean x = a.matches("0|-?[1-9]\\d{0,8}"), y = b.matches("0|-?[1-9]\\d{0,8}");
        if (x && y) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        return x != y ? (x ? -1 : 1) : a.compareTo(b);
    }

    // Unknown keys are skipped and @Exclude fields left alone.
    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        if (type == Integer.class) return (T) Integer.valueOf(((Number) value).intValue());
        if (Map.class.isAssignableFrom(type)) return (T) new HashMap<>((Map<String, Object>) value);
        if (!(value instanceof Map)) return type.cast(value);
        try {
            T object = type.getConstructor().newInstance();
            Map<String, Object> map = (Map<String, Object>) value;
            for (Field f : type.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.getAnnotation(Exclude.class) == null
                        && map.containsKey(f.getName())) {
                    f.set(object, convert(map.get(f.getName()), f.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot map a value onto " + type.getName() + ": " + e);
        }
    }
}
