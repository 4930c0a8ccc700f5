// Stand-in for Realm (not the real library): base class of models; managed once held by a store.
package io.realm;

public abstract class RealmObject {
    /**
     * The store holding this object, null while unmanaged. Transient, so Gson never stores it.
     */
    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by a Realm");
        }
        store.delete(this);
    }

    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        // On an unmanaged object this throws NullPointerException; Realm throws
        // IllegalArgumentException.
        store.watch(this, listener);
    }
}
