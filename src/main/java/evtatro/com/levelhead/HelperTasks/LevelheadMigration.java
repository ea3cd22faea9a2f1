/*
 * Upgrades the stored Realm schema from versions below 3 by adding a sent-sticker history class, a
 * badge slug on Track and an access level on User. Each step first checks whether its class or
 * field already exists, so a schema that already has part of the change is not altered twice.
 */
package evtatro.com.levelhead.HelperTasks;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import evtatro.com.levelhead.LevelheadApp;
import evtatro.com.levelhead.Util.FileUtil;

public class LevelheadMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Migrate anything older than version 3
        if (oldVersion < 3) {

            // Deleting cache
            Context context = LevelheadApp.getAppContext();
            // The cache is deleted once, for any upgrade that starts below version 3, whichever
            // schema steps then run.
            FileUtil.deleteCache(context);

            // Adding sent sticker history
            if (!schema.contains("SentStickerHistory")) {
                // The new class links to the existing User and Sticker classes, and User gains a
                // list of these records. It is therefore built before that list field is added.
                schema.create("SentStickerHistory")
                        .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("message", String.class)
                        .addField("stickerId", String.class)
                        .addField("date", String.class)
                        .addField("sentToId", String.class)
                        .addRealmObjectField("sentTo", schema.get("User"))
                        .addRealmObjectField("sticker", schema.get("Sticker"));

                // Add to user object
                schema.get("User").addRealmListField("sentStickerHistory", schema.get("SentStickerHistory"));

                oldVersion++;
            }

            // Adding badge slug to track object
            if (!schema.get("Track").hasField("badgeSlug")) {
                // The badge slug field is nullable, since String fields need no REQUIRED
                // attribute.
                schema.get("Track").addField("badgeSlug", String.class);
                oldVersion++;
            }

            // Adding access level to user object
            if(!schema.get("User").hasField("accessLevel")) {
                // REQUIRED makes accessLevel a non-nullable integer column.
                schema.get("User")
                        .addField("accessLevel", Integer.class, FieldAttribute.REQUIRED);
                oldVersion++;
            }
        }
    }

    /**
     * Every instance hashes to the same value, which keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return LevelheadMigration.class.hashCode();
    }

    /**
     * Every LevelheadMigration instance counts as equal to every other, so Realm configurations
     * that hold separate instances of this migration compare as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        return (o instanceof LevelheadMigration);
    }
}
