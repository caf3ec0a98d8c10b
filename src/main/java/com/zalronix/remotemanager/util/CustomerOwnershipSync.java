/*
 * Imports CustomerOwnershipTable rows from a server JSON array into the local database. The whole
 * batch is skipped when the array is null or the stored version for this table is already at or
 * past newVersion.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CustomerOwnershipSync extends VersionedSyncTask {
	Dao<CustomerOwnershipTable, Long> customerOwnershipDao;
	public CustomerOwnershipSync(){
		entityClass = CustomerOwnershipTable.class;
		try {
			customerOwnershipDao = dbHelper
					.getCachedDao(CustomerOwnershipTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "customerownership/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		// For example, a stored version of 7 with newVersion 7 returns at once, while newVersion 9
		// imports the batch and then stores 9.
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			CustomerOwnershipTable customerOwnership = TableJsonMapper
					.parseCustomerOwnership(jsonArray.getJSONObject(i),dbHelper);
			customerOwnershipDao.createOrUpdate(customerOwnership);
		}
		saveVersion(newVersion);
	}
}
