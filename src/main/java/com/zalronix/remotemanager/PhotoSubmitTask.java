/*
 * Background job started by StartPhotoSubmitListener that uploads the pending photos held by
 * SubmitResultRunnable through SettingActivity.uploadPhotos, with PhotoSubmitCallback receiving
 * the outcome.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

class PhotoSubmitTask implements Runnable {
	
	final StartPhotoSubmitListener runnable ;
	
	PhotoSubmitTask(StartPhotoSubmitListener runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void run() {

		Dao dao = null;

		try {

			// If the lookup throws, dao stays null and uploadPhotos is still called with it.
			dao = runnable.runnable.parent.feedbackActivity.getDatabaseHelper().getTableDao(PhotoTable.class);

		} catch (Exception exception) {

		}

		SettingActivity.uploadPhotos(runnable.runnable.pendingPhotos, dao, new PhotoSubmitCallback(this));
	}

}
