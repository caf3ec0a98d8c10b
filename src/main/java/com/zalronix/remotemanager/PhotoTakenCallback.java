/*
 * When a photo is taken on a visit's photo field, adds the new PhotoTable to that field item's
 * photo list and ignores a null photo.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.view.PhotoCreateListener;

class PhotoTakenCallback implements PhotoCreateListener {
	final VisitRefreshRunnable owner;
	final VisitFieldItem item;
	
	PhotoTakenCallback(VisitRefreshRunnable owner, VisitFieldItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onCreated(PhotoTable photo) {
		if (photo != null) {
			item.photos.add(photo);
		}
	}
}
