/* Stand-in for io.realm.internal.ColumnInfo (Realm Java 0.8x), only in the shape DataModulesMediator uses: the in-memory Realm stand-in has no columns. */
package io.realm.internal;

public class ColumnInfo {
}
