/*
 * Hands each customer object from a server JSON array to TableJsonMapper.parseCustomer and then
 * records newVersion, but only when that version is newer than the stored one.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CustomerSync extends VersionedSyncTask {
	Dao<CustomerTable, Long> customerDao;
	public CustomerSync(){
		entityClass = CustomerTable.class;
		try {
			customerDao = dbHelper
					.getCachedDao(CustomerTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "customer/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			// The parser gets dbHelper and its return value is not kept, so this loop writes no
			// row itself.
			TableJsonMapper.parseCustomer(jsonArray.getJSONObject(i),dbHelper);
		}
		saveVersion(newVersion);
	}
}
