// Stands in for Realm's io.realm.Realm: each file's tables are loaded once, shared by all its
// instances and written on commitTransaction. A model's table is made and checked by its proxy.
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class Realm {

    private static final Map<String, ImplicitTransaction> FILES = new HashMap<String, ImplicitTransaction>();

    private final RealmConfiguration configuration;
    private final ImplicitTransaction transaction;
    private final Thread thread = Thread.currentThread();
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<Class<?>, ColumnInfo>();
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration, ImplicitTransaction transaction) {
        this.configuration = configuration;
        this.transaction = transaction;
    }

    /**
     * A new instance on every call, sharing the path's loaded tables; Realm instead returns its
     * cached instance for the same thread and configuration.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        ImplicitTransaction transaction = FILES.get(configuration.path);
        if (transaction == null) {
            transaction = new ImplicitTransaction(configuration.path);
            FILES.put(configuration.path, transaction);
        }
        return new Realm(configuration, transaction);
    }

    public String getPath() {
        return configuration.path;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread.");
        }
    }

    /**
     * Only marks this instance closed; Realm also counts open instances and frees the file once
     * the last one closes.
     */
    public void close() {
        closed = true;
    }

    void checkWritable() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * A second call inside an open transaction passes here, while Realm throws
     * IllegalStateException.
     */
    public void beginTransaction() {
        checkIfValid();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkWritable();
        transaction.commit();
        inTransaction = false;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkWritable();
        return bind(clazz, table(clazz).addEmptyRow());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz, table(clazz));
    }

    private Table table(Class<?> clazz) {
        columnInfo(clazz);
        return transaction.getTable("class_" + clazz.getSimpleName());
    }

    ColumnInfo columnInfo(Class<?> clazz) {
        ColumnInfo columnInfo = columnInfos.get(clazz);
        if (columnInfo == null) {
            try {
                columnInfo = makeTable(clazz);
            } catch (RealmMigrationNeededException e) {
                // Schema checks run lazily, per class on first use; Realm checks the whole schema
                // when getInstance opens the file.
                if (!configuration.deleteRealmIfMigrationNeeded) {
                    throw e;
                }
                transaction.reset();
                columnInfos.clear();
                columnInfo = makeTable(clazz);
            }
            columnInfos.put(clazz, columnInfo);
        }
        return columnInfo;
    }

    private ColumnInfo makeTable(Class<?> clazz) {
        try {
            Class<?> proxy = proxyClass(clazz);
            proxy.getMethod("initTable", ImplicitTransaction.class).invoke(null, transaction);
            return (ColumnInfo) proxy.getMethod("validateTable", ImplicitTransaction.class).invoke(null, transaction);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> proxyClass(Class<?> clazz) {
        try {
            return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    <E extends RealmObject> E bind(Class<E> clazz, Row row) {
        try {
            Constructor<?> constructor = proxyClass(clazz).getDeclaredConstructor(ColumnInfo.class);
            constructor.setAccessible(true);
            E object = clazz.cast(constructor.newInstance(columnInfo(clazz)));
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
