// Stand-in for Realm's io.realm.RealmObjectSchema (see RealmMigration.java): the fields of a class.
package io.realm;

import java.util.HashSet;
import java.util.Set;

public class RealmObjectSchema {
    private final Set<String> fields = new HashSet<>();

    /**
     * Only the name is kept; Realm would also throw IllegalArgumentException for a name added
     * twice.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        fields.add(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        fields.add(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        fields.add(fieldName);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.contains(fieldName);
    }
}
