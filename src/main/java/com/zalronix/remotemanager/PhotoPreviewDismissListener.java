/*
 * Positive-button handler of the photo preview dialog; it only dismisses that dialog, and the
 * statistic screen stays open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class PhotoPreviewDismissListener implements DialogInterface.OnClickListener {
	
	final PhotoPreviewClickListener previewListener;
	
	PhotoPreviewDismissListener(final PhotoPreviewClickListener previewListener) {
		this.previewListener = previewListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
