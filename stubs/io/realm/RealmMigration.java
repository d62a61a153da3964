/* Stand-in for io.realm.RealmMigration (Realm Java 0.8x). */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
