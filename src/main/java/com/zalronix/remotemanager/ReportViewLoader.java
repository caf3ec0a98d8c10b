/*
 * Loads what the report view screen needs on a worker thread: the lowest-id enabled product
 * inspection template whose name matches a fixed text, and the report by id with its customer
 * refreshed and summarized. Results are written straight into activity.templateId and
 * activity.report. The UI update is posted only while activity.loadThread is set; otherwise report
 * is cleared.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

class ReportViewLoader implements Runnable {

	final SaleAmountReportViewActivity activity;
	
	ReportViewLoader(SaleAmountReportViewActivity context) {
		activity = context;
	}
	
	@Override
	public void run() {
		
		try {
			Dao<ProductInspectionTemplateTable, Long> daoProInspcTmplt = activity.getDatabaseHelper().getDao(ProductInspectionTemplateTable.class);
			
			QueryBuilder<ProductInspectionTemplateTable, Long> qbProInspcTmplt = daoProInspcTmplt.queryBuilder()
				.selectColumns("id").orderBy("id", true).limit(1L);
			
			Where<ProductInspectionTemplateTable, Long> wProInspcTmplt = qbProInspcTmplt.where();
			
			// The pattern contains no wildcard characters, so like matches only names equal to
			// this text.
			wProInspcTmplt.like("name", "录入产品销量").and().eq("disabled", false);
			
			ProductInspectionTemplateTable latestTemplate = qbProInspcTmplt.queryForFirst();
			
			activity.templateId = latestTemplate.getId();
								
			Dao<SaleAmountReportTable, Long> daoReport = activity.getDatabaseHelper().getDao(SaleAmountReportTable.class);
			
			SaleAmountReportTable newReport = daoReport.queryForId(activity.reportId);
			
			Dao<CustomerTable, Long> daoCustomer = activity.getDatabaseHelper().getDao(CustomerTable.class);
			
			daoCustomer.refresh(newReport.getCustomer());
			
			activity.report = SaleAmountReportListActivity.buildSummary(newReport, activity.getDatabaseHelper());
			
		} catch (Exception e) {
			
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag+" load sale report fail, err="+e.toString());
		}
		
		// Read after both success and failure, so the UI step can show its error dialog when the
		// user or the report is missing.
		UserTable user = activity.getCurrentUser();

		if (activity.loadThread == null) {
			activity.report = null;
		}else {
			activity.runOnUiThread(new ReportViewUiUpdater(ReportViewLoader.this, user));
		}
	}
}
