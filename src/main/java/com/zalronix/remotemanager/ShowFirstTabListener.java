/*
 * Switches the statistic screen to its first tab when clicked. It marks tabOne selected and tabTwo
 * unselected, shows the chart scroll view and hides the list container.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

class ShowFirstTabListener implements View.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	final TextView tabOne;
	final TextView tabTwo;
	
	ShowFirstTabListener(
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
		activity.chartScrollView.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the hidden list takes no layout space and the chart fills
		// the area.
		activity.listContainer.setVisibility(View.GONE);
	}
}
