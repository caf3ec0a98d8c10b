/*
 * Shows the attendance description view only while the tab with id "tab1" is selected, and hides
 * it for any other tab.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TabHost;

import com.zalronix.remotemanager.enterpriseedition.R;

class AttendanceTabListener implements TabHost.OnTabChangeListener {

		final AttendanceActivity activity;

		AttendanceTabListener(final AttendanceActivity _activity){
			activity = _activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			View decriptionView = activity.findViewById(R.id.tvAttendanceDescription);
			// The id is compared as an exact string, so any tab id other than "tab1" hides the
			// description, including ids that differ only in case.
			if(tabId.equals("tab1")){
				decriptionView.setVisibility(View.VISIBLE);
			} else {
				// GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
				decriptionView.setVisibility(View.GONE);
			}
		}
	}
