/*
 * Handles a pick in the type chooser: which indexes templateOwnsTypes, the list the names were
 * built from, and the chosen type is opened with id 0.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExhibitionTypeChooseListener implements DialogInterface.OnClickListener {

	final ExhibitionTypeDialogClickListener parent;

	ExhibitionTypeChooseListener(ExhibitionTypeDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.parent.activity.openExhibition(
				this.parent.activity.templateOwnsTypes.get(which).getExhibitionType(), 0L);
	}

}
