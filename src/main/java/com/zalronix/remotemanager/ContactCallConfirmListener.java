package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Places the call to the number the confirm dialog was opened for.
 */
class ContactCallConfirmListener implements DialogInterface.OnClickListener {
	
	final ContactCallClickListener parent;
	final String phone;
	
	ContactCallConfirmListener(ContactCallClickListener parent, String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent i = new Intent(Intent.ACTION_CALL);
		i.setData(Uri.parse("tel:" + phone));
		parent.activity.startActivity(i);
	}

}
