/* Stand-in for io.realm.internal.ImplicitTransaction (Realm Java 0.8x), only in the shape DataModulesMediator uses. */
package io.realm.internal;

public class ImplicitTransaction {
}
