/*
 * Looks up the photo table DAO through the submit chain's activity and hands the pending photos to
 * the upload routine, whose result goes to UploadResultForwarder.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

class PhotoTableLoader implements Runnable {
	final CardSwipeResultRunnable holder;
	final String label;

	PhotoTableLoader(CardSwipeResultRunnable holder, String label) {
		this.holder = holder;
		this.label = label;
	}

	@Override
	public void run() {
		Dao<PhotoTable, Long> photoDao = null;
		try {
			photoDao = this.holder.owner.submitListener.owner.activity.getDatabaseHelper().getDao(PhotoTable.class);
		}
		catch (Exception e) {
		}

		// If the lookup above throws, photoDao stays null and is passed on as is.
		SettingActivity.uploadPhotos(this.holder.pendingPhotos, photoDao, new UploadResultForwarder(this));
	}
}
