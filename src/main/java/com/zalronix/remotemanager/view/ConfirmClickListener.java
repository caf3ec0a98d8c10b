/*
 * Positive-button handler for the marker dialog: it closes the dialog, then reports the tapped
 * marker's index to the map view's selection listener.
 */
package com.zalronix.remotemanager.view;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MarkerClickListener owner;
	final int index;

	ConfirmClickListener(MarkerClickListener owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// MarkerClickListener only attaches this handler when candidateSelectedListener is
		// non-null, so it is not checked again here.
		owner.mapView.candidateSelectedListener.onMarkerSelected(index);
	}
}
