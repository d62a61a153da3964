/*
 * Sets up Realm storage for login data through one process-wide instance. init picks a per-app
 * database folder, registers the api.realm configuration as Realm's default and opens it, then
 * builds a second configuration for alritra.realm that callers read through getSharedConfig. Until
 * init has run, getSharedConfig returns null and release does nothing.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import android.content.Context;

import com.alritra.alonesdk.internal.data.local.AloneDataMigration;
import com.alritra.alonesdk.internal.data.local.AloneLoginRealmModule;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;

public class DataManager {
	
	private static final long VERSION = 0;
	private static final String DB_NAME = "api.realm";
	
	private static DataManager manager;
	
	private Realm realm = null;
	private RealmConfiguration sharedConfig;
	
	private DataManager(){
	
	}
	
	public static DataManager get(){
		if(manager == null) {
			 manager = new DataManager();
		 }
		 return manager;
	}
	
	public void init(Context context) {
		String folderPath = getDBFolderPath(context);
		File file = new File(folderPath);
		// Falls back to the app's private files directory unless the account folder exists, is a
		// directory, and is both readable and writable.
		if(!file.exists() || !file.isDirectory() || ! file.canWrite() || !file.canRead()) {
			file = context.getFilesDir();
		}
		SDKLog.i("shared db path : " + file.getAbsolutePath());
		RealmConfiguration config = new RealmConfiguration.Builder(file)
				.name(DB_NAME)
				.schemaVersion(VERSION)
				.setModules(new AloneLoginRealmModule())
				.migration(new AloneDataMigration())
				.build();
		Realm.setDefaultConfiguration(config);
		try {
			realm = Realm.getDefaultInstance();
		} catch (RealmMigrationNeededException e) {
			e.printStackTrace();
			File db = new File(file, DB_NAME);
			db.delete();
			realm = Realm.getDefaultInstance();
		}
		// This configuration is only built here, not opened, and it uses the same folder chosen
		// above.
		sharedConfig = new RealmConfiguration.Builder(file)
						.name("alritra.realm")
						.schemaVersion(0)
						.setModules(new DataModules())
						.migration(new DataMigration())
						.build();
	}
	
	private String getDBFolderPath(Context context) {
		if(context == null) {
			return null;
		}
		String appId = context.getString(R.string.ty_appId);
		String path = null;
		// App id 9999 uses the account folder without an id, and every other id gets a folder
		// keyed by that id.
		if("9999".equals(appId)) {
			path = SDKBufDir.GetAccountDBFile(context);
		}else {
			path = SDKBufDir.GetAccountDBFile(context, appId);
		}
		return path;
	}
	
	public RealmConfiguration getSharedConfig() {
		return sharedConfig;
	}
	
	
	/**
	 * Closes only the instance opened in init, and does nothing if it is missing or already
	 * closed.
	 */
	public void release() {
		if(realm != null &&!realm.isClosed()) {
			realm.close();
		}
	}
}
