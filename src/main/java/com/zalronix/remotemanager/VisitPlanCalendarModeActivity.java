/*
 * Shows visit plans on a month calendar and acts as the calendar's click and colour source.
 * dayCells caches one list of day cells per month, keyed by that month's midnight millis. Each
 * resume, and each change to a month not yet cached, runs LoadVisitPlansRunnable on loadThread
 * behind a dialog. ownerIds decides the mode. When null, the user's own plans are shown, marked
 * days open the plan and unmarked days within the grace period open the editor. When set,
 * subordinates' plans are shown, marked days open that day's plan list and the second tab is
 * omitted.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.zalronix.remotemanager.view.calendarview.CalendarView;
import com.zalronix.remotemanager.view.calendarview.DayClickListener;
import com.zalronix.remotemanager.view.calendarview.DayColorProvider;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class VisitPlanCalendarModeActivity extends BaseActivity implements
	DayClickListener, DayColorProvider
{
	/**
	 * Null for the user's own plans; non-null switches click handling, the title and the tabs to
	 * subordinates' plans.
	 */
	long[] ownerIds;
	private long month;
	long selectedMonth;
	private int displayedMonth;
	/**
	 * Added to a clicked day's midnight: a day without a plan is editable only while now is
	 * earlier than that sum.
	 */
	long graceMillis;
	long todayMillis;
	/**
	 * Keyed by a month's midnight millis; each list holds one cell per day, at index day-of-month
	 * minus one.
	 */
	HashMap<Long, List<DayCellInfo>> dayCells;
	Calendar currentMonth;
	ScrollView contentView;
	CalendarView calendarView;
	UserTable currentUser;
	WaitingDialog loadingDialog;
	Thread loadThread;
	
	private void loadVisitPlans()
	{
		loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍候");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadThread = new Thread(new LoadVisitPlansRunnable(this));
		loadThread.start();
	}
	
	/**
	 * Truncates the given Calendar to midnight in place; day, month and year stay, and the
	 * caller's object is changed.
	 */
	private void clearTime(Calendar cal)
	{
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
	}
	
	@Override
	public void onDayClick(Calendar cal)
	{
		// Reads the clicked day's cell from the current month's list, e.g. the 5th maps to index
		// 4.
		DayCellInfo cellInfo = dayCells.get(
			currentMonth.getTimeInMillis()).get(cal.get(Calendar.DAY_OF_MONTH) - 1);
		if (cellInfo.marked)
		{
			if (ownerIds == null)
			{
				Intent intent = new Intent(getContext(), VisitPlanViewActivity.class);
				Bundle extrasBundle = new Bundle();
				extrasBundle.putLong("visitPlanId", cellInfo.planId);
				extrasBundle.putBoolean("forVisiting", false);
				intent.putExtras(extrasBundle);
				this.startActivity(intent);
			}
			else
			{
				// Truncated so VisitPlanListActivity receives the day's start as targetDay.
				clearTime(cal);
				Intent intent = new Intent(getContext(), VisitPlanListActivity.class);
				Bundle extrasBundle = new Bundle();
				extrasBundle.putLong("targetDay", cal.getTimeInMillis());
				intent.putExtras(extrasBundle);
				this.startActivity(intent);
			}
		}
		else
		{
			if (ownerIds == null)
			{
				clearTime(cal);
				// Example: with graceMillis of one day, today's date, whose midnight was 10 hours
				// ago, is still editable, while yesterday's date is not.
				if (System.currentTimeMillis() < cal.getTimeInMillis() + graceMillis)
				{
					Intent intent = new Intent(getContext(), VisitPlanEditActivity.class);
					Bundle extrasBundle = new Bundle();
					extrasBundle.putLong("visitPlanDate", cal.getTimeInMillis());
					intent.putExtras(extrasBundle);
					this.startActivity(intent);
				}
				else this.showToast("当日没有拜访计划，\n请点击未来某天新增拜访计划。", Toast.LENGTH_SHORT);
			}
			else this.showToast("没有拜访计划可查看", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onMonthChanged(Calendar cal)
	{
		// currentMonth becomes the passed Calendar itself, truncated; selectedMonth follows so
		// onSaveInstanceState stores the shown month.
		currentMonth = cal;
		clearTime(currentMonth);
		selectedMonth = currentMonth.getTimeInMillis();
		displayedMonth = currentMonth.get(Calendar.MONTH);
		List<DayCellInfo> cells = dayCells.get(currentMonth.getTimeInMillis());
		// A month with no cached cells triggers a full load behind a dialog; a cached month is
		// redrawn directly.
		if (cells == null) loadVisitPlans();
		else calendarView.setMonth(currentMonth, Calendar.getInstance());
	}

	@Override
	public int getDayColor(Calendar cal)
	{
		int result = 0;
		// Days outside the displayed month and unmarked days return 0.
		if (displayedMonth == cal.get(Calendar.MONTH))
		{
			int index = cal.get(Calendar.DAY_OF_MONTH) - 1;
			List<DayCellInfo> cells = dayCells.get(currentMonth.getTimeInMillis());
			// index is checked against the list size because the list may hold fewer cells than
			// the day number.
			if (index < cells.size() && cells.get(index).marked)
			{
				clearTime(cal);
				if (cal.getTimeInMillis() == todayMillis)
				{
					// Today's colour has the bits in 0xf0f0f cleared, e.g. 0x33AA55 becomes
					// 0x30A050; other marked days keep the colour unchanged.
					result = cells.get(index).color & ~0xf0f0f;
				}
				else
				{
					result = cells.get(index).color;
				}
			}
		}
		return result;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_visit_plan_calendar);
        if (savedInstanceState != null)
        {
        	month = savedInstanceState.getLong("month", 0);
        	ownerIds = savedInstanceState.getLongArray("ownersIdArray");
        	selectedMonth = savedInstanceState.getLong("mInstanceStateCurrSelectedMonth", 0);
        }
        else
        {
        	if (getIntent() != null && getIntent().getExtras() != null)
        	{
        		Bundle extras = getIntent().getExtras();
        		month = extras.getLong("month", 0);
        		ownerIds = extras.getLongArray("ownersIdArray");
            }
        }
        currentMonth = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        // A restored selectedMonth wins over the month extra; with neither, the first of the
        // current month at midnight is used.
        if (selectedMonth > 0) currentMonth.setTimeInMillis(selectedMonth);
        else if (month > 0) currentMonth.setTimeInMillis(month);
        else
        {
        	currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        	clearTime(currentMonth);
        }
        selectedMonth = currentMonth.getTimeInMillis();
        displayedMonth = currentMonth.get(Calendar.MONTH);
        dayCells = new HashMap<Long, List<DayCellInfo>>();
    	Calendar cal = Calendar.getInstance();
    	clearTime(cal);
    	// Midnight in the device's default zone, compared in getDayColor with each cell truncated
    	// by clearTime.
    	todayMillis = cal.getTimeInMillis();
    	TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");
		TextView tv1 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_host_title, null);
		// For subordinates the title changes, the tab bar is hidden and only the calendar tab is
		// added.
		if (ownerIds == null)
    	{
        	tvTitle.setText(R.string.visit_plan);
    		tv1.setText(R.string.my_visit_plans);
    	}
    	else
    	{
    		tvTitle.setText(R.string.subordinate_visit_plans);
    		findViewById(android.R.id.tabs).setVisibility(View.GONE);
    	}
		tab1.setIndicator(tv1);
		tab1.setContent(new CalendarModeTabFactory(this));
		tabHost.addTab(tab1);
		if (ownerIds == null)
    	{
			TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");
			TextView tv2 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_host_title, null);
	        tv2.setText(R.string.subordinate_visit_plans);
	        tab2.setIndicator(tv2);
	        tab2.setContent(new OrganizationUserTabFactory(this));
	        tabHost.addTab(tab2);
    	}
    }
    
    @Override
	public void onPause()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (loadThread != null)
		{
			try
			{
				loadThread.interrupt();
			}
			catch (Exception err)
			{
			}
			loadThread = null;
		}
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Every resume reloads, even when dayCells already holds the month.
		loadVisitPlans();
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	// onCreate reads these keys back; a null ownerIds is stored as null and restores
    	// subordinate mode as off.
    	outState.putLong("month", month);
    	outState.putLongArray("ownersIdArray", ownerIds);
    	outState.putLong("mInstanceStateCurrSelectedMonth", selectedMonth);
        super.onSaveInstanceState(outState);
    }
}
