/*
 * Applies the receiver and shipper ids held on the activity to the current order, on a background
 * thread. It saves the order once it has a receiver and resets those ids to zero. It then posts
 * UpdateReceiverShipperViewTask to the UI thread.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.util.LoggerManager;

class LoadReceiverShipperTask implements Runnable {
	final OrderEditActivity activity;

	LoadReceiverShipperTask(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// An id of zero means no new selection, so the current receiver is kept.
			if (0 != activity.customerId) {
				activity.order.setReceiver(
						activity.getDatabaseHelper().getTableDao(CustomerTable.class).queryForId(activity.customerId));
			}
			// An organization and a dealer customer exclude each other as shipper, so setting one
			// clears the other. When both ids are nonzero, the organization wins.
			if (0 != activity.shipperOrganizationId) {
				activity.order.setShipperOptOrganization(
						activity.getDatabaseHelper().getTableDao(OrganizationTable.class)
						.queryForId(activity.shipperOrganizationId));
				activity.order.setShipperOptCustomer(null);
			} else if (0 != activity.dealerId) {
				activity.order.setShipperOptCustomer(
						activity.getDatabaseHelper().getTableDao(CustomerTable.class).queryForId(activity.dealerId));
				activity.order.setShipperOptOrganization(null);
			}
			// The order is saved only once it has a receiver. createOrUpdate inserts a draft that
			// has no row yet.
			if (activity.order.getReceiver() != null) {
				activity.getDatabaseHelper().getTableDao(OrderTable.class).createOrUpdate(activity.order);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " load receiver and shipper fail, err="
					+ e.toString());
		}
		// The ids are reset even after a failure, so a later run applies nothing unless new ids
		// are set.
		activity.customerId = 0L;
		activity.dealerId = 0L;
		activity.shipperOrganizationId = 0L;
		// If loadThread has been cleared, the view update is skipped.
		if (activity.loadThread != null) {
			activity.runOnUiThread(new UpdateReceiverShipperViewTask(this));
		}
	}
}
