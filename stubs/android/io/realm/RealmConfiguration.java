// Stand-in for Realm's io.realm.RealmConfiguration (see Realm.java): configurations that are equal
// open the same store.
package io.realm;

import java.util.Objects;

public class RealmConfiguration {
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RealmConfiguration)) return false;
        RealmConfiguration other = (RealmConfiguration) o;
        return schemaVersion == other.schemaVersion && Objects.equals(migration, other.migration);
    }

    @Override
    public int hashCode() {
        return Objects.hash(schemaVersion, migration);
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        /**
         * Realm throws IllegalArgumentException for a negative version, and migration() does for
         * null; this builder keeps either.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
