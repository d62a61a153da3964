/*
 * Stand-in for io.realm.Realm (Realm Java 0.8x, which does not run on a JVM): one in-memory store
 * per RealmConfiguration (folder + name). Model objects are copied in and out by reflection and
 * keyed by their @PrimaryKey field; objects handed out are copies bound to the Realm that made them.
 * A write transaction works on a copy of the tables that commitTransaction publishes, so readers on
 * other threads keep seeing the last committed data.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        // model class -> primary key -> stored copy; replaced as a whole on commit
        volatile Map<Class<?>, LinkedHashMap<Object, RealmObject>> committed = new HashMap<>();
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> working;
        long version;
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.path);
            if (store == null) {
                store = new Store();
                store.version = configuration.schemaVersion;
                STORES.put(configuration.path, store);
            }
            if (store.version != configuration.schemaVersion) {
                if (configuration.migration == null) {
                    throw new RealmMigrationNeededException(configuration.path + ": schema version " + store.version
                            + " differs from " + configuration.schemaVersion + " and no migration is set");
                }
                configuration.migration.migrate(new DynamicRealm(), store.version, configuration.schemaVersion);
                store.version = configuration.schemaVersion;
            }
        }
        return new Realm(configuration, store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkSchema(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Realm throws on a nested beginTransaction, but this stub's reentrant lock lets the same
     * thread begin again, which replaces the working copy and drops changes not yet committed.
     */
    public void beginTransaction() {
        store.writeLock.lock();
        store.working = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : store.committed.entrySet()) {
            store.working.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
    }

    public void commitTransaction() {
        store.committed = store.working;
        store.working = null;
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        store.working = null;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * This stub only marks this instance closed, and its other methods never check the flag; Realm
     * throws IllegalStateException when a closed instance is used.
     */
    @Override
    public void close() {
        closed = true;
    }

    /** Stores a copy of object (replacing the row with the same key when update is set) and returns a bound copy. */
    <E extends RealmObject> E copy(E object, boolean update) {
        Class<?> clazz = modelClass(object.getClass());
        checkSchema(clazz);
        Object key = read(primaryKey(clazz), object);
        LinkedHashMap<Object, RealmObject> table = writableTable(clazz);
        if (!update && table.containsKey(key)) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        table.put(key, detachedCopy(object, null));
        // The returned copy is not linked to the stored row, so setting its fields changes nothing
        // stored; a managed Realm object writes through and needs a transaction.
        return detachedCopy(object, this);
    }

    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables =
                store.writeLock.isHeldByCurrentThread() ? store.working : store.committed;
        List<E> rows = new ArrayList<>();
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject row : table.values()) {
                // Each row is a copy made now, so later commits don't show in it, unlike Realm's
                // managed objects, which follow the stored data.
                rows.add(detachedCopy(clazz.cast(row), this));
            }
        }
        return rows;
    }

    void remove(RealmObject object) {
        Class<?> clazz = modelClass(object.getClass());
        writableTable(clazz).remove(read(primaryKey(clazz), object));
    }

    boolean contains(RealmObject object) {
        Class<?> clazz = modelClass(object.getClass());
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables =
                store.writeLock.isHeldByCurrentThread() ? store.working : store.committed;
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        return table != null && table.containsKey(read(primaryKey(clazz), object));
    }

    private LinkedHashMap<Object, RealmObject> writableTable(Class<?> clazz) {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        return store.working.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    private void checkSchema(Class<?> clazz) {
        if (!configuration.classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm");
        }
    }

    /** A copy of object's model fields, bound to realm (null: unmanaged). */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E detachedCopy(E object, Realm realm) {
        try {
            Class<?> clazz = modelClass(object.getClass());
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : fields(clazz)) {
                field.set(copy, field.get(object));
            }
            copy.realm = realm;
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The model class of object classes and their proxies: the class directly below RealmObject. */
    static Class<?> modelClass(Class<?> clazz) {
        while (clazz.getSuperclass() != RealmObject.class) {
            clazz = clazz.getSuperclass();
        }
        return clazz;
    }

    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> modelClass, String name) {
        for (Field field : fields(modelClass)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + modelClass.getSimpleName());
    }

    private static Field primaryKey(Class<?> modelClass) {
        for (Field field : fields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(modelClass.getSimpleName() + " has no primary key defined");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
