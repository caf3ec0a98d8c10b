/*
 * Loads the next page of up to 16 reports on a worker thread, newest first, from the activity's
 * current offset. Only enabled reports whose operation type value lies from NONE up to but not
 * including DRAFT_ADD are read. Each report's customer is refreshed and the report summarized with
 * buildSummary, and offset then advances by 16. Success posts PageLoadedUiUpdater and failure
 * posts PageLoadFailedUiUpdater to the UI thread.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

class ReportPageLoader implements Runnable {

	final SaleAmountReportListActivity activity;
	
	ReportPageLoader(SaleAmountReportListActivity context) {
		activity = context;
	}
	
	@Override
	public void run() {
		
		try {
			List<OperationTypeEnum> validTypes = new ArrayList<OperationTypeEnum>();
			
			for (OperationTypeEnum operation : OperationTypeEnum.values()) {
				if (operation.getValue() >= OperationTypeEnum.NONE.getValue() 
					&& operation.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
					validTypes.add(operation);
				}
			}
			
			Dao<SaleAmountReportTable, Long> daoReport = activity.getDatabaseHelper().getDao(SaleAmountReportTable.class);
			
			// Passing false to orderBy sorts createTime descending, so offset 0 holds the newest
			// 16 reports.
			QueryBuilder<SaleAmountReportTable, Long> qbReport = daoReport.queryBuilder().limit(16L)
				.offset(activity.offset).orderBy("createTime", false);
			
			Where<SaleAmountReportTable, Long> wReport = qbReport.where();
			
			wReport.in("operationType", validTypes).and().eq("disabled", false);
		
			List<SaleAmountReportItem> newReports = new ArrayList<SaleAmountReportItem>();
			
			List<SaleAmountReportTable> reports = qbReport.query();
			
			if (reports != null && !reports.isEmpty()) {
				
				Dao<CustomerTable, Long> daoCustomer = activity.getDatabaseHelper().getDao(CustomerTable.class);
				
				for (SaleAmountReportTable report : reports) {
				
					daoCustomer.refresh(report.getCustomer());
					
					newReports.add(SaleAmountReportListActivity.buildSummary(report, activity.getDatabaseHelper()));
				}
			}
			
			// Offset grows by 16 even for a short page; a page with fewer rows, e.g. 5, sets
			// noMore so that PageLoadedUiUpdater removes the footer.
			activity.offset = activity.offset + 16L;
			
			if (reports == null || reports.size() < 16L) {
				activity.noMore = true;
			}
			
			activity.runOnUiThread(new PageLoadedUiUpdater(ReportPageLoader.this, newReports));
			
		} catch (Exception e) {
			
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag+"load sale amount reports by offset "+activity.offset+" fail, err="+e.toString());
			
			// On failure the UI side only closes the dialog, so scrolling to the end can try
			// again.
			activity.runOnUiThread(new PageLoadFailedUiUpdater(ReportPageLoader.this));
		}
	}
}
