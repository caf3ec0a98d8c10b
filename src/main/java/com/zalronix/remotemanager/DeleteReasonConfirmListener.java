/*
 * Confirm-button handler for the deletion-reason dialog: it validates the typed reason and either
 * deletes the customer through the view activity or shows a short toast.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalronix.remotemanager.enterpriseedition.R;

class DeleteReasonConfirmListener implements DialogInterface.OnClickListener {
	final DeleteCustomerClickListener parent;
	final View view;

	DeleteReasonConfirmListener(DeleteCustomerClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText reasonText = (EditText) view.findViewById(R.id.etText);

		//删除原因最少需要3个字符
		if (reasonText != null && reasonText.getText() != null && reasonText.getText().toString().trim().length() >= 3) {
			dialog.dismiss();
			parent.activity.deleteCustomer(reasonText.getText().toString());
		} else {
			//提示必须填写删除理由
			parent.activity.showToast("\u5fc5\u987b\u586b\u5199\u5220\u9664\u7406\u7531", Toast.LENGTH_SHORT);
		}
	}
}
