/*
 * Dialog button handler that opens SuoDingCustomerListActivity for one statistic item. It passes
 * the item's id, name and remark as the userId, userName and customerJson extras.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenCustomerListListener implements DialogInterface.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	final VisitStatItem item;
	
	OpenCustomerListListener(
		SuoDingVisitsStatisticActivity activity,
		VisitStatItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
		Intent intent = new Intent(activity.getContext(),
			SuoDingCustomerListActivity.class);
		Bundle data = new Bundle();
		data.putLong("userId", item.id);
		data.putString("userName", item.name);
		// The remark carries the JSON array text that QuerySuoDingVisitsTask stores.
		// SuoDingCustomerParseTask later parses the list activity's customerJson as a JSON array.
		data.putString("customerJson", item.remark);
		intent.putExtras(data);
		activity.startActivity(intent);
	}

}
