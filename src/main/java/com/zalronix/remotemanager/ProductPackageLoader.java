/*
 * Loads the product filter data, then hands control back through runOnUiThread. It reads the
 * stored version of the product daily statistics table and polls the order daily statistics when
 * that version is within 3,600,000 ms of now. It then queries packages with no rival company that
 * are not disabled, filling productPackages and a matching all-false productSelected array.
 * LoadCompleteTask is posted even after an exception, unless loadThread was cleared first.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;
import java.util.List;

class ProductPackageLoader implements Runnable {
	final ProductInOrderStatisticQueryActivity activity;
	ProductPackageLoader(ProductInOrderStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<VersionItemTable> listDaily = activity.getDatabaseHelper().
					getTableDao(VersionItemTable.class).
					queryForEq("name", ProductInOrderDailyStatisticTable.class.getSimpleName());
			// With no version row the version stays 0, so now - 0 is far above an hour and no poll
			// happens.
			long version = 0l;
			if(listDaily != null && !listDaily.isEmpty()) {
				VersionItemTable vitem = listDaily.get(0);
				version = vitem.getVersion();
			}
			// QueryCancelListener clears loadThread on cancel. Checking it between steps ends the
			// work early, and LoadCompleteTask is then not posted.
			if(activity.loadThread == null)
				return;
			//load订单日统计数据
			long now = Calendar.getInstance().getTimeInMillis();
			if((now - version) < 3600000l) {//距上次更新不超过一个小时
				JsonRecordImporter.pollTable(now, OrderDailyStatisticTable.class);
			}
			if(activity.loadThread == null)
				return;
			QueryBuilder<ProductPackageTable, Integer> qb = activity.getDatabaseHelper().
					<ProductPackageTable, Integer>getCachedDao(ProductPackageTable.class).queryBuilder();
			Where<ProductPackageTable, Integer> where = qb.where();
			where.isNull("rivalCompany");
			where.and();
			where.eq("disabled", false);//正在销售
			activity.productPackages = qb.query();
			// productSelected is replaced only when packages were found, so an empty result keeps
			// the previous array.
			if(activity.productPackages != null && !activity.productPackages.isEmpty())
				activity.productSelected = new boolean[activity.productPackages.size()];
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + 
							" init order statistic fail, err=" + e.toString());
		}
		activity.runOnUiThread(new LoadCompleteTask(this));
	}

}
