/*
 * Realm library module that limits the alritra.realm schema to the LocalLoginData class alone.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import io.realm.annotations.RealmModule;

@RealmModule(
		library = true, classes = {LocalLoginData.class}
)
class DataModules {
}
