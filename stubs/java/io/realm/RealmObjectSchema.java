// Stand-in for Realm (not the real library): one class of a store, changed row by row in a migration.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class RealmObjectSchema {
    private final RealmStore.Table table;

    RealmObjectSchema(RealmStore.Table table) {
        this.table = table;
    }

    /**
     * Existing rows get the type's default: 0 or false for primitives, null otherwise.
     */
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        JsonElement initial = type == boolean.class ? new JsonPrimitive(false)
                : type.isPrimitive() ? new JsonPrimitive(0) : JsonNull.INSTANCE;
        // An existing field of that name is overwritten here; Realm throws instead.
        for (Object row : table.rows) {
            ((JsonObject) row).add(name, initial);
        }
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                table.primaryKey = name;
            }
        }
        return this;
    }

    public RealmObjectSchema addIndex(String name) {
        // Any name is taken here; Realm throws for a missing or already indexed field.
        table.indexes.add(name);
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object row : table.rows) {
            function.apply(new DynamicRealmObject((JsonObject) row));
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
