/*
 * Opens the right picker for a date, time, date-time or free-form date field, starting from the
 * value already stored in the field's first attribute. Each branch hands the picker's result to
 * its own listener (ArbitraryDateSetListener, DateChosenListener, TimeChosenListener or
 * DateThenTimeListener). That listener gets this object and uses its item, text view and formats
 * to write the value back. Before any picker opens, the attribute is enabled and a negative id is
 * made positive.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.view.CustomDatePickerDialog;
import com.zalronix.remotemanager.view.TimeWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
* Date or time field item click listener.
*/
class AttributeDateTimeClickListener implements  View.OnClickListener {

    AttributeDateTimeClickListener(final VisitActivity activity,
                                   final VisitFieldItem item,
                                   final TextView tv,
                                   final SimpleDateFormat dateFormat,
                                   final SimpleDateFormat timeFormat,
                                   final SimpleDateFormat dateTimeFormat
    ) {
        this.activity = activity;
        this.item = item;
        this.tv = tv;
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.dateTimeFormat = dateTimeFormat;
    }

    @Override
    public void onClick(View v) {

        // A negative id is flipped to its positive value and the disabled flag is cleared, the
        // same step the other field click listeners take before editing.
        if (item.attrs.get(0).getId() < 0) {
            item.attrs.get(0).setId(-item.attrs.get(0).getId());
        }
        item.attrs.get(0).setDisabled(false);

        // Starts at the current moment in the configured default time zone; branches that find no
        // usable stored value keep that moment as their starting point.
        Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        if (VisitationTemplateAttributeValueTypeEnum.ARBITRARY_DATE == item.attrType.getValueType()) {
            long value = (long)item.attrs.get(0).getDoubleValue();

            int year = 2015;
            int month = 1;
            int day = 1;
            // The stored value is decoded as year*10000+month*100+day, so 20151231 gives year
            // 2015, month 12, day 31. Anything outside the open range falls back to the first day
            // of 2015.
            if (value > 1231 && value < 99991231) {
                year = (int)(value / 10000);
                month = (int)(value % 10000) / 100;
                day = (int)(value % 100);
            }
            // The picker takes a zero-based month, hence month - 1; ArbitraryDateSetListener adds
            // the one back.
            CustomDatePickerDialog dialog = new CustomDatePickerDialog(activity.getContext(),
                    new ArbitraryDateSetListener(AttributeDateTimeClickListener.this),
                    year,
                    month - 1,
                    day);
            dialog.show();
        } else if (VisitationTemplateAttributeValueTypeEnum.DATE == item.attrType.getValueType()) {
            long value = (long) item.attrs.get(0).getDoubleValue();
            // A stored millisecond value is used only when it lies strictly between the two
            // bounds; otherwise the picker starts on today.
            if (value > 315504000000L && value < 32976950400000L) {
                calendar.setTimeInMillis(value);
            }

            // Zeroing the time of day makes both the picker and DateChosenListener work from
            // midnight.
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);

            CustomDatePickerDialog dialog = new CustomDatePickerDialog(activity.getContext(),
                    new DateChosenListener(AttributeDateTimeClickListener.this, calendar),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (VisitationTemplateAttributeValueTypeEnum.TIME == item.attrType.getValueType()) {
            // The calendar must be at midnight before the stored offset is added; otherwise the
            // current time of day would be added as well.
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);

            long value = (long) item.attrs.get(0).getDoubleValue();
            // A time field stores milliseconds since midnight, so 34,200,000 becomes 09:30. Values
            // outside one day leave the wheel at 00:00.
            if (value >= 0 && value < 24 * 60 * 60 * 1000) {
                calendar.setTimeInMillis(value + calendar.getTimeInMillis());
            }

            TimeWheelDialog timeWheelDlg = new TimeWheelDialog(
                    activity.getContext(),
                    new TimeChosenListener(AttributeDateTimeClickListener.this, calendar),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
            );
            timeWheelDlg.show();
        } else {
            long value = (long) item.attrs.get(0).getDoubleValue();
            if (value > 315504000000L && value < 32976950400000L) {
                calendar.setTimeInMillis(value);
            }

            // Hour and minute are kept so that the time wheel opened after the date picker starts
            // at the stored or current time.
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);

            CustomDatePickerDialog dialog = new CustomDatePickerDialog(activity.getContext(),
                    new DateThenTimeListener(AttributeDateTimeClickListener.this, calendar),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    /**
     * Package-visible so that the result listeners can read and update the field and its view
     * through this object.
     */
    final VisitActivity activity;
    final VisitFieldItem item;
    final TextView tv;
    final SimpleDateFormat dateFormat;
    final SimpleDateFormat timeFormat;
    final SimpleDateFormat dateTimeFormat;
}
