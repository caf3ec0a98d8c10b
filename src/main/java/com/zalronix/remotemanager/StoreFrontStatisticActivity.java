/*
 * Shows statistics for one store, picked by customerId from saved state or the intent. While
 * customer is null, onResume shows a cancelable waiting dialog and runs
 * StoreFrontStatisticInitTask on a new thread. That task and the click listeners all receive this
 * activity, so the package-visible fields are the state they can share. onPause dismisses the
 * dialog, interrupts the thread and drops it, so each later resume starts afresh until customer is
 * set.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class StoreFrontStatisticActivity extends BaseActivity {

	TextView title;
	TextView	latestVisitor ;
	TextView	productsOnSale ;
	LinearLayout	exhibitionsLayout;
	TextView	historyVisits ;
	/**
	 * Created once in initViews and kept here instead of being set on a view, so one instance can
	 * serve every view it is later attached to.
	 */
	View.OnClickListener	moreClickListener ;
	ImageView	photo1;
	TextView	createdTime1;
	ImageView	photo2;
	TextView	createdTime2;
	ImageView	photo3 ;
	TextView createdTime3;

	/**
	 * The only field onResume checks: until it is set, each resume repeats the full load, even if
	 * the other collections were already filled.
	 */
	CustomerTable customer;
	VisitationTable latestVisit;
	List<PhotoTable> photos;
	List<ExhibitionTemplateTable> exhibitions;
	HashSet<Long> productIds ;
	HashMap<Long, String> visitAttrNames ;
	HashMap<Long, Long> visitAttrIds;
	List<Long> visitIds;

	long customerId;

	WaitingDialog loadingDialog;
	Thread loadThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_front_statistic);
		if (savedInstanceState != null) {
			// getLong without a default returns 0 when the key is absent. That is also the value
			// when neither saved state nor extras exist.
			this.customerId = savedInstanceState.getLong("customerId");
		} else if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			this.customerId = bundle.getLong("customerId");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The dialog is dismissed before the thread is interrupted, and both fields are nulled, so
		// onResume never reuses a stale dialog or thread.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}

		if (this.loadThread != null) {
			try {
				// Interruption is only a request; the field is cleared regardless, so a thread
				// that ignores it keeps running detached from the activity.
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

		if (this.customer == null) {
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);	
			// Unlike the list screens, this dialog can be cancelled, and StoreFrontCancelListener
			// receives the activity to react to that.
			this.loadingDialog.setCancelable(true);
			this.loadingDialog.setOnCancelListener(new StoreFrontCancelListener(StoreFrontStatisticActivity.this));
			this.loadingDialog.show();
			this.loadThread = new Thread(new StoreFrontStatisticInitTask(this));
			this.loadThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("customerId", this.customerId);
		super.onSaveInstanceState(outState);
	}

	protected void initViews() {
		this.title = (TextView)findViewById(R.id.tvTitle);
		this.latestVisitor  = (TextView)findViewById(R.id.tvLatestVisitor);
		this.productsOnSale  = (TextView)findViewById(R.id.tvProductsOnSale);
		this.exhibitionsLayout = (LinearLayout)findViewById(R.id.llExhibitions);
		this.historyVisits  = (TextView)findViewById(R.id.tvHistoryVisits);
		this.photo1  = (ImageView) findViewById(R.id.ivPhoto1);
		this.createdTime1 = (TextView)findViewById(R.id.tvCreatedTime1);
		this.photo2 = (ImageView) findViewById(R.id.ivPhoto2);
		this.createdTime2 = (TextView)findViewById(R.id.tvCreatedTime2);
		this.photo3 = (ImageView) findViewById(R.id.ivPhoto3);
		this.createdTime3 = (TextView)findViewById(R.id.tvCreatedTime3);

		this.moreClickListener = new PhotoPreviewClickListener(this);

		// Products on sale and history visits open through listeners that receive the activity.
		// They can therefore read the product and visit id collections held here.
		this.productsOnSale.setOnClickListener(new ProductOnSaleClickListener(this));

		this.historyVisits.setOnClickListener(new HistoryVisitClickListener(this));

	}


}
