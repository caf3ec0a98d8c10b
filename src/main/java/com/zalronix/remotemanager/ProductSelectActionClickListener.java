/*
 * Switches the activity to the tab of selected products when the view is clicked.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ProductSelectActionClickListener implements View.OnClickListener
{
	final ProductSelectForInspectionActivity activity;

	ProductSelectActionClickListener(ProductSelectForInspectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showSelectedTab();
	}
}
