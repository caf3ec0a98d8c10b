package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

import java.util.List;

/**
 * Reports a photo change and passes the resulting list.
 */
public interface PhotoSelectionListener {
	public void onPhotosChanged(int position, String photoPath, boolean added, List<PhotoTable> photos);
}
