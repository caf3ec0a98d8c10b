/*
 * Holds the query form for visit statistics, with an organization/user selector, a duration
 * spinner and start/end date fields. The selected organization, the duration index and the
 * millisecond bounds are kept in fields and saved across recreation. While dataLoaded is false,
 * each onResume starts a QueryInitTask2 thread behind a cancelable dialog. onPause dismisses that
 * dialog and interrupts the thread, so an unfinished load starts over on the next resume.
 * computeDateRange turns the duration index into a [startTime, endTime) range of local midnights.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.Calendar;
import java.util.List;

public class SuoDingVisitsStatisticQueryActivity extends BaseActivity {

	TextView noPermissionView;
	OrganizationUserSelector userSelector;

	SpinnerDialog durationSpinner;
	LinearLayout durationLayout;
	TextView startTimeView;
	TextView endTimeView;
	private Button queryButton;

	long organizationId = 0;
	int duration = 0;
	long startTime = 0;
	long endTime = 0;
	/**
	 * Not read or written in the code shown here.
	 */
	List<UserTable> users = null;

	boolean dataLoaded = false;
	Thread loadThread = null;
	WaitingDialog loadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suoding_visit_statistic_query);

		// Only saved state is restored; the intent is not read, so a fresh start begins with
		// duration 0 and zero times.
		if (savedInstanceState != null) {
			organizationId  = savedInstanceState.getLong("mOrganizationId", 0);
			duration = savedInstanceState.getInt("mDefaultDuration", 0);
			startTime = savedInstanceState.getLong("mStartTime", 0);
			endTime = savedInstanceState.getLong("mEndTime", 0);

		}
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mOrganizationId", organizationId);
		outState.putInt("mDefaultDuration", duration);
		outState.putLong("mStartTime", startTime);
		outState.putLong("mEndTime", endTime);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			} catch (Exception ex) {

			}
			loadThread = null;
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// dataLoaded is never set in the code shown, so it has to be set by the helper classes
		// that get this activity; until then every resume reloads.
		if (dataLoaded == false) {
			loadingDialog = new WaitingDialog(getContext(), R.string.loading);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new QueryCancelListener4(this));
			loadingDialog.show();
			loadThread = new Thread(new QueryInitTask2(this));
			loadThread.start();

		}
	}

	/**
	 * Every range ends at the midnight after its last day, so endTime is exclusive.
	 */
	final void computeDateRange() {
		// Calendar.getInstance uses the device's default time zone, so the bounds are local
		// midnights.
		Calendar target = Calendar.getInstance();

		target.set(Calendar.MILLISECOND, 0);
		target.set(Calendar.SECOND,0);
		target.set(Calendar.MINUTE, 0);
		target.set(Calendar.HOUR_OF_DAY,0);
		switch (duration) {
			case 0: //ToDay
				startTime = target.getTimeInMillis();

				target.add(Calendar.DATE, 1);
				endTime = target.getTimeInMillis();
				break;
			case 1: // Yesterday
				endTime = target.getTimeInMillis();

				target.add(Calendar.DATE, -1);
				startTime = target.getTimeInMillis();
				break;
			case 2: //week
					// Start Date Of This Week
				int diff = target.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? -6 : (2 - target.get(Calendar.DAY_OF_WEEK));
				target.add(Calendar.DATE, diff);
				startTime = target.getTimeInMillis();
				target.add(Calendar.DATE, 7);
				endTime = target.getTimeInMillis();
				break;
			case 3: //last week

				// endTime is this week's Monday and startTime the Monday before it.
				diff = target.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? -6 : (2 - target.get(Calendar.DAY_OF_WEEK));
				target.add(Calendar.DATE, diff);
				endTime = target.getTimeInMillis();

				// Start Date Of Last Week
				target.add(Calendar.DATE, -7);
				startTime = target.getTimeInMillis();
				break;
			case 4: //this month
				// On the 15th this adds −14 and lands on the 1st; adding a month then gives the
				// next 1st, which works for months of any length.
				target.add(Calendar.DATE, 1 - target.get(Calendar.DAY_OF_MONTH));
				// Start Date Of This Month
				startTime = target.getTimeInMillis();
				target.add(Calendar.MONTH, 1);

				endTime = target.getTimeInMillis();
				break;
			case 5: // last month

				target.add(Calendar.DATE, 1 - target.get(Calendar.DAY_OF_MONTH));
				// Start Date Of This Month
				endTime = target.getTimeInMillis();
				target.add(Calendar.MONTH, -1);
				startTime = target.getTimeInMillis();
				break;
			// Index 6, the custom range, leaves startTime and endTime as the date pickers set
			// them.
			default:
				break;

		}

	}
	protected void initViews() {
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText(R.string.suoding_visits_statistic);

		noPermissionView = (TextView) findViewById(R.id.tvNoPermission);
		userSelector = (OrganizationUserSelector) findViewById(R.id.llOrgUserSelector);
		durationSpinner = (SpinnerDialog) findViewById(R.id.spSelDuration);
		durationLayout = (LinearLayout) findViewById(R.id.llSelDuration);
		startTimeView = (TextView) findViewById(R.id.tvSelStartTime);
		endTimeView = (TextView) findViewById(R.id.tvSelEndTime);
		queryButton = (Button) findViewById(R.id.query);

		userSelector.setOnPermissionCheckDoneListener(new FilterToggleListener2(this));
		userSelector.setOnOrganizationSelectedListener(new OrgSelectListener2(this));

		startTimeView.setOnClickListener(new StartDateClickListener3(this));

		endTimeView.setOnClickListener(new EndDateClickListener3(this));
		// The order of these entries matches the duration cases 0–6 in computeDateRange.
		String[] durations = { "今天", "昨天", "本周", "上周", "本月", "上月", "自选起止时间" };

		ArrayAdapter<String> filterSpnnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_view, durations);
		durationSpinner.setAdapterWithTitle(filterSpnnerAdapter, getString(R.string.select_time));
		durationSpinner.setOnItemSelectedListener(new DurationSelectListener(this, durations));

		queryButton.setOnClickListener(new SearchClickListener2(this));

	}
}
