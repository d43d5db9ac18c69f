// Stands in for com.google.firebase.database.FirebaseDatabase (firebase-database): an in-memory
// JSON tree filled from the file named by the system property firebase.database.file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final String file;
    private Object root;
    private DatabaseError loadError;
    private final List<Object[]> registrations = new ArrayList<>();

    private FirebaseDatabase(String file) {
        this.file = file;
        try {
            File f = new File(file).getAbsoluteFile();
            String base = "file://" + f.getParentFile().toURI().getRawPath();
            root = fromJson(new JSONTokener(new String(Files.readAllBytes(f.toPath()), "UTF-8")).nextValue(), base);
        } catch (Exception e) {
            loadError = new DatabaseError("Could not load the database file " + file, e.toString());
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database.file", "stubs/sample/palette.json");
        // A changed property starts a fresh instance from that file, dropping earlier listeners
        // and writes; firebase-database keeps one instance per app.
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    // Strings starting with "${base}/" are made file:// URLs in the data file's folder.
    private static Object fromJson(Object json, String base) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = fromJson(((JSONObject) json).get(key), base);
                if (child != null) map.put(key, child);
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof String && ((String) json).startsWith("${base}/")) {
            return base + ((String) json).substring(8);
        }
        return json == JSONObject.NULL ? null : json;
    }

    static Object get(Object node, String path) {
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    // Copies the maps along the path, so snapshots taken earlier keep their data.
    @SuppressWarnings("unchecked")
    private static Object set(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        Map<String, Object> map = node instanceof Map
                ? new HashMap<>((Map<String, Object>) node) : new HashMap<String, Object>();
        Object child = set(map.get(path[i]), path, i + 1, value);
        if (child == null) map.remove(path[i]); else map.put(path[i], child);
        return map.isEmpty() ? null : map;
    }

    private static boolean related(String a, String b) {
        String x = a.isEmpty() ? "" : a + "/", y = b.isEmpty() ? "" : b + "/";
        return x.startsWith(y) || y.startsWith(x);
    }

    // A registration is {query, value listener, child listener}, one of the two listeners null.
    void listen(Query query, ValueEventListener value, ChildEventListener child, boolean keep) {
        Object[] registration = {query, value, child};
        if (keep) registrations.add(registration);
        deliver(registration, keep, null);
    }

    void unlisten(Query query, ValueEventListener value, ChildEventListener child) {
        for (Iterator<Object[]> it = registrations.iterator(); it.hasNext(); ) {
            Object[] r = it.next();
            if (r[1] == value && r[2] == child && ((Query) r[0]).path.equals(query.path)) it.remove();
        }
    }

    private void deliver(final Object[] registration, final boolean keep, Object oldRoot) {
        final Query query = (Query) registration[0];
        final DataSnapshot before = query.snapshot(oldRoot), now = query.snapshot(root);
        post(new Runnable() {
            @Override
            public void run() {
                if (keep && !registrations.contains(registration)) return;
                if (registration[1] != null) {
                    // A value listener hears the data as it is when the callback runs.
                    ValueEventListener l = (ValueEventListener) registration[1];
                    if (loadError != null) l.onCancelled(loadError); else l.onDataChange(query.snapshot(root));
                } else {
                    childEvents((ChildEventListener) registration[2], before, now);
                }
            }
        });
    }

    /**
     * No move event is raised when a child's order changes, where firebase-database calls
     * onChildMoved.
     */
    private void childEvents(ChildEventListener l, DataSnapshot before, DataSnapshot now) {
        if (loadError != null) {
            l.onCancelled(loadError);
            return;
        }
        Map<String, DataSnapshot> old = byKey(before), current = byKey(now);
        for (DataSnapshot s : old.values()) {
            if (!current.containsKey(s.getKey())) l.onChildRemoved(s);
        }
        String previous = null;
        for (DataSnapshot s : current.values()) {
            DataSnapshot o = old.get(s.getKey());
            if (o == null) l.onChildAdded(s, previous);
            else if (!o.value.equals(s.value)) l.onChildChanged(s, previous);
            previous = s.getKey();
        }
    }

    private static Map<String, DataSnapshot> byKey(DataSnapshot snapshot) {
        Map<String, DataSnapshot> map = new LinkedHashMap<>();
        for (DataSnapshot s : snapshot.getChildren()) map.put(s.getKey(), s);
        return map;
    }

    void transaction(final DatabaseReference ref, final Transaction.Handler handler) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadError != null) {
                    handler.onComplete(loadError, false, null);
                    return;
                }
                // Runs on the main thread and always commits the handler's result;
                // firebase-database calls doTransaction off the main thread.
                Transaction.Result result = handler.doTransaction(new MutableData(get(root, ref.path)));
                write(ref.path, result.data.value);
                handler.onComplete(null, true, ref.snapshot(root));
            }
        });
    }

    private void write(String path, Object value) {
        if (Objects.equals(get(root, path), value)) return;
        Object oldRoot = root;
        // Writes stay in memory for the run and the data file is never rewritten, where
        // firebase-database syncs them to its server.
        root = set(root, segments(path), 0, value);
        for (Object[] r : new ArrayList<>(registrations)) {
            if (related(((Query) r[0]).path, path)) deliver(r, true, oldRoot);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
