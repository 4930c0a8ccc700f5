// Stand-in for Realm (not the real library): told when a watched object changed in a commit.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
