/*
 * Dialog button handler that only dismisses the dialog it is attached to; the refresh listener
 * uses it for its cancel button.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
    
	private final DataRefreshClickListener owner;
	
	DismissDialogClickListener(DataRefreshClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();			
	}
}
