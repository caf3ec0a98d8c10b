/*
 * Creates or edits one visit plan and its ordered list of customers to visit. The intent or saved
 * state supplies visitPlanId and visitPlanDate. These choose the title and whether the date can be
 * picked. Every resume runs LoadVisitPlanRunnable on workThread behind a non-cancelable dialog.
 * submitVisitPlan reuses the same thread field for VisitPlanSubmitTask, and only after checking
 * that customers were chosen. Going back while visitPlan is set asks whether to submit or discard.
 * onPause dismisses the dialog and interrupts the current worker.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.List;

public class VisitPlanEditActivity extends BaseActivity
{
	/**
	 * Positive when editing an existing plan; initViews uses it to pick the title.
	 */
	long visitPlanId;
	/**
	 * Positive when the caller fixed the date, as the calendar screen does; the date field is then
	 * disabled instead of opening a picker.
	 */
	long visitPlanDate;
	/**
	 * These two values are stored and restored under their own keys, separate from visitPlanId and
	 * visitPlanDate.
	 */
	long savedPlanId;
	long savedSelectedDate;
	long selectedDate;
	long lastModifiableTime;
	TextView tvTargetDate;
	ListView lvCustomers;
	UserTable currentUser;
	VisitPlanTable visitPlan;
	VisitPlanTable backupVisitPlan;
	VisitPlanCustomerAdapter customerAdapter;
	List<VisitPlanCustomerTable> planCustomers;
	WaitingDialog waitingDialog;
	Thread workThread;

	private void loadVisitPlan()
	{
		waitingDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
		waitingDialog.setCancelable(false);
		waitingDialog.show();
		workThread = new Thread(new LoadVisitPlanRunnable(this));
		workThread.start();
	}

	final void submitVisitPlan()
	{
		// A null or empty customer list only shows a prompt dialog and starts no thread.
		if (planCustomers == null || planCustomers.isEmpty())
		{
			new DialogBuilder(getContext()).setMessage("请选择需要拜访的客户")
				.setPositiveButton("确定", new DialogDismissListener(this)).show();
		}
		else
		{
			waitingDialog = new WaitingDialog(getContext(),
				R.string.wait_submitting_hint);
			waitingDialog.setCancelable(false);
			waitingDialog.show();
			// workThread is shared by loading and submitting, so onPause interrupts whichever one
			// is running.
			workThread = new Thread(new VisitPlanSubmitTask(this));
			workThread.start();
		}
	}
	
	protected void initViews()
	{
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		tvTargetDate = (TextView) findViewById(R.id.tvTargetDate);
		ImageView addCustomerView = (ImageView) findViewById(R.id.ivAdd);
		TextView orderCustomersView = (TextView) findViewById(R.id.tvReorderCustomer);
		lvCustomers = (ListView) findViewById(R.id.lvCustomersToVisit);
		Button submitButton = (Button) findViewById(R.id.btnSubmit);
		Button mapViewButton = (Button) findViewById(R.id.btnMapView);
		addCustomerView.setVisibility(View.VISIBLE);
		orderCustomersView.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		mapViewButton.setVisibility(View.VISIBLE);
		titleView.setText(visitPlanId > 0 ? "修改拜访计划" : "新增拜访计划");
		// With no fixed date the date field opens a picker through DatePickClickListener.
		if (visitPlanDate > 0) tvTargetDate.setEnabled(false);
		else tvTargetDate.setOnClickListener(new DatePickClickListener(this));
		mapViewButton.setOnClickListener(new OpenMapClickListener(this));
		addCustomerView.setOnClickListener(new SelectCustomerClickListener(this));
		orderCustomersView.setOnClickListener(new SortOrderClickListener(this));
		submitButton.setOnClickListener(new VisitPlanEditClickListener(this));
	}
	
	@Override
	public void onBackPressed()
	{
		// Leaving with a non-null visitPlan asks whether to submit or discard instead of closing.
		if (visitPlan != null)// unsubmitted edits
		{
			new DialogBuilder(getContext()).setTitle("警告")
				.setMessage("拜访计划未提交，是否现在提交？")
				.setPositiveButton("现在提交", new RetryDialogClickListener(this))
				.setNegativeButton("放弃修改", new ExitEditDialogListener(this)).show();
		}
		else super.onBackPressed();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_visit_plan);
        if (savedInstanceState != null)
        {
        	visitPlanId = savedInstanceState.getLong("visitPlanId", 0);
        	visitPlanDate = savedInstanceState.getLong("visitPlanDate", 0);
        	savedPlanId = savedInstanceState.getLong("mInstanceStateCurrPlanId", 0);
        	savedSelectedDate = savedInstanceState
				.getLong("mInstanceStateCurrSelectedDate", 0);
        }
        else
        {
        	if (getIntent() != null && getIntent().getExtras() != null)
        	{
        		Bundle extrasBundle = getIntent().getExtras();
                visitPlanId = extrasBundle.getLong("visitPlanId", 0);
                visitPlanDate = extrasBundle.getLong("visitPlanDate", 0);
            }
        }
        this.initViews();
    }

	@Override
	public void onPause()
	{
		if (waitingDialog != null && waitingDialog.isShowing())
		{
			waitingDialog.dismiss();
			waitingDialog = null;
		}
		if (workThread != null)
		{
			try
			{
				workThread.interrupt();
			}
			catch (Exception err)
			{
			}
			workThread = null;
		}
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
        // Every resume reloads, creating a fresh waitingDialog and workThread after onPause
        // cleared them.
        this.loadVisitPlan();
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	// These four keys are the ones onCreate reads back after recreation.
    	outState.putLong("visitPlanId", visitPlanId);
    	outState.putLong("visitPlanDate", visitPlanDate);
    	outState.putLong("mInstanceStateCurrPlanId", savedPlanId);
        outState.putLong("mInstanceStateCurrSelectedDate", savedSelectedDate);
        super.onSaveInstanceState(outState);
    }
}
