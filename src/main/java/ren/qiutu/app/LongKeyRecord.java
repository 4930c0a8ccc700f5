package ren.qiutu.app;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm record keyed by a long.
 */
@RealmClass(name = "Diary")
public class LongKeyRecord extends RealmObject implements io.realm.e {
    @PrimaryKey
    @RealmField(name = "date")
    private long key;
    @RealmField(name = "content")
    private String value;

    /**
     * Calls a() when the instance is a RealmObjectProxy.
     */
    public LongKeyRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).a();
        }
    }

    public long getKey() {
        // Reads through the overridable accessor rather than the field, so an overriding subclass
        // supplies the value.
        return b();
    }

    public void setKey(long key) {
        a(key);
    }

    public String getValue() {
        return c();
    }

    public void setValue(String value) {
        a(value);
    }

    // Field accessors required by the Realm-generated proxy interface.
    @Override
    public void a(long key) {
        this.key = key;
    }

    @Override
    public void a(String value) {
        this.value = value;
    }

    @Override
    public long b() {
        return this.key;
    }

    @Override
    public String c() {
        return this.value;
    }
}
