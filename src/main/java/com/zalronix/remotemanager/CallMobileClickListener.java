/*
 * Click handler that opens the phone dialer for the activity customer's mobile number, or shows a
 * one-button message dialog when that number is null or empty.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class CallMobileClickListener implements View.OnClickListener {
	final CustomerInfoViewActivity activity;

	CallMobileClickListener(CustomerInfoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.customer.getMobilePhone() == null || activity.customer.getMobilePhone().isEmpty()) {
			//此处需要显示弹出窗提示用户号码为空
			new DialogBuilder(activity.getContext()).setMessage("\u53f7\u7801\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u62e8\u53f7")
				.setPositiveButton("\u786e\u5b9a", new CallMobileFailDismissListener(this)).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only prefills the dialer with the tel: URI, so the user still places the
			// call and no call permission is needed.
			intent.setData(Uri.parse("tel:" + activity.customer.getMobilePhone()));
			activity.startActivity(intent);
		}
	}
}
