/*
 * Switches the activity back to the tab used for picking products when the view is clicked.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ProductSelectAltActionClickListener implements View.OnClickListener
{
	final ProductSelectForInspectionActivity activity;

	ProductSelectAltActionClickListener(ProductSelectForInspectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showSelectingTab();
	}
}
