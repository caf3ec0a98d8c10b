/*
 * Opens the customer edit screen for the shown customer and flags the view activity to reload its
 * data.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditCustomerClickListener implements View.OnClickListener {
	final CustomerInfoViewActivity activity;

	EditCustomerClickListener(CustomerInfoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//标记需要重新加载客户数据，并打开编辑界面
		activity.needReload = true;
		Intent intent = new Intent(activity.getContext(), CustomerInfoEditActivity.class);
		Bundle bundle = new Bundle();
		// The key is spelled "customrId"; the edit screen must read that exact key.
		bundle.putLong("customrId", activity.customer.getId());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
