/*
 * Stand-in for io.realm.RealmObject (Realm Java 0.8x): objects handed out by the in-memory Realm
 * stand-in are copies bound to that Realm; queries run synchronously, so they are always loaded.
 */
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public final boolean load() {
        return isLoaded();
    }

    public final boolean isLoaded() {
        return true;
    }

    public final boolean isValid() {
        return realm != null && !realm.isClosed() && realm.contains(this);
    }

    public final void removeFromRealm() {
        realm.remove(this);
    }
}
