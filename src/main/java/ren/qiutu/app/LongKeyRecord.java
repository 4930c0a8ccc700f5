/*
 * Realm model storing a long key with a string value, persisted in the schema as class "Diary"
 * with columns "date" and "content". Public accessors go through the realmGet$/realmSet$ methods
 * so a Realm proxy subclass can redirect them to the database.
 */
package ren.qiutu.app;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

@RealmClass(name = "Diary")
public class LongKeyRecord extends RealmObject implements io.realm.ren_qiutu_app_LongKeyRecordRealmProxyInterface {
    /**
     * As the primary key, this value must be unique among stored records of this class.
     */
    @PrimaryKey
    @RealmField(name = "date")
    private long key;
    @RealmField(name = "content")
    private String value;

    /**
     * Calls realm$injectObjectContext() when the instance is a RealmObjectProxy.
     */
    public LongKeyRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getKey() {
        return realmGet$key();
    }

    public void setKey(long key) {
        realmSet$key(key);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    // Field accessors required by the Realm-generated proxy interface.
    @Override
    public void realmSet$key(long key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public long realmGet$key() {
        return this.key;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }
}
