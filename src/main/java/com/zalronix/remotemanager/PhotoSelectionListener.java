package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

import java.util.List;

/**
 * Result of DynamicFormActivity.submitForm: hint is null on success; resetOffline comes with the
 * expired-token hint; photos are the creator's uncommitted photos.
 */
public interface PhotoSelectionListener {
	public void onSubmitResult(int tag, String hint, boolean resetOffline, List<PhotoTable> photos);
}
