/*
 * Builds an hour and minute picker inside a DialogBuilder dialog and keeps the chosen time in hour
 * and minute. Arrow taps arrive through onClick and vertical drags through per-column
 * GestureDetectors; both call the same step methods, which wrap the value and refresh that
 * column's three labels. The confirm button reads hour and minute at click time; cancel leaves
 * them as they are, so a later show displays the last stepped values.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

public class TimeWheelDialog implements View.OnClickListener {

	private LinearLayout hourPicker;
	private LinearLayout minutePicker;
	private TextView preHour;
	private TextView currHour;
	private TextView postHour;
	private ImageView increaseHour;
	private ImageView decreaseHour;
	private TextView preMinute;
	private TextView currMinute;
	private TextView postMinute;
	private ImageView increaseMinute;
	private ImageView decreaseMinute;
	private Context context;
	/**
	 * Expected in 0 to 23 and 0 to 59; the wrap arithmetic in the step and refresh methods assumes
	 * those ranges.
	 */
	int hour;
	int minute;
	OnSelectedPairListener listener;
	GestureDetector hourGestureDetector;
	GestureDetector minuteGestureDetector;
	private BaseThemedDialog dialog;

	public TimeWheelDialog(Context context, OnSelectedPairListener listener, int hour, int minute) {
		this.context = context;
		this.listener = listener;
		this.hour = hour;
		this.minute = minute;
		View view = LayoutInflater.from(context).inflate(R.layout.time_picker, null);
		hourPicker = (LinearLayout) view.findViewById(R.id.llHourPicker);
		minutePicker = (LinearLayout) view.findViewById(R.id.llMinutePicker);
		preHour = (TextView) view.findViewById(R.id.tvPreHour);
		currHour = (TextView) view.findViewById(R.id.tvCurrHour);
		postHour = (TextView) view.findViewById(R.id.tvPostHour);
		increaseHour = (ImageView) view.findViewById(R.id.ivIncreaseHour);
		decreaseHour = (ImageView) view.findViewById(R.id.ivDecreaseHour);
		preMinute = (TextView) view.findViewById(R.id.tvPreMinute);
		currMinute = (TextView) view.findViewById(R.id.tvCurrMinute);
		postMinute = (TextView) view.findViewById(R.id.tvPostMinute);
		increaseMinute = (ImageView) view.findViewById(R.id.ivIncreaseMinute);
		decreaseMinute = (ImageView) view.findViewById(R.id.ivDecreaseMinute);
		increaseHour.setOnClickListener(this);
		decreaseHour.setOnClickListener(this);
		increaseMinute.setOnClickListener(this);
		decreaseMinute.setOnClickListener(this);

		setupGestures();

		// Built once here and reused by every show call.
		dialog = new DialogBuilder(context)
				.setTitle("选择时间")
				.setCustomView(view)
				.setNegativeButton("取消", new CancelClickListener(this))
				.setPositiveButton("确定", new ConfirmClickListener2(this))
				.create();
	}

	private void refreshHours() {
		// Shows the neighbors with wraparound: hour 0 gives 23, 0, 1 and hour 23 gives 22, 23, 0.
		preHour.setText((hour - 1 + 24) % 24 + "");
		currHour.setText(hour + "");
		postHour.setText((hour + 1) % 24 + "");
	}

	private void refreshMinutes() {
		preMinute.setText((minute - 1 + 60) % 60 + "");
		currMinute.setText(minute + "");
		postMinute.setText((minute + 1) % 60 + "");
	}

	final void incrementHour() {
		this.hour = (this.hour + 1) % 24;
		this.refreshHours();
	}

	final void decrementHour() {
		// Adding 24 before the modulo keeps the result non-negative, since Java's % keeps the
		// dividend's sign: 0 steps down to 23, not -1.
		this.hour = (this.hour - 1 + 24) % 24;
		this.refreshHours();
	}

	final void incrementMinute() {
		this.minute = (this.minute + 1) % 60;
		this.refreshMinutes();
	}

	final void decrementMinute() {
		this.minute = (this.minute - 1 + 60) % 60;
		this.refreshMinutes();
	}

	private void setupGestures() {
		hourGestureDetector = new GestureDetector(context, new HourGestureListener(this));
		hourPicker.setOnTouchListener(new HourTouchListener(this));
		// Lets the column claim the down event itself, since the gesture listeners' onDown returns
		// false; the move events that feed onScroll then keep reaching this view.
		hourPicker.setLongClickable(true);
		minuteGestureDetector = new GestureDetector(context, new MinuteGestureListener(this));
		minutePicker.setOnTouchListener(new MinuteTouchListener(this));
		minutePicker.setLongClickable(true);
	}

	public void show() {
		// Labels are filled here rather than in the constructor, so each show reflects the current
		// hour and minute.
		refreshHours();
		refreshMinutes();
		dialog.show();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		// Fires when the cancel button calls cancel, or on back while the dialog is cancelable.
		dialog.setOnCancelListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivIncreaseHour:
				incrementHour();
				break;
			case R.id.ivDecreaseHour:
				decrementHour();
				break;
			case R.id.ivIncreaseMinute:
				incrementMinute();
				break;
			case R.id.ivDecreaseMinute:
				decrementMinute();
				break;
		}
	}
}
