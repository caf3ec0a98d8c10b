/*
 * Lets the user pick a store from customers shown on a map or list, for the user ids given in
 * saved state or the intent. While customers is null, StoreFrontLoadTask runs on a background
 * thread behind a waiting dialog. The map tab listener and the candidate listener receive this
 * activity and can reach the shared fields. Back first gives the map view a chance to bring back
 * its list, and only otherwise leaves the screen.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.CustomerListMapView;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class StoreFrontStatisticSelectStoreActivity extends BaseActivity {

	CustomerListMapView mapView;

	ArrayList<MapMarkerItem> candidates;
	List<CustomerTable> customers;

	Thread loadThread;
	WaitingDialog loadingDialog;

	/**
	 * May be null if neither source has the key; it is saved back unchanged.
	 */
	long[] userIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_front_statistic_select_store);
		if (savedInstanceState != null) {
			this.userIds = savedInstanceState.getLongArray("usersId");
		} else if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			this.userIds = bundle.getLongArray("usersId");
		}

		initViews();
	}

	@Override
	public void onBackPressed() {
		// A false result means the map view did not consume back, so the activity closes as usual.
		if (!this.mapView.showListIfHidden()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		if (this.loadThread != null) {
			try {
				// The field is cleared inside the try, so it would stay set if interrupt threw.
				this.loadThread.interrupt();
				this.loadThread = null;
			} catch (Exception ex) {
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.customers == null) {
			this.startLoading();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLongArray("usersId", this.userIds);
		super.onSaveInstanceState(outState);
	}

	private void startLoading() {
		// setCancelable is not called, unlike the other loading dialogs here, so this one keeps
		// WaitingDialog's default cancel behaviour.
		this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍等");
		this.loadingDialog.show();
		this.loadThread = new Thread(new StoreFrontLoadTask(this));
		this.loadThread.start();

	}

	protected void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.storefront_statistic_select_store);
		this.mapView = (CustomerListMapView)findViewById(R.id.lmvCustomers);
		this.mapView.setMapTabListener(new StoreFrontMapListener(this), false);
		// Choosing a candidate goes to a listener holding the activity, which can match it against
		// customers and candidates.
		this.mapView.setOnCandidateSelectedListener(new StoreFrontStoreClickListener(this));
	}
}
