/*
 * Loads one report by id on a worker thread, refreshes its customer and builds its summary with
 * buildSummary, then hands the result to SingleReportUiUpdater. Any failure is logged and leaves
 * the item null.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;
import com.zalronix.remotemanager.util.LoggerManager;

class ReportByIdLoader implements Runnable {

	final SaleAmountReportListActivity activity;
	final long reportId;
	
	ReportByIdLoader(SaleAmountReportListActivity context, long id) {
		activity = context;
		reportId = id;
	}
	
	@Override
	public void run() {
		
		SaleAmountReportItem newItem = null;
		
		try {
			Dao<SaleAmountReportTable, Long> daoReport = activity.getDatabaseHelper().getDao(SaleAmountReportTable.class);
			
			SaleAmountReportTable newReport = daoReport.queryForId(reportId);
			
			Dao<CustomerTable, Long> daoCustomer = activity.getDatabaseHelper().getDao(CustomerTable.class);
			
			// Refreshing fills the report's customer fields, such as the name that the list row
			// shows.
			daoCustomer.refresh(newReport.getCustomer());
			
			newItem = SaleAmountReportListActivity.buildSummary(newReport, activity.getDatabaseHelper());
			
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
		}
		
		// The UI update is posted only while activity.loadThread is set; a null item still reaches
		// the updater, which then only closes the dialog and resets visibility.
		if (activity.loadThread != null) {
			activity.runOnUiThread(new SingleReportUiUpdater(ReportByIdLoader.this, newItem));
		}
	}
}
