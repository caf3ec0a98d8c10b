/*
 * Button handler that only dismisses the dialog it was clicked in; VisitAttrClickListener attaches
 * it to the notice that the visit has no sales report.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class AttrDialogDismissListener implements DialogInterface.OnClickListener {
	final VisitAttrClickListener parent;
	
	AttrDialogDismissListener(VisitAttrClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
