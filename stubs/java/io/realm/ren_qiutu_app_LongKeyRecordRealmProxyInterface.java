// Stand-in for Realm (not the real library): proxy accessor interface LongKeyRecord implements.
package io.realm;

public interface ren_qiutu_app_LongKeyRecordRealmProxyInterface {
    void realmSet$key(long key);

    void realmSet$value(String value);

    long realmGet$key();

    String realmGet$value();
}
