/*
 * Click handler for date and time fields: re-enables the attribute, seeds a calendar in the
 * configured default time zone from the stored value, and opens the dialog that matches the
 * attribute's value type. Each branch hands this listener and the calendar to a callback class
 * that writes the picked value back to item.attribute and valueView. ARBITRARY_DATE stores a
 * packed year-month-day number, DATE a start-of-day timestamp, TIME milliseconds since midnight,
 * and any other type a full timestamp chosen in two dialogs.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.view.CustomDatePickerDialog;
import com.zalronix.remotemanager.view.TimeWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateTimePickClickListener implements View.OnClickListener {
	DateTimePickClickListener(final DynamicFormActivity activity,
			final DynamicFormState item,
			final TextView valueView,
			final SimpleDateFormat dateFormat,
			final SimpleDateFormat timeFormat,
			final SimpleDateFormat monthDayFormat) {
		this.activity = activity;
		this.item = item;
		this.valueView = valueView;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.monthDayFormat = monthDayFormat;
	}

	@Override
	public void onClick(View view) {
		// A negative id is flipped positive, e.g. -5 becomes 5.
		if (item.attribute.getId() < 0) {
			item.attribute.setId(-item.attribute.getId());
		}
		item.attribute.setDisabled(false);
		final Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		if (DynamicFormTemplateAttributeValueTypeEnum.ARBITRARY_DATE == item.templateAttributeType.getValueType()) {
			final long value = (long)item.attribute.getDoubleValue();
			// Defaults used when the stored number is out of range, such as 0 for an empty field;
			// month here is 1-based.
			int year = 2015, month = 1, day = 1;
			// Unpacks the number ArbitraryDateSetListener2 writes: 20150101 gives year 2015, month
			// 1, day 1.
			if (value > 1231 && value < 99991231) {
				year = (int)(value / 10000);
				month = (int)(value % 10000 / 100);
				day = (int)(value % 100);
			}
			// The picker takes a 0-based month, hence month - 1.
			new CustomDatePickerDialog(activity.getContext(),
					new ArbitraryDateSetListener2(this),
					year,
					month - 1,
					day).show();
		} else if (DynamicFormTemplateAttributeValueTypeEnum.DATE == item.templateAttributeType.getValueType()) {
			final long value = (long)item.attribute.getDoubleValue();
			// Only a stored timestamp strictly inside these bounds replaces the current time; any
			// other value leaves the dialog on today.
			if (value > 315504000000L && value < 32976950400000L) {
				calendar.setTimeInMillis(value);
			}
			// Truncated to the start of the day so the dialog and DateSetListener work from that
			// day's start.
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			final DateSetListener dateSetListener = new DateSetListener(this, calendar);
			new CustomDatePickerDialog(activity.getContext(),
					dateSetListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		} else if (DynamicFormTemplateAttributeValueTypeEnum.TIME == item.templateAttributeType.getValueType()) {
			// Today's start is the base, and the stored value is an offset from it.
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			final long value = (long)item.attribute.getDoubleValue();
			// Only offsets within one day (0 to 86,399,999 ms) are applied; 9,000,000 ms adds two
			// and a half hours.
			if (value >= 0L && value < 86400000L) {
				calendar.setTimeInMillis(value + calendar.getTimeInMillis());
			}
			new TimeWheelDialog(activity.getContext(),
					new TimeSetListener(this, calendar),
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE)).show();
		} else {
			// pick the date first, then the time of day
			final long value = (long)item.attribute.getDoubleValue();
			if (value > 315504000000L && value < 32976950400000L) {
				calendar.setTimeInMillis(value);
			}
			// Seconds and millis are cleared but hour and minute kept, because the time dialog
			// opened by DateThenTimeListener2 starts from them.
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			new CustomDatePickerDialog(activity.getContext(),
					new DateThenTimeListener2(this, calendar),
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	/**
	 * Package-private because the picker callbacks read these fields directly.
	 */
	final DynamicFormActivity activity;
	final DynamicFormState item;
	final TextView valueView;
	final SimpleDateFormat dateFormat;
	final SimpleDateFormat timeFormat;
	final SimpleDateFormat monthDayFormat;
}
