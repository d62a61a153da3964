/* Stand-in for io.realm.exceptions.RealmMigrationNeededException (Realm Java 0.8x). */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String detailMessage) {
        super(detailMessage);
    }
}
