/*
 * Click handler for deleting a customer: it asks for a deletion reason in a dialog with a text
 * field and hands the entered reason to DeleteReasonConfirmListener.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class DeleteCustomerClickListener implements View.OnClickListener {
	final CustomerInfoViewActivity activity;

	DeleteCustomerClickListener(CustomerInfoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//弹出输入框，让用户填写删除原因
		final View view = LayoutInflater.from(activity.getContext()).inflate(R.layout.common_edittext_in_dialog, null);
		new DialogBuilder(activity.getContext()).setTitle("\u8bf7\u63cf\u8ff0\u5220\u9664\u539f\u56e0")
			.setCustomView(view).setPositiveButton("\u786e\u5b9a", new DeleteReasonConfirmListener(this, view)).show();
	}
}
