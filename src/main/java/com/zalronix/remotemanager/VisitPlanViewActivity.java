/*
 * Displays one visit plan with its customer list and controls to edit, delete, open the map,
 * approve or deny. onCreate restores visitPlanId and forVisiting from saved state or the intent
 * before initViews wires those controls. Every onResume calls loadVisitPlan, which runs
 * LoadVisitPlanTask2 on a new thread behind a non-cancellable dialog. submitApproval reuses the
 * same loadingDialog and loadThread fields for ApprovalTask, so onPause dismisses and interrupts
 * whichever one is current.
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
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.Calendar;
import java.util.List;

public class VisitPlanViewActivity  extends BaseActivity {
	long visitPlanId;
	boolean forVisiting;
	
	TextView titleView;
	ImageView editIcon, deleteIcon;
	Button approveButton, denyButton;
	
	VisitPlanTable visitPlan;
	UserTable currentUser;
	ListView customerListView;
	CustomerListAdapter customerAdapter;
	List<VisitPlanItem> customers;
	TextView targetDateView;
	long lastModifiableTime;
	long lastApprovableTime;
	
	WaitingDialog loadingDialog;
	Thread loadThread;
	
	View headerView;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so the order must start with Sunday, which
	 * Calendar numbers 1.
	 */
	public final static String[] WEEKDAY_NAMES = {"天", "一", "二", "三", "四", "五", "六"};
	/**
	 * Takes year, month, day and weekday from c's own fields and adds 1 to the zero-based
	 * Calendar.MONTH. A Calendar on a Wednesday in January has MONTH 0 and DAY_OF_WEEK 4, giving
	 * month 1 and WEEKDAY_NAMES[3].
	 */
	public static String formatDate(Calendar c) {
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		int day_of_week = c.get(Calendar.DAY_OF_WEEK);

		return "" + y + "年" + m + "月" + d + "日 星期" + WEEKDAY_NAMES[day_of_week - 1];
	}
		
	private void loadVisitPlan() {
        loadingDialog = new WaitingDialog(this, "正在加载，请稍候");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        loadThread = new Thread(new LoadVisitPlanTask2(this));
        loadThread.start();
	}
	
	/**
	 * approved is passed through to ApprovalTask, and the dialog can't be cancelled while the
	 * submission runs.
	 */
	void submitApproval(final boolean approved) {
        loadingDialog = new WaitingDialog(getContext(), "正在提交，请稍候");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        loadThread = new Thread(new ApprovalTask(this, approved));
        loadThread.start();
	}
	
	protected void initViews() {
	    titleView = (TextView)findViewById(R.id.tvTitle);
	    editIcon = (ImageView)findViewById(R.id.ivEdit);
	    deleteIcon = (ImageView)findViewById(R.id.ivDelete);
	    targetDateView = (TextView)findViewById(R.id.tvTargetDate);
		customerListView = (ListView)findViewById(R.id.lvCustomersToVisit);
	    Button mapViewButton = (Button)findViewById(R.id.btnMapView);
	    approveButton = (Button)findViewById(R.id.btnApprove);
	    denyButton = (Button)findViewById(R.id.btnDeny);
		
		// targetDateView is disabled, so it takes no input on this screen.
		targetDateView.setEnabled(false);
		
	    mapViewButton.setVisibility(Button.VISIBLE);
	    
	    mapViewButton.setOnClickListener(new OpenMapClickListener2(this));
	    approveButton.setOnClickListener(new ApproveClickListener(this));
	    denyButton.setOnClickListener(new DenyClickListener(this));
        editIcon.setOnClickListener(new EditPlanClickListener(this));
        deleteIcon.setOnClickListener(new DeletePlanClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_visit_plan);
		
	    // Saved state takes priority over the intent; absent values fall back to 0 and false.
	    if (savedInstanceState != null) {
	    	visitPlanId = savedInstanceState.getLong("visitPlanId", 0);
	    	forVisiting = savedInstanceState.getBoolean("forVisiting", false);
	    } else {
	    	if ((null != getIntent()) && (null != getIntent().getExtras())) {
	    		Bundle bundle = getIntent().getExtras();
	    		visitPlanId = bundle.getLong("visitPlanId", 0);
	    		forVisiting = bundle.getBoolean("forVisiting", false);
	    	} 
	    }
	    
	    initViews();
	}
	
	@Override
	public void onPause() {
		if ((null != loadingDialog) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// interrupt only sets the thread's flag. Exceptions from it are swallowed, and the
		// reference is dropped either way.
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			}
			catch (Exception ex) {
			}
			
			loadThread = null;
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		loadVisitPlan();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
	    outState.putLong("visitPlanId", visitPlanId);
	    outState.putBoolean("forVisiting", forVisiting);
	    
	    super.onSaveInstanceState(outState);
	}
}
