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
	public void onPermissionChecked(boolean permitted) {
		// Only a denied result is handled. A later permitted result does not bring the filters back.
		if (!permitted) {
			activity.noPermissionView.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.llFilters).setVisibility(
					View.GONE);
		}
	}
}
