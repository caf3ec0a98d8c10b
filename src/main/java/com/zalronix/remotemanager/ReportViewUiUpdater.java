/*
 * Fills the report view on the UI thread once ReportViewLoader has run. It closes the loading
 * dialog, then either shows a non-cancelable error dialog whose button finishes the screen, or
 * writes the title, creation time, customer, comment, product count and total amount.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

class ReportViewUiUpdater implements Runnable {

	final ReportViewLoader loader;
	final UserTable user;
	
	ReportViewUiUpdater(ReportViewLoader by, UserTable usr) {
		loader = by;
		user = usr;
	}
	
	@Override
	public void run() {
		
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
			loader.activity.loadingDialog.dismiss();
			loader.activity.loadingDialog = null;
		}
		
		if (user == null || loader.activity.report == null) {
			
			new DialogBuilder(loader.activity.getContext())
				.setCancelable(false)
				.setMessage("数据异常，请退出应用重试")
				.setPositiveButton("确定", new ErrorDialogClickListener2(ReportViewUiUpdater.this))
				.show();
			
		} else {
			
			loader.activity.title.setText(loader.activity.getString(R.string.sale_amount_report)+" "
				+loader.activity.report.report.getCustomer().getName());
			
			// This SimpleDateFormat has no zone set, so it formats in the device default zone,
			// unlike the list rows, which use the configured zone.
			loader.activity.createTime.setText(new SimpleDateFormat("yyyy年MM月dd日 HH点mm分")
				.format(Long.valueOf(loader.activity.report.report.getCreateTime())));
			
			loader.activity.customer.setText(loader.activity.report.report.getCustomer().getName());
			
			loader.activity.comment.setText(loader.activity.report.report.getComment());
			loader.activity.products.setText("产品"+loader.activity.report.skuCount+"项");
			
			// Two decimals are always shown, e.g. 99.5 shows as 99.50.
			loader.activity.totalAmount.setText(new DecimalFormat("0.00").format(loader.activity.report.amount));
		}
	}
}
