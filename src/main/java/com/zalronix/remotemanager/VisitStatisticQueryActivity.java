/*
 * Activity where the user picks an organization and a time range for visit statistics. onResume
 * starts a background permission check (VisitStatisticLoadTask) behind a cancellable waiting
 * dialog as long as permissionChecked is false. onPause closes that dialog, interrupts the thread
 * and clears loadThread. setDurationRange turns the preset index defaultDuration into a half-open
 * [startTime, endTime) range of local midnights. The organization, the preset and the range
 * survive recreation through the saved instance state.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.Calendar;

/**
 * 拜访统计查询页面
 */
public class VisitStatisticQueryActivity extends BaseActivity {

	TextView noPermissionView;
	OrganizationUserSelector orgUserSelector;
	/**
	 * 当前选择渠道
	 */
	long organizationId;
	/**
	 * 默认统计任务周期
	 */
	int defaultDuration;
	/**
	 * 统计开始时间
	 */
	long startTime;
	/**
	 * 统计结束时间
	 */
	long endTime;
	/**
	 * 是否完成权限查询
	 */
	boolean permissionChecked;
	/**
	 * 当前数据加载线程，为null表示停止加载数据
	 */
	Thread loadThread;
	/**
	 * 等待查询对话框
	 */
	WaitingDialog loadingDialog;

	private SpinnerDialog durationSpinner;

	LinearLayout durationLayout;
	/**
	 * 统计起始日期
	 */
	TextView startTimeView;
	/**
	 * 统计结束日期
	 */
	TextView endTimeView;
	/**
	 * 查询按钮
	 */
	private Button queryButton;

	/**
	 * The index follows the durations array in initViews: 0 today, 1 yesterday, 2 this week, 3
	 * last week, 4 this month, 5 last month. Index 6, the custom range, matches no case and leaves
	 * both times unchanged.
	 */
	final void setDurationRange() {
		Calendar calendar = Calendar.getInstance();
		// Clearing every field below the day moves the calendar to local midnight today, so each
		// range starts and ends on day boundaries.
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		switch (defaultDuration) {
		case 0:
			this.startTime = calendar.getTimeInMillis();
			// 更改为明天的毫秒值
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			this.endTime = calendar.getTimeInMillis();
			break;
		case 1:
			// Yesterday ends at today's midnight, which is exclusive, and starts 24 calendar hours
			// before it.
			this.endTime = calendar.getTimeInMillis();
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			this.startTime = calendar.getTimeInMillis();
			break;
		case 2:
			// 设置为本周一
			calendar.add(
					Calendar.DAY_OF_YEAR,
					Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK) ? -6
							: (Calendar.MONDAY - calendar
									.get(Calendar.DAY_OF_WEEK)));
			this.startTime = calendar.getTimeInMillis();
			// The end is the following Monday at midnight, exclusive.
			calendar.add(Calendar.DAY_OF_YEAR, 7);
			this.endTime = calendar.getTimeInMillis();
			break;
		case 3:
			// 设置为本周一
			calendar.add(
					Calendar.DAY_OF_YEAR,
					Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK) ? -6
							: (Calendar.MONDAY - calendar
									.get(Calendar.DAY_OF_WEEK)));
			// 取得本周一的毫秒数
			this.endTime = calendar.getTimeInMillis();
			// 推算出上周的周一
			calendar.add(Calendar.DAY_OF_YEAR, -7);
			this.startTime = calendar.getTimeInMillis();
			break;
		case 4:
			// Moves to the first of the month; for example, on the 17th it adds -16.
			calendar.add(Calendar.DAY_OF_YEAR,
					1 - calendar.get(Calendar.DAY_OF_MONTH));
			this.startTime = calendar.getTimeInMillis();
			// Adding one month from the 1st gives the exclusive end: the 1st of next month.
			calendar.add(Calendar.MONTH, 1);
			this.endTime = calendar.getTimeInMillis();
			break;
		case 5:
			calendar.add(Calendar.DAY_OF_YEAR,
					1 - calendar.get(Calendar.DAY_OF_MONTH));
			this.endTime = calendar.getTimeInMillis();
			calendar.add(Calendar.MONTH, -1);
			this.startTime = calendar.getTimeInMillis();
			break;
		}
	}

	/**
	 * 初始化界面
	 */
	protected void initViews() {
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.visit_statistic);

		noPermissionView = (TextView) findViewById(R.id.tvNoPermission);
		orgUserSelector = (OrganizationUserSelector) findViewById(R.id.llOrgUserSelector);
		durationSpinner = (SpinnerDialog)findViewById(R.id.spSelDuration);
		durationLayout = (LinearLayout)findViewById(R.id.llSelDuration);
		startTimeView = (TextView) findViewById(R.id.tvSelStartTime);
		endTimeView = (TextView) findViewById(R.id.tvSelEndTime);
		queryButton = (Button)findViewById(R.id.query);

		// The selector reports when its permission check is done and which organization is picked;
		// these listeners receive those events.
		orgUserSelector.setOnPermissionCheckDoneListener(new FilterVisibilityListener2(this));
		orgUserSelector.setOnOrganizationSelectedListener(new OrgSelectListener3(this));
		startTimeView.setOnClickListener(new StartDateClickListener4(this));
		endTimeView.setOnClickListener(new EndDateClickListener4(this));
		final String[] durations = new String[] { "今天", "昨天", "本周", "上周",
				"本月", "上月", "自选起止时间" };
		ArrayAdapter<String> durationSpinnerAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_text_view, durations);
		durationSpinner.setAdapterWithTitle(durationSpinnerAdapter,
				getString(R.string.select_time));
		// The spinner starts on the restored preset index, which is 0 (today) on a fresh start.
		durationSpinner.setSelection(defaultDuration);
		durationSpinner
				.setOnItemSelectedListener(new TimeRangeSelectListener2(
						this, durations));
		queryButton.setOnClickListener(new QueryClickListener4(
				this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_visit_statistic_query);

		// The keys carry an "m" prefix and must match onSaveInstanceState. permissionChecked is
		// not saved, so the check runs again after recreation.
		if (savedInstanceState != null) {
			// 读取组织ID
			organizationId = savedInstanceState.getLong("mOrganizationId", 0);
			defaultDuration = savedInstanceState.getInt("mDefaultDuration",
					0);
			startTime = savedInstanceState.getLong("mStartTime", 0L);
			endTime = savedInstanceState.getLong("mEndTime", 0L);
		}
		initViews();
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
			} catch (Exception e) {
			}
			loadThread = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While the check has not finished, each resume shows the dialog and starts a new check
		// thread.
		if (!permissionChecked) {
			loadingDialog = new WaitingDialog(getContext(), R.string.loading);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new LoadCancelListener(this));
			loadingDialog.show();

			// loadThread is the stop signal: onPause sets it to null.
			loadThread = new Thread(new VisitStatisticLoadTask(this));
			loadThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mOrganizationId", organizationId);
		outState.putInt("mDefaultDuration", defaultDuration);
		outState.putLong("mStartTime", startTime);
		outState.putLong("mEndTime", endTime);
		super.onSaveInstanceState(outState);
	}

}
