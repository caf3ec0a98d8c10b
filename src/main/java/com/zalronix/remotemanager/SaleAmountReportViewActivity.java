/*
 * Shows one sale amount report, whose id comes from saved state or the launch intent. onCreate
 * reads reportId and binds the views. onResume starts a ReportViewLoader on a new thread behind a
 * non-cancelable waiting dialog while report is still null. onPause interrupts that thread and
 * dismisses the dialog. The loader is given this activity, so it can reach these package-visible
 * fields.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

public class SaleAmountReportViewActivity extends BaseActivity {

	TextView title;
	TextView createTime;
	TextView customer;
	TextView totalAmount;
	TextView products;
	EditText comment;

	WaitingDialog loadingDialog;
	Thread loadThread;

	/**
	 * Nothing in this class assigns it, so while it stays null every resume starts a fresh load,
	 * including the resume after a pause that interrupted one.
	 */
	SaleAmountReportItem report;
	long reportId;
	long templateId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sale_amount_report);

		// Saved state wins over the intent, so a recreated activity keeps its report; a missing
		// key gives 0 either way.
		if (savedInstanceState != null) {
			reportId = savedInstanceState.getLong("reportId", 0);
		} else if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			reportId = bundle.getLong("reportId", 0);
		}

		initViews();
	}

	@Override
	public void onPause() {
		// interrupt only asks the thread to stop, so the old loader may still be running when a
		// later onResume starts a new one.
		if (this.loadThread != null) {
			try {
				this.loadThread.interrupt();
				this.loadThread = null;
			} catch (Exception ex) {
			}
		}

		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();

		if (this.report == null) {
			this.startLoading();
		}
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("reportId", reportId);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		title = (TextView)findViewById(R.id.tvTitle);
		title.setText(R.string.sale_amount_report);
		createTime = (TextView)findViewById(R.id.tvCreateTime);
		customer = (TextView)findViewById(R.id.tvCustomer);
		totalAmount = (TextView)findViewById(R.id.tvTotalAmount);
		products = (TextView)findViewById(R.id.tvProducts);
		comment = (EditText)findViewById(R.id.etComment);
		// Customer and product views take taps that open their own listeners, while the comment
		// box is read-only on this screen.
		customer.setEnabled(true);
		products.setEnabled(true);
		comment.setEnabled(false);
		customer.setOnClickListener(new ReportCustomerClickListener(this));
		products.setOnClickListener(new ReportProductsClickListener(this));
	}

	private void startLoading() {
		this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍等");
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();
		this.loadThread = new Thread(new ReportViewLoader(this));
		this.loadThread.start();
	}
}
