/*
 * Click handler for the tab that lists all forms rather than those to be examined. It clears
 * showToBeExamined, marks this tab selected and the other unselected, and shows the indicator
 * image. It shows the filters, hides the no-permission view and the org-user selector, and then
 * rebuilds the examine-state spinner.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

class AllTabClickListener implements View.OnClickListener {
	final DynamicFormQueryActivity activity;
	final TextView otherTab;
	final TextView tab;
	final ImageView indicator;

	AllTabClickListener(DynamicFormQueryActivity activity, TextView otherTab,
			TextView tab, ImageView indicator) {
		this.activity = activity;
		this.otherTab = otherTab;
		this.tab = tab;
		this.indicator = indicator;
	}

	public void onClick(View view) {
		this.activity.showToBeExamined = false;
		this.otherTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		this.tab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		this.indicator.setVisibility(View.VISIBLE);
		this.activity.noPermissionView.setVisibility(View.GONE);
		this.activity.orgUserSelector.setVisibility(View.GONE);
		this.activity.filtersLayout.setVisibility(View.VISIBLE);
		this.activity.initExamineStateSpinner();
	}
}
