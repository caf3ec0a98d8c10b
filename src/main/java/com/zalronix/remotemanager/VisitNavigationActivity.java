/*
 * Offers four entries for starting a customer visit: free visiting, by visit plan, by route plan
 * and visiting a new customer. Each entry gets a listener class that receives this activity. The
 * route-plan row is revealed only when RoutePlanHelper has customers for today. While visitPlan is
 * still null, each resume shows a non-cancelable dialog and runs LoadVisitPlanTask on loadThread.
 * onPause dismisses that dialog, interrupts the thread and drops both references.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.RoutePlanHelper;
import com.zalronix.remotemanager.view.WaitingDialog;

public class VisitNavigationActivity extends BaseActivity
{
    private TextView visitFreelyView;
    private TextView visitByPlanView;
    private TextView visitByRouteView;
    private TextView visitNewCustomerView;
    /**
     * Null until loaded; while it stays null, every onResume starts a new load.
     */
    VisitPlanTable visitPlan;
    WaitingDialog loadingDialog;
    Thread loadThread;
    
    private void initViews()
    {
    	TextView titleView = (TextView) findViewById(R.id.tvTitle);
    	titleView.setText(R.string.customer_visit);
        this.visitFreelyView = (TextView) findViewById(R.id.tvVisitFreely);
        this.visitByPlanView = (TextView) findViewById(R.id.tvVisitByVisitPlan);
        this.visitByRouteView = (TextView) findViewById(R.id.tvVisitByRoutePlan);
        this.visitNewCustomerView = (TextView) findViewById(R.id.tvVisitNewCustomer);
        // When today's customer list is empty, the route-plan row keeps the visibility set in the
        // layout.
        if (!RoutePlanHelper.getTodayCustomers().isEmpty())
        	findViewById(R.id.llVisitByRoutePlan).setVisibility(View.VISIBLE);
    }

    private void bindListeners()
    {
        this.visitFreelyView.setOnClickListener(new OpenCustomerListClickListener(this));
        this.visitNewCustomerView.setOnClickListener(new AddCustomerClickListener(this));
        this.visitByPlanView.setOnClickListener(new VisitPlanClickListener(this));
        this.visitByRouteView.setOnClickListener(new RoutePlanClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_visit_navigation);
        this.initViews();
        this.bindListeners();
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
        if (this.visitPlan == null)
        {
        	// The dialog cannot be closed by back press; onPause dismisses it and interrupts
        	// loadThread.
        	loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍候");
    		loadingDialog.setCancelable(false);
    		loadingDialog.show();
            loadThread = new Thread(new LoadVisitPlanTask(this));
			loadThread.start();
        }
    }
}
