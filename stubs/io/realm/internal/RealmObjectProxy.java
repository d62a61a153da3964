/* Stand-in for io.realm.internal.RealmObjectProxy (Realm Java 0.8x), only in the shape DataModulesMediator uses. */
package io.realm.internal;

import io.realm.RealmObject;

public interface RealmObjectProxy {
    final class CacheData<E extends RealmObject> {
    }
}
