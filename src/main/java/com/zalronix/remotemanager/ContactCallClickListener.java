/*
 * On a tap in the contact list, looks up the contact through the activity's adapter and opens a
 * dialog. A null or empty phone gives a notice with a single back button. Any other number gives a
 * confirm or cancel prompt, and the confirm listener receives the number.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.view.DialogBuilder;

class ContactCallClickListener implements AdapterView.OnItemClickListener {
	
	final ContactListActivity activity;
	
	ContactCallClickListener(ContactListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Contact contact = (Contact) activity.adapter.getItem(position);
		final String phone = contact.phone;
		
		if (phone == null || phone.isEmpty()) {
			new DialogBuilder(activity.getContext())
			.setTitle("拨打电话")
			.setMessage("对方号码为空，无法拨打电话")
			.setPositiveButton("返回", new ContactCallBackListener(this))
			.show();
		} else {
			new DialogBuilder(activity.getContext())
			.setTitle("拨打电话")
			.setMessage("是否拨打对方电话？")
			.setPositiveButton("确定", new ContactCallConfirmListener(this, phone))
			.setNegativeButton("取消", new ContactCallConfirmCancelListener(this))
			.show();
		}
	}
}
