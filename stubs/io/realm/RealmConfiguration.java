/*
 * Stand-in for io.realm.RealmConfiguration (Realm Java 0.8x): names the in-memory store of the Realm
 * stand-in (folder + name). A store keeps no schema and starts empty at the configured version, so
 * the schema version, migration and modules have nothing to act on.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final String path;

    private RealmConfiguration(Builder builder) {
        path = new File(builder.folder, builder.name).getAbsolutePath();
    }

    public static class Builder {
        private final File folder;
        private String name = "default.realm";

        public Builder(File folder) {
            this.folder = folder;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder setModules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
