/*
 * Query screen where the user picks an organization and a period for the order statistic: six
 * preset ranges or custom start and end dates. setDefaultRange turns defaultDuration into a
 * [startTime, endTime) pair of local-midnight times. Listeners attached in initViews handle
 * permission checks, organization choice, date picking, period choice and the query button. Each
 * resume until dataLoaded is set shows a cancelable waiting dialog and runs
 * StatisticCacheInitTask; onPause dismisses the dialog and interrupts the thread. The
 * organization, period index and range survive recreation through saved state.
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

public class OrderStatisticQueryActivity extends BaseActivity {
	TextView noPermissionView;
	OrganizationUserSelector orgUserSelector;
	private SpinnerDialog durationSpinner;
	LinearLayout durationLayout;
	TextView startTimeView;
	TextView endTimeView;
	private Button queryButton;
	
	long organizationId;
	/**
	 * Index into the periods array and into setDefaultRange's switch. Values 0 to 5 are presets; 6
	 * is the custom entry. Any value outside 0..5 leaves startTime and endTime unchanged.
	 */
	int defaultDuration;
	long startTime;
	long endTime;
	
	boolean dataLoaded;
	
	Thread loadThread;
	WaitingDialog loadingDialog;
	
	final void setDefaultRange(){
		// Truncating to midnight in the default time zone makes every preset start and end on a
		// day boundary.
		Calendar time = Calendar.getInstance();
		time.set(Calendar.MILLISECOND, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.HOUR_OF_DAY, 0);
		
		switch(this.defaultDuration){
		// Today is [today 00:00, tomorrow 00:00); yesterday below is [yesterday 00:00, today
		// 00:00).
		case 0:	// 今天
			this.startTime = time.getTimeInMillis();
			time.add(Calendar.DAY_OF_YEAR, 1);
			this.endTime = time.getTimeInMillis();
			break;
		case 1:	// 昨天
			this.endTime = time.getTimeInMillis();
			time.add(Calendar.DAY_OF_YEAR, -1);
			this.startTime = time.getTimeInMillis();
			break;
		case 2:	// 本周
			// Calendar.SUNDAY is 1 and MONDAY is 2, so on Wednesday (4) the offset is 2 - 4 = -2.
			// Sunday uses -6, which makes weeks run Monday to next Monday.
			int dayOfWeek = time.get(Calendar.DAY_OF_WEEK);
			// 回到本周一，周日时回退6天
			time.add(Calendar.DAY_OF_YEAR, ((Calendar.SUNDAY == dayOfWeek) ? -6 : (Calendar.MONDAY - dayOfWeek)));
			this.startTime = time.getTimeInMillis();
			time.add(Calendar.DAY_OF_YEAR, 7);
			this.endTime = time.getTimeInMillis();
			break;
		case 3:	// 上周
			dayOfWeek = time.get(Calendar.DAY_OF_WEEK);
			// Last week ends at this week's Monday 00:00 and starts 7 days earlier.
			time.add(Calendar.DAY_OF_YEAR, ((Calendar.SUNDAY == dayOfWeek) ? -6 : (Calendar.MONDAY - dayOfWeek)));
			this.endTime = time.getTimeInMillis();
			time.add(Calendar.DAY_OF_YEAR, -7);
			this.startTime = time.getTimeInMillis();
			break;
		case 4:	// 本月
			int dayOfMonth = time.get(Calendar.DAY_OF_MONTH);
			// Steps back to the 1st, e.g. adding -14 on the 15th. Adding one MONTH then lands on
			// the next month's 1st, whatever the month's length.
			time.add(Calendar.DAY_OF_YEAR, 1-dayOfMonth);
			this.startTime = time.getTimeInMillis();
			time.add(Calendar.MONTH, 1);
			this.endTime = time.getTimeInMillis();
			break;
		case 5:	// 上月
			dayOfMonth = time.get(Calendar.DAY_OF_MONTH);
			// Last month ends at this month's 1st and starts one calendar month before it.
			time.add(Calendar.DAY_OF_YEAR, 1-dayOfMonth);
			this.endTime = time.getTimeInMillis();
			time.add(Calendar.MONTH, -1);
			this.startTime = time.getTimeInMillis();
			break;
		}
	}

	protected void initViews() {
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		noPermissionView = (TextView)findViewById(R.id.tvNoPermission);
		orgUserSelector = (OrganizationUserSelector)findViewById(R.id.llOrgUserSelector);
		durationSpinner = (SpinnerDialog)findViewById(R.id.spSelDuration);
		durationLayout = (LinearLayout)findViewById(R.id.llSelDuration);
		startTimeView = (TextView)findViewById(R.id.tvSelStartTime);
		endTimeView = (TextView)findViewById(R.id.tvSelEndTime);
		queryButton = (Button)findViewById(R.id.query);
		
		tvTitle.setText(R.string.order_statistic);
		orgUserSelector.setOnPermissionCheckDoneListener(new FilterVisibilityListener3(this));
		orgUserSelector.setOnOrganizationSelectedListener(new OrgIdChangeListener(this));
		startTimeView.setOnClickListener(new DatePickerClickListener3(this));
		endTimeView.setOnClickListener(new EndDatePickerClickListener3(this));
		
		String[] periods = new String[]{
				"今天",
				"昨天",
				"本周",
				"上周",
				"本月",
				"上月",
				"自选起止时间"
		};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text_view, periods);
		durationSpinner.setAdapterWithTitle(adapter, getString(R.string.select_time));
		// Restores the saved period choice. PeriodSelectedListener2 receives the same labels, so
		// the positions match the switch cases above.
		durationSpinner.setSelection(this.defaultDuration);
		durationSpinner.setOnItemSelectedListener(new PeriodSelectedListener2(this, periods));
		queryButton.setOnClickListener(new QueryButtonClickListener2(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_statistic_query);
		
		// Only saved state is read, with no intent extras. On a fresh start all four fields stay
		// zero.
		if(savedInstanceState != null){
			this.organizationId = savedInstanceState.getLong("mOrganizationId", 0);
			this.defaultDuration = savedInstanceState.getInt("mDefaultDuration", 0);
			this.startTime = savedInstanceState.getLong("mStartTime", 0);
			this.endTime = savedInstanceState.getLong("mEndTime", 0);
		}
		
		initViews();
	}
	
	@Override
	protected void onPause(){
		if(this.loadingDialog != null
				&& this.loadingDialog.isShowing()){
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		
		if(loadThread != null){
			try{
				loadThread.interrupt();
			}catch(Exception e){
			}
			
			loadThread = null;
		}
		
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		
		// The load is retried on every resume until dataLoaded becomes true, including after
		// onPause interrupted it.
		if(!this.dataLoaded){
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new QueryCancelListener7(this));
			loadingDialog.show();
			
			this.loadThread = new Thread(new StatisticCacheInitTask(this));
			this.loadThread.start();
		}
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mOrganizationId", this.organizationId);
		outState.putInt("mDefaultDuration", this.defaultDuration);
		outState.putLong("mStartTime", this.startTime);
		outState.putLong("mEndTime", this.endTime);
		super.onSaveInstanceState(outState);
	}

	
}
