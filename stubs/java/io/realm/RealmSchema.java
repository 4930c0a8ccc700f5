// Stand-in for Realm (not the real library): the classes of a store, by Realm class name.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /**
     * Returns null when the store has no class of that name.
     */
    public RealmObjectSchema get(String className) {
        RealmStore.Table table = store.tables.get(className);
        return table == null ? null : new RealmObjectSchema(table);
    }

    public RealmObjectSchema create(String className) {
        // An empty name is accepted here, where Realm throws IllegalArgumentException.
        if (store.tables.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmStore.Table table = new RealmStore.Table();
        store.tables.put(className, table);
        return new RealmObjectSchema(table);
    }
}
