/*
 * Handles a tap on a view tagged with a Contact. A null or empty phone shows a notice dialog;
 * otherwise the system dialer opens with the number filled in.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class ContactDialClickListener implements View.OnClickListener {
	
	final ContactListActivity activity;
	
	ContactDialClickListener(ContactListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Contact contact = (Contact) view.getTag();
		String phone = contact.phone;
		
		if (phone == null || phone.isEmpty()) {
			new DialogBuilder(activity.getContext())
			.setMessage("号码为空，无法拨号")
			.setPositiveButton("确定", new ContactDialEmptyListener(this))
			.show();
		} else {
			// ACTION_DIAL only fills in the dialer, so the user still places the call and no call
			// permission is needed.
			Intent i = new Intent(Intent.ACTION_DIAL);
			i.setData(Uri.parse("tel:"+phone));
			activity.startActivity(i);
		}
	}
}
