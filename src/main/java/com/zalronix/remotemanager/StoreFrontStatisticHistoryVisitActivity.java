/*
 * Lists a store's past visits from an id array given in saved state or the intent. The list view
 * starts hidden while HistoryVisitsLoader runs on a background thread behind a non-cancelable
 * waiting dialog. The loader and the item click listener receive this activity, and with it
 * visitIds, visits and visitsList. onPause drops the dialog and thread, and onResume loads again
 * while visits is still null.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;

public class StoreFrontStatisticHistoryVisitActivity extends BaseActivity {

	ListView visitsList;
	ArrayList<VisitationTable> visits;

	WaitingDialog loadingDialog;
	Thread loadThread;

	/**
	 * May be null when neither source carries the key; it is written back to saved state
	 * unchanged, so a null survives recreation as well.
	 */
	long[] visitIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_front_statistic_hisotry_visit);

		if (savedInstanceState != null) {
			this.visitIds = savedInstanceState.getLongArray("visitIds");
		} else if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			this.visitIds = bundle.getLongArray("visitIds");
		}

		initViews();
	}

	@Override
	protected void onPause() {
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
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

		// Nothing in this class assigns visits, so reloading depends on the loader setting it;
		// otherwise each resume reloads.
		if (this.visits == null) {
			this.startLoading();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLongArray("visitIds", this.visitIds);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		TextView title = (TextView)findViewById(R.id.tvTitle);
		title.setText(R.string.history_visits);
		this.visitsList = (ListView)findViewById(R.id.lvVisits);
		// Hidden here, and this class never shows it again, so whatever fills the list must also
		// make it visible.
		this.visitsList.setVisibility(View.GONE);
		// Taps go to a listener built with the activity, which can look up the tapped visit in the
		// loaded visits.
		this.visitsList.setOnItemClickListener(new HistoryVisitItemClickListener(this));
	}

	private void startLoading() {
		this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading_more);
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();
		this.loadThread = new Thread(new HistoryVisitsLoader(this));
		this.loadThread.start();
	}
}
