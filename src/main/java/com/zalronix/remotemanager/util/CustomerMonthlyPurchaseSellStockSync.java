/*
 * Copies CustomerMonthlyPurchaseSellStockTable rows from a server JSON array into the local
 * database, gated by the per-table version counter in VersionedSyncTask. syncItems calls
 * loadLocalVersion first, which reads the stored version and also loads the versionItem that
 * saveVersion updates at the end, so that order must stay. Each element is parsed by
 * JsonRecordImporter and upserted, and newVersion is stored only if the loop finishes without
 * throwing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomerMonthlyPurchaseSellStockTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CustomerMonthlyPurchaseSellStockSync extends VersionedSyncTask {
	Dao<CustomerMonthlyPurchaseSellStockTable, Long> customerMonthlyPurchaseSellStockDao;
	public CustomerMonthlyPurchaseSellStockSync(){
		// loadLocalVersion finds the version row by the simple name of entityClass, so this must
		// be set before syncItems runs.
		entityClass = CustomerMonthlyPurchaseSellStockTable.class;
		try {
			customerMonthlyPurchaseSellStockDao = dbHelper
					.getCachedDao(CustomerMonthlyPurchaseSellStockTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "customermonthlypurchasesellstock/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			CustomerMonthlyPurchaseSellStockTable customerMonthlyPurchaseSellStock = JsonRecordImporter
					.parseCustomerMonthlyPurchaseSellStock(jsonArray.getJSONObject(i),dbHelper);
			customerMonthlyPurchaseSellStockDao.createOrUpdate(customerMonthlyPurchaseSellStock);
		}
		saveVersion(newVersion);
	}
}
