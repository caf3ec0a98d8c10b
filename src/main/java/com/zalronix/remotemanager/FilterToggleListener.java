package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class FilterToggleListener implements OnCheckedChangeListener {
	
	final ProductInSaleReportStatisticQueryActivity activity;

	FilterToggleListener(ProductInSaleReportStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
		// Only the unchecked state is handled. Checking again does not bring the filters back.
		if (!isChecked) {
			activity.noPermissionView.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.llFilters).setVisibility(
					View.GONE);
		}
	}
}
