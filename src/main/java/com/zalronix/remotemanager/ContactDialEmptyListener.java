/*
 * Button of the empty-number notice from ContactDialClickListener; it only dismisses that dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ContactDialEmptyListener implements DialogInterface.OnClickListener {
	
	final ContactDialClickListener parent;
	
	ContactDialEmptyListener(ContactDialClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
