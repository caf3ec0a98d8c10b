/*
 * Opens the picker that matches the attribute's value type and hands it a listener that writes the
 * result back into the attribute's first value and the text view. The start value comes from the
 * stored number when it is in range, and otherwise falls back to a default. Arbitrary dates are
 * stored as yyyyMMdd, times as milliseconds since midnight, and dates and date-times as epoch
 * milliseconds. Date-time picks chain a date dialog and then a time dialog that share one
 * Calendar.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.CustomerAttributeValueTypeEnum;
import com.zalronix.remotemanager.view.CustomDatePickerDialog;
import com.zalronix.remotemanager.view.TimeWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class AttributeDateTimeClickListener2 implements View.OnClickListener {

	final CustomerInfoEditActivity activity;
	final EditAttributeHolder attribute;
	final TextView textView;
	final SimpleDateFormat dateFormat;
	final SimpleDateFormat timeFormat;
	final SimpleDateFormat dateTimeFormat;
	
	
	AttributeDateTimeClickListener2(
			CustomerInfoEditActivity activity,
			EditAttributeHolder attribute, 
			TextView textView,
			SimpleDateFormat dateFormat,
			SimpleDateFormat timeFormat,
			SimpleDateFormat dateTimeFormat) {
		this.activity = activity;
		this.attribute = attribute;
		this.textView = textView;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.dateTimeFormat = dateTimeFormat;
	}

	@Override
	public void onClick(View v) {
		// On every click, before any dialog opens, a negative id is made positive and the value is
		// marked enabled.
		if(attribute.attributeValues.get(0).getId() < 0) {
			attribute.attributeValues.get(0).setId(-attribute.attributeValues.get(0).getId());
		}
		attribute.attributeValues.get(0).setDisabled(false);
		
		// Starts at the current moment in the configured zone. Each branch either replaces this
		// with the stored value or keeps it as the fallback.
		Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		if(CustomerAttributeValueTypeEnum.ARBITRARY_DATE == attribute.attributeType.getValueType()) {
			// value is stored as yyyyMMdd
			long dateLong = (long)attribute.attributeValues.get(0).getDoubleValue();
			int year = 2015, month = 1, dayOfMonth = 1;
			// Values up to 1231, or from 99991231 upward, fall back to 2015-01-01. Otherwise
			// 20150309 splits into year 2015, month 3, day 9. The dialog is given month-1 because
			// it counts months from 0.
			if( dateLong <= 1231 || dateLong >= 99991231 ) {
				// default date
			} else {
				year = (int)(dateLong / 10000);
				month = (int)((dateLong % 10000) / 100);
				dayOfMonth = (int)(dateLong % 100);
			}
			// ArbitraryDatePickedListener keeps no Calendar; it rebuilds the number from the
			// picked fields alone.
			CustomDatePickerDialog dialog = new CustomDatePickerDialog(
					activity.getContext(), 
					new ArbitraryDatePickedListener(this), 
					year, month-1, dayOfMonth);
			dialog.show();
			
		} else if(CustomerAttributeValueTypeEnum.DATE == attribute.attributeType.getValueType()) {
			long dateLong = (long)attribute.attributeValues.get(0).getDoubleValue();
			long datelowerbound = 315504000000L;
			long dateupperbound = 32976950400000L;
			// A stored value on or outside either bound is ignored, and the current date is
			// offered instead.
			if( dateLong <= datelowerbound || dateLong >= dateupperbound ) {
				// keep the current date
			} else {
				calendar.setTimeInMillis(dateLong);
			}
			// Clears the time of day, so DatePickedListener receives a calendar set to midnight of
			// the shown date.
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			CustomDatePickerDialog dialog = new CustomDatePickerDialog(
					activity.getContext(), 
					new DatePickedListener(this, calendar), 
					calendar.get(Calendar.YEAR), 
					calendar.get(Calendar.MONTH), 
					calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			
		} else if(CustomerAttributeValueTypeEnum.TIME == attribute.attributeType.getValueType()) {
			
			// value is stored as milliseconds since midnight
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			
			long timeLong = (long)this.attribute.attributeValues.get(0).getDoubleValue();
			// Only offsets within one day are accepted. For example, 34200000 added to today's
			// midnight opens the dialog at 09:30. Any other value leaves it at 00:00.
			if( timeLong < 0 || timeLong >= 24*3600*1000 ) {
				// default time
			} else {
				calendar.setTimeInMillis(timeLong + calendar.getTimeInMillis());
			}
			
			TimeWheelDialog dialog = new TimeWheelDialog(
					activity.getContext(), 
					new TimePickedListener(this, calendar), 
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE));
			dialog.show();
			
		} else {
			// Any other type picks a date and then a time. It uses the same bounds as DATE, but
			// keeps the hour and minute and clears only seconds and milliseconds.
			// DateThenTimePickedListener then reuses this calendar.
			long dateLong = (long)attribute.attributeValues.get(0).getDoubleValue();
			long datelowerbound = 315504000000L;
			long dateupperbound = 32976950400000L;
			if( dateLong <= datelowerbound || dateLong >= dateupperbound ) {
				// keep the current date
			} else {
				calendar.setTimeInMillis(dateLong);
			}
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			CustomDatePickerDialog dialog = new CustomDatePickerDialog(
					activity.getContext(), 
					new DateThenTimePickedListener(this, calendar), 
					calendar.get(Calendar.YEAR), 
					calendar.get(Calendar.MONTH), 
					calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		}
	}

}
