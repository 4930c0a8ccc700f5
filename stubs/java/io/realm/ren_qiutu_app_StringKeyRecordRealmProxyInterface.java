// Stand-in for Realm (not the real library): proxy accessor interface StringKeyRecord implements.
package io.realm;

public interface ren_qiutu_app_StringKeyRecordRealmProxyInterface {
    void realmSet$key(String key);

    String realmGet$key();

    void realmSet$value(String value);

    String realmGet$value();
}
