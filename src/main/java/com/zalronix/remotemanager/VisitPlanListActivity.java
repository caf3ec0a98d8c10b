/*
 * Lists the visit plans for one day, given as targetDay in the intent or saved state. If no day is
 * given, the list defaults to today's midnight. Each resume calls loadMore. loadMore shows a
 * non-cancelable dialog and runs LoadMoreVisitPlansRunnable on loadThread. The item-click and
 * scroll listener classes receive this activity and share its paging fields. onPause dismisses the
 * dialog and interrupts the loader.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class VisitPlanListActivity extends BaseActivity
{
	ListView lvPlans;
	View footerView;
	/**
	 * Day whose plans are listed; a 0 from the intent or saved state is replaced by today's
	 * midnight in initViews.
	 */
	long targetDay;
	long selectedDay;
	/**
	 * Paging state shared with the listener and runnable classes that receive this activity.
	 */
	boolean allLoaded;
	long offset;
	WaitingDialog waitingDialog;
	Thread loadThread;
	ArrayList<VisitPlanTable> plans;
	VisitPlanListAdapter planAdapter;
	
	private void initViews()
	{
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.visit_plan);
		lvPlans = (ListView) findViewById(R.id.lvVisitPlans);
		// The list starts hidden.
		lvPlans.setVisibility(View.GONE);
		
		if (0 == this.targetDay)
		{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.MILLISECOND, 0);
	        cal.set(Calendar.SECOND, 0);
	        cal.set(Calendar.MINUTE, 0);
	        cal.set(Calendar.HOUR_OF_DAY, 0);
	        this.targetDay = cal.getTimeInMillis();
		}

		this.bindListeners();
	}
	
	private void bindListeners()
	{
		lvPlans.setOnItemClickListener(new VisitPlanItemClickListener(this));
		lvPlans.setOnScrollListener(new VisitPlanListScrollListener(this));
	}

	final void loadMore()
	{
		waitingDialog = new WaitingDialog(this, R.string.loading_more);
		waitingDialog.setCancelable(false);
		waitingDialog.show();
		loadThread = new Thread(new LoadMoreVisitPlansRunnable(this));
		loadThread.start();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_visit_plan_list);
        if (savedInstanceState != null)
        {
        	targetDay = savedInstanceState.getLong("targetDay", 0);
        }
        else
        {
        	if (getIntent() != null && getIntent().getExtras() != null)
        	{
        		Bundle intentBundle = getIntent().getExtras();
        		targetDay = intentBundle.getLong("targetDay", 0);
            }
        }
		this.initViews();
    }
    
	@Override
	protected void onPause()
	{
		if (waitingDialog != null && waitingDialog.isShowing())
		{
			waitingDialog.dismiss();
			waitingDialog = null;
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
	protected void onResume()
	{
		super.onResume();
		// Each resume starts another load; onPause's interrupt and nulling of loadThread end a
		// pending one.
		loadMore();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	outState.putLong("targetDay", targetDay);
        super.onSaveInstanceState(outState);
    }
}
