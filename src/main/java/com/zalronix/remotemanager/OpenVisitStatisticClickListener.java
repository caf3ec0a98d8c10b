/*
 * Click handler that opens the visit statistic query screen from the home activity, using an
 * explicit intent that carries no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class OpenVisitStatisticClickListener implements View.OnClickListener {

	private final HomeActivity activity;
	
	OpenVisitStatisticClickListener(HomeActivity activity) {
		super();		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity.getContext(), SuoDingVisitsStatisticQueryActivity.class);			
		this.activity.startActivity(intent);
	}
}
