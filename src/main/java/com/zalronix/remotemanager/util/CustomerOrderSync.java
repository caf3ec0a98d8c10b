/*
 * Imports orders and their product lines from a server JSON array, gated by the per-table version
 * counter in VersionedSyncTask. Each order is parsed by TableJsonMapper and upserted before its
 * nested lines. newVersion is stored only once every order and line has been written without
 * throwing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CustomerOrderSync extends VersionedSyncTask {
	public static boolean orderUpdated;
	Dao<OrderTable, Long> orderDao;
	Dao<ProductInOrderTable, Long> productInOrderDao;
	public CustomerOrderSync(){
		entityClass = OrderTable.class;
		try {
			orderDao = dbHelper
					.getCachedDao(OrderTable.class);
			productInOrderDao = dbHelper
					.getCachedDao(ProductInOrderTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "customerorder/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			// This static flag is set for each element before parsing, so it turns true even if
			// that element then fails. Nothing here clears it.
			orderUpdated = true;
			// get the item from json
			OrderTable order = TableJsonMapper
					.parseOrder(jsonArray.getJSONObject(i),dbHelper);
			// save the item to DB
			orderDao.createOrUpdate(order);
			// optJSONArray gives null when an order has no "proIO" key, so such orders skip the
			// line loop.
			JSONArray jsonProductInOrder=jsonArray.getJSONObject(i).optJSONArray("proIO");
			if(jsonProductInOrder!=null){
				for(int j=0;j<jsonProductInOrder.length();j++){
					ProductInOrderTable productInOrder=TableJsonMapper
							.parseProductInOrder(jsonProductInOrder.getJSONObject(j),dbHelper);
					productInOrderDao.createOrUpdate(productInOrder);
				}
			}

		}
		saveVersion(newVersion);
	}
}
