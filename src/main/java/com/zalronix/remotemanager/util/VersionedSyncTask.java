/*
 * Base for per-table sync tasks that keep a version number in VersionItemTable, one row per table,
 * keyed by the simple name of entityClass. A subclass sets entityClass, calls loadLocalVersion to
 * decide whether a batch is newer, and calls saveVersion after writing the batch. saveVersion
 * updates the row that loadLocalVersion loaded, so it must come after that call.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

abstract public class VersionedSyncTask {
	protected OfflineDbHelper dbHelper = AccountManager.getInstance()
			.getDbHelper();
	protected Class entityClass;
	protected VersionItemTable versionItem;
	protected Dao<VersionItemTable, Long> versionDao;

	/**
	 * 
	 * @return null if no need to sync.
	 */
	abstract public String getPollPath();
	abstract public void syncItems(JSONArray jsonArray, long version)
	throws SQLException, JSONException;

public VersionedSyncTask(){
	try {
		versionDao = dbHelper.getCachedDao(VersionItemTable.class);
	} catch(Exception e) {
	}
}
public void saveVersion(long newVersion) throws SQLException {
	// Without a prior loadLocalVersion, or with no version DAO, nothing is saved and no error is
	// raised.
	if (versionItem == null||versionDao==null)
		return;
	versionItem.setVersion(newVersion);
	versionDao.update(versionItem);
}


	public long loadLocalVersion() {
		long localVersion = 0;
		try {
			// load the version from DB
			List<VersionItemTable> versions = versionDao.queryForEq("name",
					entityClass.getSimpleName());
			versionItem = versions != null && !versions.isEmpty() ? versions
					.get(0) : null;
			// The first use of a table creates its row at version 0, with the current time as its
			// id, so any first newVersion of 1 or more triggers a sync.
			if (versionItem == null) {
				versionItem = new VersionItemTable();
				versionItem.setId(System.currentTimeMillis());
				versionItem.setVersion(0);
				versionItem.setName(entityClass.getSimpleName());
				versionDao.create(versionItem);
			}
			localVersion = versionItem.getVersion();
		} catch (Exception e) {
		}

		return localVersion;
	}

}
