/*
 * Stand-in for io.realm.RealmConfiguration (Realm Java 0.8x): names the in-memory store of the Realm
 * stand-in (folder + name) and holds its schema version, migration and model classes (from the modules).
 */
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RealmConfiguration {

    final String path;
    final long schemaVersion;
    final RealmMigration migration;
    final Set<Class<?>> classes;

    private RealmConfiguration(Builder builder) {
        path = new File(builder.folder, builder.name).getAbsolutePath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        classes = Collections.unmodifiableSet(builder.classes);
    }

    public static class Builder {
        private final File folder;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private final Set<Class<?>> classes = new HashSet<>();

        /**
         * This stub takes any folder, even null or one that does not exist, and never touches it;
         * Realm's builder throws IllegalArgumentException unless given an existing writable
         * directory.
         */
        public Builder(File folder) {
            this.folder = folder;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder setModules(Object baseModule, Object... additionalModules) {
            classes.clear();
            addModule(baseModule);
            for (Object module : additionalModules) {
                addModule(module);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass() + " is not a @RealmModule");
            }
            Collections.addAll(classes, annotation.classes());
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
