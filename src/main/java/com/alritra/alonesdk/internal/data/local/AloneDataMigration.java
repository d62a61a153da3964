/*
 * Realm migration whose migrate step is empty, so no schema change is applied between versions.
 */
package com.alritra.alonesdk.internal.data.local;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class AloneDataMigration implements RealmMigration {
	@Override
	public void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {
	}
}
