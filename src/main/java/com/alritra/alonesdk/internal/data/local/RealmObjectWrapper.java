package com.alritra.alonesdk.internal.data.local;

import io.realm.RealmObject;

// A plain copy of a realm model that stays usable after its Realm is closed.
public interface RealmObjectWrapper<T extends RealmObject> {
	
	void read(T realmObject);
	
	T write();
}
