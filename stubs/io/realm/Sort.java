/* Stand-in for io.realm.Sort (Realm Java 0.8x). */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
