/*
 * Realm library module whose schema holds only AloneLoginData.
 */
package com.alritra.alonesdk.internal.data.local;

import io.realm.annotations.RealmModule;

@RealmModule(
		library = true, classes = {AloneLoginData.class}
)
public class AloneLoginRealmModule {
}
