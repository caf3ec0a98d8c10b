/*
 * Shows the customers of one user by parsing a JSON string that comes with the user's id and name
 * from saved state or the intent. onResume builds a fresh list and adapter, hides the list, and
 * runs SuoDingCustomerParseTask on a background thread behind a non-cancelable dialog. onPause
 * interrupts the parse. Saved state keeps the raw JSON, never the parsed list, so a recreated
 * activity always parses again.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class SuoDingCustomerListActivity extends BaseActivity {
	
	ListView customersList;
	
	/**
	 * Kept as raw text and saved back whole, so the parse always starts from this string.
	 */
	String customerJson;
	List<CustomerVisit> customers;
	WaitingDialog loadingDialog;
	Thread loadThread;
	boolean parsePending;

	/**
	 * Replaced on each parse start together with customers, so the task, which receives this
	 * activity, works on the current pair.
	 */
	SuoDingCustomerAdapter adapter;
	private String userName;
	private long userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suoding_customer_list);

		if (savedInstanceState != null) {
			this.userId = savedInstanceState.getLong("userId");
			this.userName = savedInstanceState.getString("userName");
			this.customerJson = savedInstanceState.getString("customerJson");
		} else if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			this.userId = bundle.getLong("userId");
			this.userName = bundle.getString("userName");
			this.customerJson = bundle.getString("customerJson");
		}

		initViews();
	}


	@Override
	protected void onPause() {
		// A dialog still showing is taken as the sign that parsing had not finished; if it was
		// already dismissed, the flag stays false and the filled list is kept.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
			this.parsePending = true;
		}
		
		if (this.loadThread != null) {
			try {
				this.loadThread.interrupt();
			} catch (Exception ex) {
			}
			this.loadThread = null;
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// customers becomes non-null before parsing starts. If onPause interrupts the parse,
		// parsePending makes a later resume start it again.
		if (this.customers == null || this.parsePending) {
			this.parsePending = false;
			// Each start replaces the list and adapter, so a restart after an interrupted parse
			// does not add to the earlier partial results.
			this.customers = new ArrayList<CustomerVisit>();
			this.adapter = new SuoDingCustomerAdapter(SuoDingCustomerListActivity.this);
			this.customersList.setAdapter(this.adapter);
			this.customersList.setVisibility(View.GONE);
			
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading_more);
			this.loadingDialog.setCancelable(false);
			this.loadingDialog.show();
			this.loadThread = new Thread(new SuoDingCustomerParseTask(this));
			this.loadThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("userId", this.userId);
		outState.putString("userName", this.userName);
		outState.putString("customerJson", this.customerJson);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		TextView title = (TextView)findViewById(R.id.tvTitle);
		// If neither source supplied userName, string concatenation shows "null" in the title.
		title.setText(this.getString(R.string.suoding_customers_list) + " " + this.userName);
		this.customersList = (ListView)findViewById(R.id.lvCustomers);
	}
}
