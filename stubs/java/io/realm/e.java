// Stand-in for Realm (not the real library): proxy accessor interface LongKeyRecord implements.
package io.realm;

public interface e {
    void a(long key);

    void a(String value);

    long b();

    String c();
}
