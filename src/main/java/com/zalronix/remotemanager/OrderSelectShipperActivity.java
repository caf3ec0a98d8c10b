/*
 * Shows a customer list view from which a shipper is picked for an order, keyed by the receiver id
 * from the saved state or launch extras. Each resume with no customer list yet shows a waiting
 * dialog and starts a background LoadShippersTask. Pausing dismisses the dialog and interrupts
 * that thread, so the next resume starts a fresh load.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.CustomerListMapView;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.List;

public class OrderSelectShipperActivity extends BaseActivity {
	
	/**
	 * Read from the "reciverId" key with 0 when absent, and written back under the same key so it
	 * survives recreation.
	 */
	long receiverId;

	Thread loadThread;
	WaitingDialog loadingDialog;
	CustomerListMapView customerList;
	
	List<CustomerTable> customers;
	List<OrganizationTable> organizations;
	
	private void startLoading(){
		loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
		loadingDialog.show();
		
		loadThread = new Thread(new LoadShippersTask(this));
		loadThread.start();
	}

	protected void initViews() {
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.order_select_shipper);
		
		customerList = (CustomerListMapView)findViewById(R.id.lmvCustomers); 
		customerList.setOnCandidateSelectedListener(new ShipperSelectListener(this));
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_select_shipper);
		
		// Saved state is checked before the intent, so after recreation the saved id wins over the
		// launch extras.
		if(savedInstanceState != null){
			this.receiverId =savedInstanceState.getLong("reciverId", 0);
		}else if(getIntent() != null && getIntent().getExtras() != null){
			this.receiverId = getIntent().getExtras().getLong("reciverId", 0);
		}
		
		initViews();
	}
	
	@Override
	public void onPause() {
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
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
	public void onResume(){
		super.onResume();
		
		// While customers is still null, every resume starts a new load; this also restarts a load
		// that onPause interrupted.
		if(this.customers == null){
			this.startLoading();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("reciverId", this.receiverId);
		super.onSaveInstanceState(outState);
	}

}
