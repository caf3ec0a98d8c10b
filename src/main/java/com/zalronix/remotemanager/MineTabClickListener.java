/*
 * Click handler for the tab that lists forms to be examined. It sets showToBeExamined, marks this
 * tab selected and the other unselected, hides the indicator, and rebuilds the examine-state
 * spinner.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

class MineTabClickListener implements View.OnClickListener {
	final DynamicFormQueryActivity activity;
	final TextView tab;
	final TextView otherTab;
	final ImageView indicator;

	MineTabClickListener(DynamicFormQueryActivity activity, TextView tab,
			TextView otherTab, ImageView indicator) {
		this.activity = activity;
		this.tab = tab;
		this.otherTab = otherTab;
		this.indicator = indicator;
	}

	public void onClick(View view) {
		this.activity.showToBeExamined = true;
		this.tab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		this.otherTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		this.indicator.setVisibility(View.GONE);
		// pendingReload, set by ViewOnlyToggleListener, decides the layout. When it is false, the
		// no-permission view replaces the filters and the user selector; when it is true, both the
		// filters and the selector are shown.
		if (!this.activity.pendingReload) {
			this.activity.noPermissionView.setVisibility(View.VISIBLE);
			this.activity.filtersLayout.setVisibility(View.GONE);
			this.activity.orgUserSelector.setVisibility(View.GONE);
		} else {
			this.activity.noPermissionView.setVisibility(View.GONE);
			this.activity.filtersLayout.setVisibility(View.VISIBLE);
			this.activity.orgUserSelector.setVisibility(View.VISIBLE);
		}
		this.activity.initExamineStateSpinner();
	}
}
