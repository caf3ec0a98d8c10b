/*
 * Background load for the product sale report query screen. It first refreshes the daily statistic
 * table from the server when the local copy is old enough. It then loads the enabled packages that
 * have no rivalCompany and sizes productSelected to match. Any run that does not return early
 * posts QueryInitFinishTask to the UI thread, including a run that ends in an exception.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.ProductInSaleReportDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;
import java.util.List;

class QueryInitTask implements Runnable {
	
	final ProductInSaleReportStatisticQueryActivity activity;

	QueryInitTask(ProductInSaleReportStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<VersionItemTable> list = activity.getDatabaseHelper().getCachedDao(VersionItemTable.class).queryForEq("name",
					ProductInSaleReportDailyStatisticTable.class.getSimpleName());
			// With no version row, 0 is used, so the age test below passes and records are polled.
			long localDataVersion = 0;
			if ((list != null) && !list.isEmpty()) {
				localDataVersion = list.get(0).getVersion();
			}
			
			// A null loadThread means the loading dialog was cancelled. Returning here also skips
			// the finish task.
			if (activity.loadThread == null) {
				return;
			}
			
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// 3600000 ms is one hour. Records are imported only when the local version is at
			// least an hour older than now.
			if ((currentTime - localDataVersion) >= 3600000L) {
				// For example, a version 30 minutes old gives 1800000, which is below the
				// threshold, so the local rows are kept.
				JsonRecordImporter.pollTable(currentTime, ProductInSaleReportDailyStatisticTable.class);
			}
			
			if (activity.loadThread == null) {
				return;
			}

			QueryBuilder<ProductPackageTable, Integer> productBuilder = activity.getDatabaseHelper().<ProductPackageTable, Integer>getCachedDao(ProductPackageTable.class).queryBuilder();
			Where<ProductPackageTable, Integer> exp = productBuilder.where();
			// Packages with a rivalCompany set are left out, as are disabled ones.
			exp.isNull("rivalCompany");
			exp.and();
			exp.eq("disabled", false);
			activity.productPackages = productBuilder.query();
			if ((activity.productPackages != null) && !activity.productPackages.isEmpty()) {
				// Sized to match the package list, with all flags false. With no packages,
				// productSelected keeps its previous value.
				activity.productSelected = new boolean[activity.productPackages.size()];
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " init sale report statistic fail, err=" + e.toString());
		}
		
		activity.runOnUiThread(new QueryInitFinishTask(this));
	}
}
