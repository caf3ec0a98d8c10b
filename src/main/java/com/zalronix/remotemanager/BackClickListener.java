/*
 * Turns a view click into the activity's back handling, so the view acts like the system back key.
 */
package com.zalronix.remotemanager;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();	
	}

}
