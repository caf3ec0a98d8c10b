/*
 * Builds the attendance tab. It inflates the user-and-month selector layout, shows the month taken
 * from the activity's initial time, starts the permission-filtered user selector, and wires the
 * month label and query button to their listeners. Each listener receives this factory, so
 * monthLabel and userSelector act as shared state they can read once createTabContent has filled
 * them.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;

import java.util.ArrayList;
import java.util.Calendar;

class AttendanceTabContentFactory implements TabHost.TabContentFactory {

	final AttendanceActivity activity;
	/**
	 * Reassigned on every createTabContent call, so it always refers to the most recently inflated
	 * tab.
	 */
	TextView monthLabel;
	OrganizationUserSelector userSelector;
	
	AttendanceTabContentFactory(AttendanceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public View createTabContent(String tag) {
		View tabContent = activity.getLayoutInflater().inflate(R.layout.organization_user_date_selector, null);
		monthLabel = (TextView) tabContent.findViewById(R.id.tvSelMonth);
		userSelector = (OrganizationUserSelector) tabContent.findViewById(R.id.llOrgUserSelector);
		
        Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTimeInMillis(activity.initialTimeMillis);
		// Calendar.MONTH is zero-based, hence the +1: a time in March gives MONTH 2, and 3 is
		// shown between the year and month strings.
		monthLabel.setText(myCalendar.get(Calendar.YEAR) + activity.getString(R.string.year) + " " + (myCalendar.get(Calendar.MONTH) + 1) + activity.getString(R.string.month));
		
        userSelector.setOnPermissionCheckDoneListener(new PermissionCheckListener(this, tabContent));
        ArrayList resPermissionTypes = new ArrayList();
        resPermissionTypes.add(2);
        userSelector.initSelector(activity, PermissionResourceEnum.ATTENDANCE.getName(), PermissionActionEnum.READ.getName(), resPermissionTypes, false);
        
        monthLabel.setOnClickListener(new DatePickerClickListener(this));
        ((Button) tabContent.findViewById(R.id.query)).setOnClickListener(new AttendanceClickListener(this));
        
		return tabContent;
	}

}
