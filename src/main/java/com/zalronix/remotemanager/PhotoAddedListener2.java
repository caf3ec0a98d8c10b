/*
 * Receives a newly created photo and appends it to the photo holder's list; a null photo is
 * ignored. The list is set by InitDataTask for photo holders.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.view.PhotoCreateListener;

class PhotoAddedListener2 implements PhotoCreateListener {
	final RefreshFieldsTask owner;
	final ExhibitionItemHolder field;

	PhotoAddedListener2(RefreshFieldsTask owner, ExhibitionItemHolder field) {
		this.owner = owner;
		this.field = field;
	}

	@Override
	public void onCreated(PhotoTable photo) {
		if (photo != null) {
			field.photos.add(photo);
		}
	}
}
