/*
 * Writes the order on a background thread after TimeSetListener2 has set a new required arrival
 * time.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.util.LoggerManager;

class SaveRequiredTimeTask implements Runnable {
	final TimeSetListener2 owner;

	SaveRequiredTimeTask(TimeSetListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.owner.owner.activity.getDatabaseHelper().getTableDao(OrderTable.class).createOrUpdate(owner.owner.owner.activity.order);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(owner.owner.owner.activity.logTag + " save order required time fail");
		}
		// A failed write is logged and this branch still runs. With deleteThread null it only sets
		// suppressReload; otherwise it posts DismissProgressTask2 to close the waiting dialog.
		if (owner.owner.owner.activity.deleteThread == null) {
			owner.owner.owner.activity.suppressReload = true;
		} else {
			owner.owner.owner.activity.runOnUiThread(new DismissProgressTask2(this));
		}
	}
}
