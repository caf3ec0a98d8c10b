/*
 * Writes the order on a background thread after a comment change. Whatever the outcome, it then
 * posts DismissSaveAndRefreshTask to close the waiting dialog and submit the order.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.util.LoggerManager;

class SaveOrderDeliverTask implements Runnable {
	final SaveOrderClickListener owner;

	SaveOrderDeliverTask(SaveOrderClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.activity.getDatabaseHelper().getTableDao(OrderTable.class).createOrUpdate(owner.activity.order);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(owner.activity.logTag + " save order deliver req fail");
		}
		// If deleteThread is null, the follow-up is skipped and submitOrder is not called.
		if (owner.activity.deleteThread != null) {
			owner.activity.runOnUiThread(new DismissSaveAndRefreshTask(this));
		}
	}
}
