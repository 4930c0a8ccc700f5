// Stand-in for Realm (not the real library): attribute of a field added in a migration.
package io.realm;

public enum FieldAttribute {
    /**
     * Only PRIMARY_KEY is listed here, whereas Realm also has INDEXED and REQUIRED.
     */
    PRIMARY_KEY
}
