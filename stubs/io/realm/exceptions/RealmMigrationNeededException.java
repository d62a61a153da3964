/* Stand-in for io.realm.exceptions.RealmMigrationNeededException (Realm Java 0.8x); the in-memory stand-in never needs a migration. */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
}
