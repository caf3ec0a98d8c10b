/*
 * Imports organizations from a server JSON array into the local database, gated by the per-table
 * version counter. Unlike most tasks here, it keeps the DAO lookup failure from construction and
 * raises it before writing anything.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class OrganizationSync extends VersionedSyncTask {
	Dao<OrganizationTable, Long> organizationDao;
	private Exception daoLookupError;
	public OrganizationSync(){
		entityClass = OrganizationTable.class;
		try {
			organizationDao = dbHelper
					.getCachedDao(OrganizationTable.class);
		} catch(Exception e) {
			// This is kept so that syncItems can attach it as the cause when it refuses to run.
			daoLookupError = e;
		}
	}
	@Override
	public String getPollPath() {
		return "organization/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		// This check sits after the version check, so a null or stale batch returns quietly even
		// when the DAO is missing.
		if (organizationDao == null) {
			throw new SQLException("OrganizationTable dao unavailable", daoLookupError);
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			OrganizationTable organization = JsonRecordImporter
					.parseOrganization(jsonArray.getJSONObject(i),dbHelper);
			organizationDao.createOrUpdate(organization);
		}
		saveVersion(newVersion);
	}
}
