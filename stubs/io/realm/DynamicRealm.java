/*
 * Stand-in for io.realm.DynamicRealm (Realm Java 0.8x), the schema access handed to a RealmMigration.
 * The in-memory stand-in keeps no schema of its own and this code's migrations change nothing, so it carries nothing.
 */
package io.realm;

public class DynamicRealm {
}
