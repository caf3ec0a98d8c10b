/*
 * Runnable that looks up the PhotoTable DAO, which stays null if the lookup throws, and uploads
 * SubmitResultRunnable2's photos, with PhotoUploadCallback2 receiving the result array.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

class PhotoUploadTask2 implements Runnable {

	final SubmitResultRunnable2 outer;

	PhotoUploadTask2(SubmitResultRunnable2 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		Dao<PhotoTable, Long> photoDao = null;

		try {
			photoDao = this.outer.task.host.activity.getDatabaseHelper()
					.getDao(PhotoTable.class);
		} catch (Exception ignored) {
		}

		SettingActivity.uploadPhotos(this.outer.photos, photoDao,
				new PhotoUploadCallback2(this));
	}

}
