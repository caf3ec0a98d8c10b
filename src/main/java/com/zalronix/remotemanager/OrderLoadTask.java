/*
 * Background Runnable that loads one order, with its linked records, from the offline database
 * into the fields of OrderViewActivity. It reads the order by activity.orderId, then refreshes the
 * receiver, the creator, the shipper and each product's package, so that their fields are filled
 * and not only their ids. After loading, or after a logged failure, it posts OrderRefreshTask to
 * the UI thread. If the activity has cleared loadThread in the meantime, it throws away the loaded
 * data instead.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;

class OrderLoadTask implements Runnable {

		final OrderViewActivity activity;

		OrderLoadTask(final OrderViewActivity _activity){
			activity = _activity;
		}

		@Override
		public void run() {
			try {
				activity.order = activity.getDatabaseHelper()
						.getCachedDao(OrderTable.class)
						.queryForId(activity.orderId);
				// ORMLite refresh re-reads a foreign object by its id, filling in the fields that
				// the order query left empty.
				activity.getDatabaseHelper().getCachedDao(CustomerTable.class)
						.refresh(activity.order.getReceiver());
				activity.getDatabaseHelper().getCachedDao(UserTable.class)
						.refresh(activity.order.getCreator());
				// A shipper is either an organization or a customer; only the non-null one is
				// refreshed.
				if (activity.order.getShipperOptOrganization() != null) {
					activity.getDatabaseHelper().getCachedDao(OrganizationTable.class)
							.refresh(activity.order.getShipperOptOrganization());
				} else {
					activity.getDatabaseHelper().getCachedDao(CustomerTable.class)
							.refresh(activity.order.getShipperOptCustomer());
				}
				activity.products = new ArrayList<ProductInOrderTable>();
				Dao<ProductPackageTable, Long> packageDao = activity.getDatabaseHelper()
						.getCachedDao(ProductPackageTable.class);
				// Products are copied into a fresh list so the activity holds its own list, each
				// with a refreshed package.
				for (ProductInOrderTable product : activity.order.getProducts()) {
					packageDao.refresh(product.getProductPackage());
					activity.products.add(product);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(activity.logTag, "load order fail, err="+e.toString());
				LoggerManager.getInstance().getErrorLogger().logException(e);
			}
			UserTable currentUser = activity.getCurrentUser();
			// A null loadThread means the activity stopped loading, so the results are cleared
			// rather than pushed to the UI.
			if (activity.loadThread == null) {
				activity.order = null;
				activity.products = null;
			} else {
				activity.runOnUiThread(new OrderRefreshTask(this, currentUser));
			}
		}
	}
