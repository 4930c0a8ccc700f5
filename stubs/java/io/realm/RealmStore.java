// Stand-in for Realm (not the real library): the tables of one store file and their JSON form.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps a store as one JSON document, read whole on open and rewritten whole on each commit and
 * migration, not in Realm's file format.
 */
final class RealmStore {
    static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(RealmStore::realmName)
            .serializeSpecialFloatingPointValues().create();
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    /**
     * Rows are JsonObjects until the class is first used through its model type, then model instances.
     */
    static final class Table {
        Class<?> type;
        String primaryKey;
        final Set<String> indexes = new LinkedHashSet<>();
        final List<Object> rows = new ArrayList<>();
    }

    final Map<String, Table> tables = new LinkedHashMap<>();
    /**
     * Raised by every insert, delete and commit, so live results know to run their query again.
     */
    int modCount;
    boolean inTransaction;
    private final File file;
    private long version;
    private final List<Watch> watches = new ArrayList<>();

    private RealmStore(File file) {
        this.file = file;
    }

    static synchronized RealmStore open(RealmConfiguration config) {
        String path = config.file.getAbsolutePath();
        // A later open of the same path reuses this store and ignores its configuration, where
        // Realm throws IllegalArgumentException for a differing one.
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore(config.file);
            store.load(config);
            STORES.put(path, store);
        }
        return store;
    }

    private void load(RealmConfiguration config) {
        version = config.schemaVersion;
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            version = root.get("version").getAsLong();
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("classes").entrySet()) {
                JsonObject stored = entry.getValue().getAsJsonObject();
                Table table = new Table();
                if (stored.has("primaryKey")) {
                    table.primaryKey = stored.get("primaryKey").getAsString();
                }
                if (stored.has("indexes")) {
                    for (JsonElement index : stored.getAsJsonArray("indexes")) {
                        table.indexes.add(index.getAsString());
                    }
                }
                for (JsonElement row : stored.getAsJsonArray("rows")) {
                    table.rows.add(row.getAsJsonObject());
                }
                tables.put(entry.getKey(), table);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        // A stored version above the configured one is kept without complaint, and stored classes
        // are never checked against the models; Realm throws in both cases.
        if (version < config.schemaVersion) {
            if (config.migration == null) {
                throw new IllegalStateException("Migration is required: stored version " + version);
            }
            config.migration.migrate(new DynamicRealm(this), version, config.schemaVersion);
            version = config.schemaVersion;
            save();
        }
    }

    private void save() {
        JsonObject classes = new JsonObject();
        for (Map.Entry<String, Table> entry : tables.entrySet()) {
            Table table = entry.getValue();
            JsonObject stored = new JsonObject();
            if (table.primaryKey != null) {
                stored.addProperty("primaryKey", table.primaryKey);
            }
            stored.add("indexes", GSON.toJsonTree(table.indexes));
            JsonArray rows = new JsonArray();
            for (Object row : table.rows) {
                rows.add(table.type == null ? (JsonElement) row : GSON.toJsonTree(row));
            }
            stored.add("rows", rows);
            classes.add(entry.getKey(), stored);
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("classes", classes);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /**
     * The rows of a model class as live instances, turning stored rows into instances on first use.
     */
    List<Object> rows(Class<?> type) {
        String name = className(type);
        Table table = tables.get(name);
        if (table == null) {
            table = new Table();
            tables.put(name, table);
        }
        if (table.type == null) {
            for (int i = 0; i < table.rows.size(); i++) {
                Object object = GSON.fromJson((JsonElement) table.rows.get(i), type);
                ((RealmObject) object).store = this;
                table.rows.set(i, object);
            }
            table.type = type;
            Field key = primaryKey(type);
            table.primaryKey = key == null ? null : realmName(key);
        }
        return table.rows;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    <E extends RealmObject> E insert(E object) {
        checkInTransaction();
        List<Object> rows = rows(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key != null && find(object.getClass(), key, get(object, key)) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + get(object, key));
        }
        object.store = this;
        rows.add(object);
        modCount++;
        return object;
    }

    @SuppressWarnings("unchecked")
    <E> E find(Class<?> type, Field field, Object value) {
        for (Object row : rows(type)) {
            if (RealmQuery.compare(get(row, field), value) == 0) {
                return (E) row;
            }
        }
        return null;
    }

    void delete(RealmObject object) {
        checkInTransaction();
        List<Object> rows = rows(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                break;
            }
        }
        // Watches of the deleted object are dropped without a call, whereas Realm calls an
        // object's listeners when it is deleted.
        for (int i = watches.size() - 1; i >= 0; i--) {
            if (watches.get(i).object == object) {
                watches.remove(i);
            }
        }
        // The object stays readable with its old values, where a deleted Realm object is invalid
        // and throws IllegalStateException when read.
        object.store = null;
        modCount++;
    }

    void watch(RealmObject object, RealmChangeListener<?> listener) {
        watches.add(new Watch(object, listener));
    }

    /**
     * Saves the file, then tells the listeners of every watched object whose stored form changed.
     */
    @SuppressWarnings("unchecked")
    void commit() {
        modCount++;
        save();
        for (Watch watch : new ArrayList<>(watches)) {
            String now = GSON.toJson(watch.object);
            if (!now.equals(watch.last)) {
                watch.last = now;
                ((RealmChangeListener<Object>) watch.listener).onChange(watch.object);
            }
        }
    }

    static String className(Class<?> type) {
        RealmClass annotation = type.getAnnotation(RealmClass.class);
        return annotation != null && !annotation.name().isEmpty() ? annotation.name() : type.getSimpleName();
    }

    static String realmName(Field field) {
        RealmField annotation = field.getAnnotation(RealmField.class);
        return annotation != null && !annotation.name().isEmpty() ? annotation.name() : field.getName();
    }

    /**
     * The stored fields of a model class and its superclasses below RealmObject.
     */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Finds a field by its Realm name or its Java name.
     */
    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name) || realmName(field).equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + className(type));
    }

    static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    /**
     * Gives target every stored value of source (a fresh copy of it, so nothing is shared).
     */
    static void assign(Object target, Object source) {
        Object values = copy(source);
        try {
            for (Field field : fields(target.getClass())) {
                field.set(target, field.get(values));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Watch {
        final RealmObject object;
        final RealmChangeListener<?> listener;
        String last;

        Watch(RealmObject object, RealmChangeListener<?> listener) {
            this.object = object;
            this.last = GSON.toJson(object);
            this.listener = listener;
        }
    }
}
