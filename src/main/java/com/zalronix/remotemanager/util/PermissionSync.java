package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PermissionTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Imports permissions from a server JSON array, parsing each with JsonRecordImporter and upserting
 * it, and saves newVersion afterwards. A DAO lookup failure from construction is kept and reported
 * as the cause of a later SQLException.
 */
public final class PermissionSync extends VersionedSyncTask {
	Dao<PermissionTable, Long> permissionDao;
	private Exception daoError;
	public PermissionSync(){
		entityClass = PermissionTable.class;
		try {
			permissionDao = dbHelper
					.getCachedDao(PermissionTable.class);
		} catch(Exception e) {
			daoError = e;
		}
	}
	@Override
	public String getPollPath() {
		return "permission/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			PermissionTable permission = JsonRecordImporter
					.parsePermission(jsonArray.getJSONObject(i));
			// The check runs after each element is parsed. An empty array never reaches it, so in
			// that case the version is saved even without a DAO.
			if (permissionDao == null) {
				throw new SQLException("PermissionTable dao unavailable", daoError);
			}
			permissionDao.createOrUpdate(permission);
		}
		saveVersion(newVersion);
	}
}
