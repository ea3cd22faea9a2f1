// Stand-in for Realm's io.realm.DynamicRealm (see RealmMigration.java): the realm a migration edits.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
