/* Stand-in for io.realm.RealmResults (Realm Java 0.8x): the rows a query of the in-memory Realm stand-in found. */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(List<E> rows) {
        super(rows);
    }

    // queries run synchronously, so results are loaded as soon as they exist
    public boolean load() {
        return true;
    }
}
