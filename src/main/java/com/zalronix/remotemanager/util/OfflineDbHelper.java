/*
 * Lays out a user's offline data under the SD card path and keeps one shared ORMLite helper over
 * that user's existing offline.db. getInstance opens the file only when it already exists, since
 * onCreate and onUpgrade do nothing. getCachedDao then returns one Dao per entity class from a
 * cache keyed by class name. close releases the database and clears both the shared instance and
 * the cache, so the next getInstance opens a new helper.
 */
package com.zalronix.remotemanager.util;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.zalronix.remotemanager.MainApplication;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;

public class OfflineDbHelper extends OrmLiteSqliteOpenHelper {
	private static OfflineDbHelper instance;

	private HashMap<String, Dao> daoCache;
	
	private OfflineDbHelper(final String dbPath) {
		super(MainApplication.getAppContext(), dbPath,null, 1);
	}

	public static String getDateColumnName() {
		return "_mmDate";
	}
	public static String getAccessoryImagesDir() {
		return MainApplication.getSdCardPath() + "/accessory/images";
	}
	public static String getUserDir(String userId) {
		return MainApplication.getSdCardPath() + "/" + userId;
	}
	public static String getIconSuffix() {
		return ".ic";
	}
	public static String getOfflineDbPath(String userId) {
		return getUserDir(userId) + "/offline.db";
	}

	/**
	 * Creates the user directory and the shared accessory images directory when they are missing.
	 * The mkdirs results are only logged, so callers get no failure signal.
	 */
	public static void createDbDirs(String userId){
		File dir = new File(getUserDir(userId));
		if(!dir.exists()){
			boolean ret = dir.mkdirs();
			Log.v("createDBDirs", "offline mkdir ret=" + ret + ", " + dir.isDirectory());
		}
		File imagesDir = new File(getAccessoryImagesDir());
		if(!imagesDir.exists()){
			boolean ret = imagesDir.mkdirs();
			Log.v("createDBDirs", "accessory mkdir ret=" + ret);
		}
		
	}
	// only opens an existing offline database; returns null when the file is missing
	public static synchronized OfflineDbHelper getInstance(String userId) {
		// userId is only read while no instance exists. Until close, later calls return the open
		// helper whatever userId they pass.
		if (instance == null) {
			String dbPath = getOfflineDbPath(userId);
			if (!new File(dbPath).exists()) {
				return null;
			}
			instance = new OfflineDbHelper(dbPath);
			// close sets this cache to null, so getCachedDao must only be called on a helper that
			// is still open.
			instance.daoCache = new HashMap<String, Dao>();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	@SuppressWarnings("unchecked")
	public synchronized <T, ID> Dao<T, ID> getCachedDao(Class<T> clazz)
			throws SQLException {
		Dao<T, ID> dao = daoCache.get(clazz.getName());
		if (dao == null) {
			dao = getDao(clazz);
			daoCache.put(clazz.getName(), dao);
		}
		return dao;
	}

	/**
	 * Same as getCachedDao, with the long id every table has.
	 */
	public <T> Dao<T, Long> getTableDao(Class<T> clazz)
			throws SQLException {
		return getCachedDao(clazz);
	}

	@Override
	public void close() {
		super.close();
		instance = null;
		daoCache = null;
	}

	
}
