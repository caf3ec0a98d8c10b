/*
 * Background loader for the product-selection screen. When invoker equals 1001 it reads the order
 * by orderId if none is held yet, then wraps each product line of that order, with its package
 * reloaded from the database, as an OrderedProductEntry. Failures are logged, and the list stays
 * as built so far. The list is handed to LoadSelectedProductsUiRunnable on the UI thread unless
 * loadingThread has been cleared in the meantime.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;

class LoadSelectedProductsRunnable implements Runnable {

	@Override
	public void run() {
		ArrayList<ProductEntry> tempList = new ArrayList<ProductEntry>();
		
		// For any other invoker value nothing is read, and an empty list is posted.
		if ((1001 == activity.invoker)) {
			if (activity.order == null) {
				try {
					activity.order = activity.getDatabaseHelper()
							.getTableDao(OrderTable.class)
							.queryForId(activity.orderId);
				} catch (Exception e) {
					Log.e(activity.logTag, "load order " + activity.orderId
							+ " fail, err=" + e.toString());
					LoggerManager.getInstance().getErrorLogger().logException(e);
					LoggerManager.getInstance().getErrorLogger()
							.logMessage(activity.logTag + " load order "
									+ activity.orderId + " fail");
				}
			}
			
			try {	
				//加载订单中已选产品的包装信息
				Dao<ProductPackageTable, Long> packageDao = activity.getDatabaseHelper().getDao(ProductPackageTable.class);
				for(ProductInOrderTable p: activity.order.getProducts()) {
					// refresh reloads the package's columns from the database, so the
					// OrderedProductEntry is built with full package data.
					packageDao.refresh(p.getProductPackage());
					tempList.add(new OrderedProductEntry(activity, p
							.getProductPackage(), p));
				}
				
			} catch (Exception e) {
				Log.e(activity.logTag, "load selected product in order fail, err="
						+ e.toString());
				LoggerManager.getInstance().getErrorLogger().logException(e);
				LoggerManager.getInstance().getErrorLogger()
						.logMessage(activity.logTag
								+ " load selected product in order fail");
			}
		}
		// A null loadingThread means the result is dropped and the order reference reset, rather
		// than shown.
		if (activity.loadingThread == null) {
			activity.order = null;
		} else {
			activity.runOnUiThread(new LoadSelectedProductsUiRunnable(this, tempList));
		}
	}
	
	final OrderSelectProductActivity activity;
	
	LoadSelectedProductsRunnable(OrderSelectProductActivity ctx) {
		activity = ctx;
	}

}
