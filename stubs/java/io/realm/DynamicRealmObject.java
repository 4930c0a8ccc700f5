// Stand-in for Realm (not the real library): one stored row, read and written by field name.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DynamicRealmObject {
    private final JsonObject row;

    DynamicRealmObject(JsonObject row) {
        this.row = row;
    }

    public int getInt(String field) {
        return row.get(field).getAsInt();
    }

    public String getString(String field) {
        JsonElement value = row.get(field);
        // An absent field gives null here, whereas Realm throws for a field that is not in the
        // schema.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public void setString(String field, String value) {
        row.addProperty(field, value);
    }

    public void setInt(String field, int value) {
        row.addProperty(field, value);
    }

    public void setBoolean(String field, boolean value) {
        row.addProperty(field, value);
    }

    public void set(String field, Object value) {
        row.add(field, RealmStore.GSON.toJsonTree(value));
    }
}
