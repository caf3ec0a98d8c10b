/*
 * Lists products on sale for a store from an id array given in saved state or the intent. The list
 * view starts hidden while ProductOnSaleLoader runs on a background thread behind a non-cancelable
 * dialog. The loader receives this activity and so shares productIds, products and productsList.
 * onPause dismisses the dialog and interrupts the thread, and onResume restarts loading while
 * products is null.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;

public class StoreFrontStatisticProductOnSaleActivity extends BaseActivity {

	ListView productsList;
	ArrayList<ProductPackageTable> products;

	WaitingDialog loadingDialog;
	Thread loadThread;

	/**
	 * Can be null if neither source carries it, and it is saved back as is.
	 */
	long[] productIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_front_statistic_product_on_sale);

		if (savedInstanceState != null) {
			this.productIds = savedInstanceState.getLongArray("productIds");
		} else if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			this.productIds = bundle.getLongArray("productIds");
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

		// products is never assigned in this class, so loading repeats on every resume until the
		// loader sets it.
		if (this.products == null) {
			this.startLoading();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLongArray("productIds", this.productIds);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		TextView title = (TextView)findViewById(R.id.tvTitle);
		title.setText(R.string.products_on_sale);
		this.productsList = (ListView)findViewById(R.id.lvProducts);
		// No item click listener is set, unlike the history visit list, so rows here are display
		// only.
		this.productsList.setVisibility(View.GONE);
	}

	private void startLoading() {
		this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading_more);
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();
		this.loadThread = new Thread(new ProductOnSaleLoader(this));
		this.loadThread.start();
	}
}
