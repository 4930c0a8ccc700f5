/*
 * Realm model pairing a string key with a string value. It has no primary key, so several records
 * may share a key. Getters and setters pass through the realmGet$/realmSet$ methods so a Realm
 * proxy can serve them from the database.
 */
package ren.qiutu.app;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class StringKeyRecord extends RealmObject implements io.realm.ren_qiutu_app_StringKeyRecordRealmProxyInterface {
    private String key;
    private String value;

    public StringKeyRecord() {
        // Proxies created by Realm get their object context injected here, before any field is
        // accessed.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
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
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }
}
