/*
 * Switches the statistic screen to its list view when clicked. It shows the list container,
 * removes the chart scroll view from layout, and gives tabOne the selected background and tabTwo
 * the unselected one.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

class ShowSecondTabListener implements View.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	final TextView tabOne;
	final TextView tabTwo;
	
	ShowSecondTabListener(
		SuoDingVisitsStatisticActivity activity,
		TextView tabOne, TextView tabTwo) {
		this.activity = activity;
		this.tabOne = tabOne;
		this.tabTwo = tabTwo;
	}

	@Override
	public void onClick(View v) {
		tabOne.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		tabTwo.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		activity.listContainer.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the chart takes no layout space and the list fills the
		// area.
		activity.chartScrollView.setVisibility(View.GONE);
	}
}
