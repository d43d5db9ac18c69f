package com.rennorex.palette30;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/** Shared test set-up: a fresh copy of the sample data for each test, and waiting for callbacks. */
public final class Fixtures {

    /** Edits the sample data before the database loads it. */
    public interface Edit {
        void apply(JSONObject root) throws Exception;
    }

    private Fixtures() {
    }

    /** Copies stubs/sample to a new folder and points the database stand-in at it. */
    public static void useSampleData(Edit edit) throws Exception {
        Path dir = Files.createTempDirectory("palette-data");
        Path images = Files.createDirectory(dir.resolve("images"));
        for (File image : new File("stubs/sample/images").listFiles()) {
            Files.copy(image.toPath(), images.resolve(image.getName()));
        }
        JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.SAMPLE), StandardCharsets.UTF_8));
        if (edit != null) {
            edit.apply(root);
        }
        Path file = dir.resolve("palette.json");
        Files.write(file, root.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.toString());
    }

    public static void useSampleData() throws Exception {
        useSampleData(null);
    }

    /** Runs the main looper until posted callbacks and Ion's loads have come in. */
    public static void idle() {
        for (int turn = 0; turn < 30; turn++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The value now stored at a database path, read through the database itself. */
    public static <T> T valueAt(String path, final Class<T> type) {
        final AtomicReference<T> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get();
    }

    /** Stores a value at a database path, as another device would, and lets the listeners run. */
    public static void write(String path, final Object value) {
        FirebaseDatabase.getInstance().getReference(path).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                data.setValue(value);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
            }
        });
        idle();
    }

    private static final class Paths {
        static final Path SAMPLE = new File("stubs/sample/palette.json").toPath();
    }
}
