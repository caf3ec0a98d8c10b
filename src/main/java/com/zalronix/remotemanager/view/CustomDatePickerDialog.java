/*
 * Shows a dialog with three stepper columns for year, month and day, keeps the chosen date in the
 * year, month and day fields, and reports it to a PagePositionListener when confirmed. Arrow
 * clicks arrive in onClick and call the increase and decrease methods; each computes a candidate
 * date and passes it to updateDate, which fixes February 29, clamps to the bounds and redraws
 * through refreshViews. Optional bounds come from setMinDate and setMaxDate. Months are zero-based
 * as in Calendar, so 1 means February.
 */
package com.zalronix.remotemanager.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.Calendar;

public class CustomDatePickerDialog implements View.OnClickListener {
	private LinearLayout yearPickerLayout;
	private LinearLayout monthPickerLayout;
	private LinearLayout dayPickerLayout;

	private TextView preYearText;
	private TextView currYearText;
	private TextView postYearText;
	private ImageView increaseYearButton;
	private ImageView decreaseYearButton;

	private TextView preMonthText;
	private TextView currMonthText;
	private TextView postMonthText;
	private ImageView increaseMonthButton;
	private ImageView decreaseMonthButton;

	private TextView preDayText;
	private TextView currDayText;
	private TextView postDayText;
	private ImageView increaseDayButton;
	private ImageView decreaseDayButton;

	/**
	 * Created in setupGestures, one per column; package-private so the touch listeners, which
	 * receive this dialog, can reach them.
	 */
	GestureDetector yearGestureDetector;
	GestureDetector monthGestureDetector;
	GestureDetector dayGestureDetector;

	private BaseThemedDialog dialog;
	private Context context;
	/**
	 * Receives the confirmed date through DateConfirmListener; when null, confirming just closes
	 * the dialog.
	 */
	PagePositionListener dateSetListener;

	/**
	 * Current selection; month is zero-based (0 = January) as Calendar expects, and
	 * DateConfirmListener reports these values unchanged.
	 */
	int year;
	int month;
	int day;
	
	/**
	 * Bounds at local midnight; 0 disables the lower check, and Long.MAX_VALUE leaves the upper
	 * check unable to fire until setMaxDate is called.
	 */
	private long minDateMillis = 0L;
	private long maxDateMillis = Long.MAX_VALUE;
	/**
	 * Calendar fields of the bounds, copied in setMinDate and setMaxDate and used by updateDate to
	 * snap an out-of-range date onto the bound.
	 */
	private int minYear;
	private int minMonth;
	private int minDay;
	private int maxYear;
	private int maxMonth;
	private int maxDay;

	/**
	 * Maps the zero-based month to the number shown in the month column.
	 */
	private static final int[] MONTH_NUMBERS = new int[] {
		1, 2, 3, 4, 5, 6,
		7, 8, 9, 10, 11, 12
	};

	/**
	 * Non-leap lengths indexed by zero-based month; callers add one day for February in leap
	 * years.
	 */
	private static final int[] DAYS_IN_MONTH = new int[] {
		31, 28, 31, 30, 31, 30,
		31, 31, 30, 31, 30, 31
	};

	public CustomDatePickerDialog(Context context,
			PagePositionListener dateSetListener,
			int year, int month, int day) {
		this.context = context;
		this.dateSetListener = dateSetListener;
		this.year = year;
		this.month = month;
		this.day = day;

		View view;
		// Picks the landscape layout only when the context is an Activity that requested landscape
		// orientation; any other context gets the default layout.
		if (context instanceof Activity
				&& ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			view = LayoutInflater.from(context).inflate(R.layout.date_picker_landscape, null);
		else
			view = LayoutInflater.from(context).inflate(R.layout.date_picker, null);

		yearPickerLayout = (LinearLayout) view.findViewById(R.id.llYearPicker);
		monthPickerLayout = (LinearLayout) view.findViewById(R.id.llMonthPicker);
		dayPickerLayout = (LinearLayout) view.findViewById(R.id.llDayPicker);

		preYearText = (TextView) view.findViewById(R.id.tvPreYear);
		currYearText = (TextView) view.findViewById(R.id.tvCurrYear);
		postYearText = (TextView) view.findViewById(R.id.tvPostYear);
		increaseYearButton = (ImageView) view.findViewById(R.id.ivIncreaseYear);
		decreaseYearButton = (ImageView) view.findViewById(R.id.ivDecreaseYear);

		preMonthText = (TextView) view.findViewById(R.id.tvPreMonth);
		currMonthText = (TextView) view.findViewById(R.id.tvCurrMonth);
		postMonthText = (TextView) view.findViewById(R.id.tvPostMonth);
		increaseMonthButton = (ImageView) view.findViewById(R.id.ivIncreaseMonth);
		decreaseMonthButton = (ImageView) view.findViewById(R.id.ivDecreaseMonth);

		preDayText = (TextView) view.findViewById(R.id.tvPreDay);
		currDayText = (TextView) view.findViewById(R.id.tvCurrDay);
		postDayText = (TextView) view.findViewById(R.id.tvPostDay);
		increaseDayButton = (ImageView) view.findViewById(R.id.ivIncreaseDay);
		decreaseDayButton = (ImageView) view.findViewById(R.id.ivDecreaseDay);

		// All six arrows share this object as their listener and are told apart by view id in
		// onClick.
		increaseYearButton.setOnClickListener(this);
		decreaseYearButton.setOnClickListener(this);
		increaseMonthButton.setOnClickListener(this);
		decreaseMonthButton.setOnClickListener(this);
		increaseDayButton.setOnClickListener(this);
		decreaseDayButton.setOnClickListener(this);

		// Gesture detection.
		setupGestures();

		// Setup dialog.
		dialog = new DialogBuilder(context)
			.setTitle("选择日期")
			.setCustomView(view)
			.setNegativeButton("取消", new DialogCancelListener(this))
			.setPositiveButton("确定", new DateConfirmListener(this))
			.create();
	}

	/**
	 * Returns true if the year represents a leap year.
	 *
	 * @param year The year, e.g., 2015.
	 * @return True if the given year is a leap year.
	 */
	private boolean isLeapYear(int year) {
		// Gregorian rule: 2016 and 2000 are leap years, while 1900 is not because it divides by
		// 100 but not by 400.
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}

	/**
	 * Returns true if the year, month, day are earlier than minimum date.
	 */
	private boolean isBeforeMinDate(int year, int month, int day) {
		boolean result = false;
		// A non-positive minimum means no lower bound, so the check is skipped.
		if (minDateMillis > 0L) {
			Calendar cal = Calendar.getInstance();
			// Builds local midnight of the candidate date so it compares on the same basis as the
			// bound stored by setMinDate.
			cal.set(year, month, day, 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Log.v("CustomDatePickerDialog", "isSmallThanMinDate() curr=" + cal.getTimeInMillis() + ", min=" + minDateMillis);
			if (cal.getTimeInMillis() < minDateMillis)
				result = true;
		}
		return result;
	}

	/**
	 * Returns true if the year, month, day are later than maximum date.
	 */
	private boolean isAfterMaxDate(int year, int month, int day) {
		boolean result = false;
		// With the default Long.MAX_VALUE no millisecond value is greater, so no date counts as
		// too late.
		if (maxDateMillis > 0) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day, 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Log.v("CustomDatePickerDialog", "isBiggerThanMaxDate() curr=" + cal.getTimeInMillis() + ", max=" + maxDateMillis);
			if (cal.getTimeInMillis() > maxDateMillis)
				result = true;
		}
		return result;
	}

	/**
	 * Increase year by 1.
	 */
	final void increaseYear() {
		// Increase year.
		int newYear = year + 1;
		if (newYear < Integer.MAX_VALUE) {
			updateDate(newYear, month, day);
		}
	}

	/**
	 * Sync values and views by corresponding date.
	 */
	private void updateDate(int newYear, int newMonth, int newDay) {
		// February 29 becomes February 28 outside leap years.
		if (1 == newMonth && newDay > 28 && !isLeapYear(newYear))
			newDay = 28;
		// Clamp to the allowed date range.
		if (isAfterMaxDate(newYear, newMonth, newDay)) {
			// Too late: snap to the stored maximum, e.g. with max 2020-05-10, stepping the month
			// from 2020-04-15 gives 2020-05-15, which lands on 2020-05-10.
			this.year = maxYear;
			this.month = maxMonth;
			this.day = maxDay;
		} else if (isBeforeMinDate(newYear, newMonth, newDay)) {
			// Too early: snap to the stored minimum in the same way.
			this.year = minYear;
			this.month = minMonth;
			this.day = minDay;
		} else {
			this.year = newYear;
			this.month = newMonth;
			this.day = newDay;
		}
		// Redraws every column, since a clamp can change all three fields at once.
		refreshViews();
	}

	/**
	 * Decrease year by 1.
	 */
	final void decreaseYear() {
		// Decrease year.
		int newYear = year - 1;
		// Stops at year 1; decreasing below it is ignored.
		if (newYear > 0) {
			updateDate(newYear, month, day);
		}
	}

	/**
	 * Increase month by 1.
	 */
	final void increaseMonth() {
		// Increase month.
		int newMonth = (month + 1) % 12;

		// Check leap year.
		int daysInMonth = DAYS_IN_MONTH[newMonth];
		// February gains a day in leap years, so January 31 2016 becomes February 29 while January
		// 31 2015 becomes February 28.
		if (1 == newMonth && isLeapYear(year))
			++daysInMonth;

		// Coerce day if day of the month is exceeded.
		int newDay = day > daysInMonth ? daysInMonth : day;
		// The year is kept, so December wraps to January of the same year rather than of the next.
		updateDate(year, newMonth, newDay);
	}

	/**
	 * Decrease month by 1.
	 */
	final void decreaseMonth() {
		// Decrease month.
		int newMonth = (month - 1 + 12) % 12;

		// Check leap year.
		int daysInMonth = DAYS_IN_MONTH[newMonth];
		// Same leap-year adjustment; January wraps back to December of the same year, since (0 - 1
		// + 12) % 12 is 11.
		if (1 == newMonth && isLeapYear(year))
			++daysInMonth;

		// Coerce day if day of the month is exceeded.
		int newDay = day > daysInMonth ? daysInMonth : day;
		updateDate(year, newMonth, newDay);
	}

	/**
	 * Increase day by 1.
	 */
	final void increaseDay() {
		// Check leap year.
		int daysInMonth = DAYS_IN_MONTH[month];
		if (1 == month && isLeapYear(year))
			++daysInMonth;

		// Wraps within the month: the last day steps to 1 without changing month or year.
		int newDay = day < daysInMonth ? day + 1 : 1;
		updateDate(year, month, newDay);	
	}

	/**
	 * Decrease day by 1.
	 */
	final void decreaseDay() {
		// Check leap year.
		int daysInMonth = DAYS_IN_MONTH[month];
		if (1 == month && isLeapYear(year))
			++daysInMonth;

		// Day 1 steps back to the month's last day, again within the same month.
		int newDay = day > 1 ? day - 1 : daysInMonth;
		updateDate(year, month, newDay);
	}

	/**
	 * Setup texts on views.
	 */
	private void refreshViews() {
		// Neighbour labels are blanked when stepping that way would leave the allowed range, so
		// the columns show where the bounds lie; the year check keeps month and day fixed.
		if (0 != year && !isBeforeMinDate(year - 1, month, day))
			preYearText.setText((year - 1) + "");
		else
			preYearText.setText("");
		currYearText.setText(year + "");
		if (Integer.MAX_VALUE != year && !isAfterMaxDate(year + 1, month, day))
			postYearText.setText((year + 1) + "");
		else
			postYearText.setText("");

		// Zero-based wrap, so January's previous month is December (11), shown as 12.
		int previousMonth = (month - 1 + 12) % 12;
		if (isAfterMaxDate(year, previousMonth, day) || isBeforeMinDate(year, previousMonth, day))
			preMonthText.setText("");
		else
			preMonthText.setText(MONTH_NUMBERS[previousMonth] + context.getString(R.string.month));
		currMonthText.setText(MONTH_NUMBERS[month] + context.getString(R.string.month));
		int nextMonth = (month + 1) % 12;
		if (isAfterMaxDate(year, nextMonth, day) || isBeforeMinDate(year, nextMonth, day))
			postMonthText.setText("");
		else
			postMonthText.setText(MONTH_NUMBERS[nextMonth] + context.getString(R.string.month));

		// Needed for the day neighbours, which wrap like increaseDay and decreaseDay: on March 1
		// 2016 the previous label is 31.
		int daysInMonth = DAYS_IN_MONTH[month];
		if (1 == month && isLeapYear(year))
			++daysInMonth;

		int previousDay;
		if (day > 1)
			previousDay = day - 1;
		else
			previousDay = daysInMonth;
		if (isAfterMaxDate(year, month, previousDay) || isBeforeMinDate(year, month, previousDay))
			preDayText.setText("");
		else
			preDayText.setText(previousDay + "");
		currDayText.setText(day + "");
		int nextDay;
		if (day < daysInMonth)
			nextDay = day + 1;
		else
			nextDay = 1;
		if (isAfterMaxDate(year, month, nextDay) || isBeforeMinDate(year, month, nextDay))
			postDayText.setText("");
		else
			postDayText.setText(nextDay + "");
	}

	/**
	 * Create gesture detectors.
	 */
	private void setupGestures() {
		// Each column gets its own detector with a different scroll listener; the touch listeners
		// receive this dialog so they can reach the detector fields.
		yearGestureDetector = new GestureDetector(context, new VerticalScrollListener(this));
		yearPickerLayout.setOnTouchListener(new FirstDetectorTouchListener(this));
		yearPickerLayout.setLongClickable(true);
		monthGestureDetector = new GestureDetector(context, new HorizontalScrollListener(this));
		monthPickerLayout.setOnTouchListener(new SecondDetectorTouchListener(this));
		monthPickerLayout.setLongClickable(true);
		dayGestureDetector = new GestureDetector(context, new EdgeScrollListener(this));
		dayPickerLayout.setOnTouchListener(new ThirdDetectorTouchListener(this));
		dayPickerLayout.setLongClickable(true);
	}

	/**
	 * Set minimum date allowed to select.
	 */
	public CustomDatePickerDialog setMinDate(long millis) {
		// Normalises the bound to local midnight of its day, so any time on that day allows the
		// whole day.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		cal.set(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE),
				0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		minDateMillis = cal.getTimeInMillis();
		// Rejects a bound later than the date already selected; the check reads the new
		// minDateMillis, so it has to follow the assignment above.
		if (isBeforeMinDate(year, month, day))
			throw new IllegalArgumentException("min date smaller than current date");
		// Fields are read back from the normalised calendar for updateDate to clamp to.
		minYear = cal.get(Calendar.YEAR);
		minMonth = cal.get(Calendar.MONTH);
		minDay = cal.get(Calendar.DATE);
		return this;
	}

	public void show() {
		// Refreshing here makes the labels reflect bounds set after construction.
		refreshViews();
		dialog.show();
	}

	/**
	 * Hide day picker.
	 */
	public CustomDatePickerDialog hideDayPicker() {
		// Only hides the column; day is still kept, clamped and reported on confirm.
		dayPickerLayout.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Set maximum date allowed to select.
	 */
	public CustomDatePickerDialog setMaxDate(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		cal.set(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE),
				0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Same normalisation as setMinDate; since candidates are also at midnight, the bound day
		// itself still passes.
		maxDateMillis = cal.getTimeInMillis();
		if (isAfterMaxDate(year, month, day))
			throw new IllegalArgumentException("current date bigger than max date");
		maxYear = cal.get(Calendar.YEAR);
		maxMonth = cal.get(Calendar.MONTH);
		maxDay = cal.get(Calendar.DATE);
		return this;
	}

	@Override
	public void onClick(View view) {
		// Ids other than the six arrows fall through and do nothing.
		switch (view.getId()) {
			case R.id.ivIncreaseYear:
				increaseYear();
				break;
			case R.id.ivDecreaseYear:
				decreaseYear();
				break;
			case R.id.ivIncreaseMonth:
				increaseMonth();
				break;
			case R.id.ivDecreaseMonth:
				decreaseMonth();
				break;
			case R.id.ivIncreaseDay:
				increaseDay();
				break;
			case R.id.ivDecreaseDay:
				decreaseDay();
				break;
		}
	}
}
