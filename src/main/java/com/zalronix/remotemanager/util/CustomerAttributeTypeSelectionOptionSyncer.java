package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CustomerAttributeTypeSelectionOptionSyncer extends VersionedSyncTask {
	Dao<CustomerAttributeTypeSelectionOptionTable, Long> selectionOptionDao;
	public CustomerAttributeTypeSelectionOptionSyncer(){
		entityClass = CustomerAttributeTypeSelectionOptionTable.class;
		try {
			selectionOptionDao = dbHelper
					.getCachedDao(CustomerAttributeTypeSelectionOptionTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "customerattributetypeselectionoption/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			CustomerAttributeTypeSelectionOptionTable selectionOption = JsonRecordImporter
					.parseCustomerAttributeTypeSelectionOption(jsonArray.getJSONObject(i), dbHelper);
			selectionOptionDao.createOrUpdate(selectionOption);
		}
		saveVersion(newVersion);
	}
}
