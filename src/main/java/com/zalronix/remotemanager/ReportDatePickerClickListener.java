/*
 * Opens a date picker preset to the report's date and hands the choice to ReportDateSetListener.
 * That listener shares this Calendar, as well as the user and text field held here.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.EditText;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class ReportDatePickerClickListener implements View.OnClickListener {

	final DailyReportEditActivity activity;
	final UserTable user;
	final EditText date;

	ReportDatePickerClickListener(DailyReportEditActivity activity, UserTable user, EditText date){
		this.activity = activity;
		this.user = user;
		this.date = date;
	}

	@Override
	public void onClick(View view) {
		Calendar calendar = Calendar
				.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		// A create time of zero or below means no date has been chosen yet. In that case the
		// picker starts at the current date in the default time zone.
		if (this.activity.report
				.getCreateTime() > 0l) {
			calendar.setTimeInMillis(this.activity.report
					.getCreateTime());
		}
		CustomDatePickerDialog pickerDialog = new CustomDatePickerDialog(
				this.activity.getContext(),
				new ReportDateSetListener(this, calendar),
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		pickerDialog.show();

	}

}
