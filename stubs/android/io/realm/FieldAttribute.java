// Stand-in for Realm's io.realm.FieldAttribute (see RealmMigration.java).
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY, REQUIRED
}
