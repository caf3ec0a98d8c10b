/*
 * Body of the submit thread: it fetches the PhotoTable DAO from the activity's database helper and
 * uploads SubmitResultRunnable2's photos, with PhotoSubmitCallback receiving the result.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

class PhotoSubmitTask2 implements Runnable {

	final SubmitPhotosClickListener listener;

	PhotoSubmitTask2(SubmitPhotosClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Dao<PhotoTable, Long> photoDao = null;

		// If the DAO lookup throws, the exception is swallowed and uploadPhotos receives a null
		// DAO.
		try {
			photoDao = this.listener.outer.task.host.activity
					.getDatabaseHelper().getDao(PhotoTable.class);
		} catch (Exception ignored) {
		}

		SettingActivity.uploadPhotos(this.listener.outer.photos, photoDao,
				new PhotoSubmitCallback(this));
	}

}
