/*
 * Imports OrderDailyStatisticTable rows from a server JSON array. Each element is parsed by
 * JsonRecordImporter without dbHelper and upserted, and newVersion is stored when the batch is
 * newer than the stored version.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class OrderDailyStatisticSync extends VersionedSyncTask {
	Dao<OrderDailyStatisticTable, Long> orderDailyStatisticDao;
	public OrderDailyStatisticSync(){
		entityClass = OrderDailyStatisticTable.class;
		try {
			orderDailyStatisticDao = dbHelper
					.getCachedDao(OrderDailyStatisticTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "orderdailystatistic/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			OrderDailyStatisticTable orderDailyStatistic = JsonRecordImporter
					.parseOrderDailyStatistic(jsonArray.getJSONObject(i));
			// The DAO is fetched lazily inside the loop, after the first element is parsed. With
			// an empty array no lookup happens, and the version is still saved.
			if (orderDailyStatisticDao == null) {
				try {
					orderDailyStatisticDao = dbHelper
							.getCachedDao(OrderDailyStatisticTable.class);
				} catch(Exception e) {
					throw new SQLException("OrderDailyStatisticTable dao unavailable", e);
				}
			}
			orderDailyStatisticDao.createOrUpdate(orderDailyStatistic);
		}
		saveVersion(newVersion);
	}
}
