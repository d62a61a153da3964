/*
 * Migration for the alritra.realm configuration; its migrate step is empty, so no schema change is
 * applied.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

class DataMigration implements RealmMigration {
	@Override
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
	}
}
