package ren.qiutu.app;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm record keyed by a String.
 */
public class StringKeyRecord extends RealmObject implements io.realm.j {
    private String key;
    private String value;

    public StringKeyRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).a();
        }
    }

    public String getKey() {
        // Reads through the overridable accessor rather than the field.
        return b();
    }

    public void setKey(String key) {
        a(key);
    }

    public String getValue() {
        return c();
    }

    public void setValue(String value) {
        // b(String) sets the value while b() returns the key, so the overloads are easy to swap by
        // mistake.
        b(value);
    }

    // Field accessors required by the Realm-generated proxy interface.
    @Override
    public void a(String key) {
        this.key = key;
    }

    @Override
    public String b() {
        return this.key;
    }

    @Override
    public void b(String value) {
        this.value = value;
    }

    @Override
    public String c() {
        return this.value;
    }
}
