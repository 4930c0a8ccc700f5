// Stand-in for Realm (not the real library): an in-memory object store per configuration, saved as JSON.
package io.realm;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public class Realm {
    static File directory;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static void init(Context context) {
        directory = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Opens the store of the default configuration; the first open of an older file runs the migration.
     */
    public static Realm getDefaultInstance() {
        // A new Realm object is made on every call, whereas Realm returns the same cached,
        // reference-counted instance on a thread.
        return new Realm(RealmStore.open(defaultConfiguration));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store, type);
    }

    public void beginTransaction() {
        if (store.inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.inTransaction = true;
    }

    public void commitTransaction() {
        store.checkInTransaction();
        store.inTransaction = false;
        store.commit();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            // Nothing is saved; Realm would also roll the changes back.
            store.inTransaction = false;
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> E createObject(Class<E> type) {
        // There is no primary-key check here, whereas Realm refuses this overload for a class with
        // a primary key and asks for the key value.
        return store.insert(newInstance(type));
    }

    public <E extends RealmObject> E createObject(Class<E> type, Object primaryKeyValue) {
        E object = newInstance(type);
        Field key = RealmStore.primaryKey(type);
        if (key == null) {
            throw new IllegalArgumentException(type.getSimpleName() + " has no primary key");
        }
        try {
            key.set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return store.insert(object);
    }

    /**
     * Stores a copy of an unmanaged object and returns the copy; a managed object is returned as is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return object.store == store ? object : store.insert(RealmStore.copy(object));
    }

    /**
     * Like copyToRealm, but a stored object with the same primary key takes the new values instead.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object.store == store) {
            return object;
        }
        Field key = RealmStore.primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        E existing = store.find(object.getClass(), key, RealmStore.get(object, key));
        if (existing == null) {
            return store.insert(RealmStore.copy(object));
        }
        store.checkInTransaction();
        RealmStore.assign(existing, object);
        return existing;
    }

    /**
     * Reads a JSON array whose keys are the Realm field names and stores one object per element.
     */
    public <E extends RealmObject> void createAllFromJson(Class<E> type, InputStream in) throws IOException {
        for (JsonElement element : JsonParser.parseReader(
                new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
            store.insert(RealmStore.GSON.fromJson(element, type));
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only the flag is set, so queries and writes still work afterwards, whereas Realm throws
     * IllegalStateException on a closed instance.
     */
    public void close() {
        closed = true;
    }

    private static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
