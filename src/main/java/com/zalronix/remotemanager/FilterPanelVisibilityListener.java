/*
 * Reacts to the permission check result for the statistic query screen: when access is refused, it
 * shows the no-permission view and hides the filter block.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class FilterPanelVisibilityListener implements OnCheckedChangeListener {
	final UserStatisticQueryActivity activity;
	FilterPanelVisibilityListener(final UserStatisticQueryActivity activity) {
		this.activity = activity; 
	}
	@Override
	public void onPermissionChecked(boolean permitted) {
		// A permitted result changes nothing.
		if(!permitted) {
			activity.noPermissionView.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.llFilters).setVisibility(View.GONE);
		}
	}	
	
}
