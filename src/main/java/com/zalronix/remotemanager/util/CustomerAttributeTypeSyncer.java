package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CustomerAttributeTypeSyncer extends VersionedSyncTask {
	Dao<CustomerAttributeTypeTable, Long> customerAttributeTypeDao;
	public CustomerAttributeTypeSyncer(){
		entityClass = CustomerAttributeTypeTable.class;
		try {
			customerAttributeTypeDao = dbHelper
					.getCachedDao(CustomerAttributeTypeTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "customerattributetype/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			CustomerAttributeTypeTable customerAttributeType = JsonRecordImporter
					.parseCustomerAttributeType(jsonArray.getJSONObject(i), dbHelper);
			customerAttributeTypeDao.createOrUpdate(customerAttributeType);
		}
		saveVersion(newVersion);
	}
}
