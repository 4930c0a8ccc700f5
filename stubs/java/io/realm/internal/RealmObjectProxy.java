// Stand-in for Realm (not the real library): the generated-proxy interface; realm$injectObjectContext() injects the object context.
package io.realm.internal;

/**
 * Realm's interface also declares realmGet$proxyState().
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
