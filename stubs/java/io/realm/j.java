// Stand-in for Realm (not the real library): proxy accessor interface StringKeyRecord implements.
package io.realm;

public interface j {
    void a(String key);

    String b();

    void b(String value);

    String c();
}
