/*
 * Lets the user choose an organization and its users before querying store statistics. Only saved
 * state restores organizationId and selectedUserIds; the intent is not read. While hasPermission
 * is false, onResume shows a cancelable dialog and runs StoreFrontInitializer on a background
 * thread. The selector's permission-check and organization listeners and the query button's
 * listener all receive this activity, so they share its fields. onPause dismisses the dialog and
 * interrupts the loader.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.WaitingDialog;

public class StoreFrontStatisticQueryActivity extends BaseActivity {

	OrganizationUserSelector userSelector;
	TextView noPermissionView;

	long organizationId;
	long[] selectedUserIds;
	/**
	 * Never saved, so after recreation it starts false again and the initializer reruns. It also
	 * reruns on every resume until something sets it true.
	 */
	boolean hasPermission;

	WaitingDialog loadingDialog;
	Thread loadThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_front_statistic_query);
		if (savedInstanceState != null) {
		// Keys carry an m prefix that the field names lack; onSaveInstanceState must write exactly
		// these strings or restore silently gets 0 and null.
		organizationId = savedInstanceState.getLong("mOrganizationId", 0);
		selectedUserIds = savedInstanceState.getLongArray("mSelectedUsersId");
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

		// A cancelled dialog leaves hasPermission false, so returning to the screen triggers the
		// check again.
		if (!this.hasPermission) {
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
			this.loadingDialog.setCancelable(true);
			this.loadingDialog.setOnCancelListener(new StoreFrontQueryCancelListener(this));
			this.loadingDialog.show();
			this.loadThread = new Thread(new StoreFrontInitializer(this));
			this.loadThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mOrganizationId", this.organizationId);
		outState.putLongArray("mSelectedUsersId", this.selectedUserIds);
		super.onSaveInstanceState(outState);
	}

	protected void initViews() {
		TextView title = (TextView)findViewById(R.id.tvTitle);
		title.setText(R.string.storefront_statistic);
		this.noPermissionView = (TextView)findViewById(R.id.tvNoPermission);
		this.userSelector = (OrganizationUserSelector)findViewById(R.id.llOrgUserSelector);
		Button btnNext = (Button)findViewById(R.id.query);

		// Permission results and organization choices arrive through listeners holding the
		// activity, so they can update noPermissionView, organizationId and selectedUserIds.
		this.userSelector.setOnPermissionCheckDoneListener(new StoreFrontFilterVisibilityListener(this));
		this.userSelector.setOnOrganizationSelectedListener(new StoreFrontOrganizationListener(this));
		btnNext.setOnClickListener(new StoreFrontNextClickListener(this));		
	}
}
