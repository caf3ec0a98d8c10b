/*
 * Builds the sales report on a background thread, filling activity.statistics with one OrgSales
 * per entry. The selected organization's entry comes first, then child organization totals from
 * activity.loadStatistic, then one staff entry per creator from the daily statistics table, all
 * feeding grand totals. Each entry then gets its share of the totals, and product rows are rolled
 * into the first entry. The list is sorted with StatisticItemComparator, may gain a direct-staff
 * summary, and is handed to ProductReportRenderer on the UI thread. Throughout, a null
 * activity.queryThread means cancelled, and the task clears statistics and stops.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInSaleReportDailyStatisticTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StatisticLoadTask implements Runnable {

	final ProductInSaleReportStatisticActivity activity;

	StatisticLoadTask(ProductInSaleReportStatisticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Fresh collections replace any earlier result. productIndexMap maps each package id to
		// its index in productPackageIds, which is also the index into productNames used for row
		// labels.
		this.activity.statistics = new ArrayList<OrgSales>();
		this.activity.productPackageIdList = new ArrayList<Long>();
		this.activity.productIndexMap = new HashMap<Long, Integer>();
		for (int i = 0; i < this.activity.productPackageIds.length; i++) {
			this.activity.productPackageIdList
					.add(this.activity.productPackageIds[i]);
			this.activity.productIndexMap.put(
					this.activity.productPackageIds[i], i);
		}
		try {
			// Grand totals across every entry added below; they become the denominators of the
			// percentages.
			double saleCount = 0;
			double saleTotal = 0;
			@SuppressWarnings("unchecked")
			Dao<OrganizationTable, Long> orgDao = this.activity.getDatabaseHelper()
					.getTableDao(OrganizationTable.class);
			OrganizationTable selfOrg = orgDao
					.queryForId(this.activity.organizationId);
			OrgSales self = new OrgSales(this.activity);
			// With a user list, the self entry is labelled by head count, so three users give
			// "3人合计"; otherwise it takes the organization's name. If queryForId finds no row,
			// selfOrg is null and the resulting exception lands in the catch below.
			self.name = this.activity.usersId == null ? selfOrg.getName()
					: (this.activity.usersId.length + "人合计");
			self.orgId = selfOrg.getId();
			self.productSales = new HashMap<Long, ProductInSaleStatisticRow>();
			// self sits at index 0 until the sort; the rollup loop relies on its product map still
			// being empty when it is visited first.
			this.activity.statistics.add(self);
			// ignoreSubOrg skips child organizations and only appends a suffix to the self name,
			// so only staff entries follow.
			if (this.activity.ignoreSubOrg) {
				self.name += "直属员工";
			} else {
				if (this.activity.usersId == null) {
					// Child organizations are the enabled rows whose parent is the selected
					// organization, in ascending id order.
					QueryBuilder<OrganizationTable, Long> queryBuilder = orgDao
							.queryBuilder().orderBy("id", true);
					Where<OrganizationTable, Long> where = queryBuilder.where();
					where.eq("parent", this.activity.organizationId);
					where.and();
					where.eq("disabled", false);
					List<OrganizationTable> orgList = queryBuilder.query();
					if (orgList != null && !orgList.isEmpty()) {
						for (OrganizationTable org : orgList) {
							// Cancellation is checked before each child load, so a cancel stops
							// between organizations rather than during one.
							if (this.activity.queryThread == null) {
								this.activity.statistics = null;
								return;
							}
							OrgSales os = this.activity
									.loadStatistic(org.getId());
							os.name = org.getName();
							os.orgId = org.getId();
							this.activity.statistics.add(os);
							// Child totals feed the grand totals; their product rows are merged
							// into self later, in the rollup loop.
							saleCount += os.saleCount;
							saleTotal += os.saleAmount;
						}
					}
				}
			}
			if (this.activity.queryThread == null) {
				this.activity.statistics = null;
				return;
			}
			@SuppressWarnings("unchecked")
			Dao<ProductInSaleReportDailyStatisticTable, Object> dailyDao = this.activity
					.getDatabaseHelper()
					.getCachedDao(ProductInSaleReportDailyStatisticTable.class);
			QueryBuilder<ProductInSaleReportDailyStatisticTable, Object> dailyQueryBuilder = dailyDao
					.queryBuilder();
			Where<ProductInSaleReportDailyStatisticTable, Object> dailyWhere = dailyQueryBuilder.where();
			// Organization mode filters daily rows by organization, while the user branch below
			// filters by creatorId instead. Both keep targetDate in [startTime, endTime), matching
			// the exclusive end time, and limit rows to the selected packages and enabled rows.
			if (this.activity.usersId == null) {
				dailyWhere.eq("organizationId", this.activity.organizationId);
				dailyWhere.and();
				dailyWhere.ge("targetDate", this.activity.startTime);
				dailyWhere.and();
				dailyWhere.lt("targetDate", this.activity.endTime);
				dailyWhere.and();
				dailyWhere.in("productPackageId", this.activity.productPackageIdList);
				dailyWhere.and();
				dailyWhere.eq("disabled", false);
				List<ProductInSaleReportDailyStatisticTable> dailyList = dailyQueryBuilder
						.query();
				if (dailyList != null && !dailyList.isEmpty()) {
					Map<String, OrgSales> itemMap = new HashMap<String, OrgSales>();
					for (ProductInSaleReportDailyStatisticTable distr : dailyList) {
						// Entries are grouped by creator id, so two creators with the same name
						// keep separate entries.
						String key = distr.getCreatorName();
						// The lookup key is the creator id as a string, not the name held in key.
						OrgSales item = itemMap.get(String.valueOf(distr.getCreatorId()));
						if (item == null) {
							item = new OrgSales(this.activity);
							// A non-null shortName marks a staff entry; creatorId is set, and a positive
							// value later marks direct staff.
							item.shortName = key;
							item.creatorId = distr.getCreatorId();
							// name holds the row's organization name, while shortName holds the
							// creator's name.
							item.name = distr.getOrganizationName();
							item.productSales = new HashMap<Long, ProductInSaleStatisticRow>();
							itemMap.put(String.valueOf(distr.getCreatorId()), item);
							this.activity.statistics.add(item);
						}
						ProductInSaleStatisticRow row = item.productSales
								.get(distr.getProductPackageId());
						if (row == null) {
							row = new ProductInSaleStatisticRow(this.activity);
							// row.productPackageId is the map key; quantity and amount are summed.
							row.productPackageId = distr.getProductPackageId();
							// productIndexMap only holds selected package ids, and the in-filter
							// above keeps every row within them.
							row.productName = this.activity.productNames[this.activity.productIndexMap
									.get(row.productPackageId)];
							item.productSales.put(row.productPackageId, row);
						}
						// Each daily row adds to three levels at once: the product row, the
						// creator entry and the grand totals.
						row.quantity += distr.getQuantity();
						row.amount += distr.getAmount();
						item.saleCount += distr.getQuantity();
						item.saleAmount += distr.getAmount();
						saleCount += distr.getQuantity();
						saleTotal += distr.getAmount();
					}
				}
			} else {
				// The primitive user id array is boxed into a List for the in() filter.
				List<Long> usersIdList = new ArrayList<Long>();
				for (long userId : this.activity.usersId) {
					usersIdList.add(userId);
				}
				dailyWhere.in("creatorId", usersIdList);
				dailyWhere.and();
				dailyWhere.ge("targetDate", this.activity.startTime);
				dailyWhere.and();
				dailyWhere.lt("targetDate", this.activity.endTime);
				dailyWhere.and();
				dailyWhere.in("productPackageId", this.activity.productPackageIdList);
				dailyWhere.and();
				dailyWhere.eq("disabled", false);
				List<ProductInSaleReportDailyStatisticTable> dailyList = dailyQueryBuilder
						.query();
				// Aggregation matches the organization branch: one entry per creator id and one
				// row per product within it.
				if (dailyList != null && !dailyList.isEmpty()) {
					Map<String, OrgSales> itemMap = new HashMap<String, OrgSales>();
					for (ProductInSaleReportDailyStatisticTable distr : dailyList) {
						String key = distr.getCreatorName();
						OrgSales item = itemMap.get(String.valueOf(distr.getCreatorId()));
						if (item == null) {
							item = new OrgSales(this.activity);
							item.shortName = key;
							item.creatorId = distr.getCreatorId();
							item.name = distr.getOrganizationName();
							item.productSales = new HashMap<Long, ProductInSaleStatisticRow>();
							itemMap.put(String.valueOf(distr.getCreatorId()), item);
							this.activity.statistics.add(item);
						}
						ProductInSaleStatisticRow row = item.productSales
								.get(distr.getProductPackageId());
						if (row == null) {
							row = new ProductInSaleStatisticRow(this.activity);
							row.productPackageId = distr.getProductPackageId();
							row.productName = this.activity.productNames[this.activity.productIndexMap
									.get(row.productPackageId)];
							item.productSales.put(row.productPackageId, row);
						}
						row.quantity += distr.getQuantity();
						row.amount += distr.getAmount();
						item.saleCount += distr.getQuantity();
						item.saleAmount += distr.getAmount();
						saleCount += distr.getQuantity();
						saleTotal += distr.getAmount();
					}
				}
			}
			if (this.activity.queryThread == null) {
				this.activity.statistics = null;
				return;
			}
			// percentages of the totals, and per-product sums rolled up into the first row
			if (!this.activity.statistics.isEmpty()) {
				for (OrgSales orgSales : this.activity.statistics) {
					// Shares are percentages of the grand totals, guarded against zero: a creator
					// with 50 of 200 units gets countPercent 25.0, and with no sales every share
					// is 0.
					orgSales.countPercent = saleCount == 0 ? 0d : (100d
							* orgSales.saleCount / saleCount);
					orgSales.amountPercent = saleTotal == 0 ? 0d : (100d
							* orgSales.saleAmount / saleTotal);
					// Every entry's product rows, from children and staff alike, are summed into
					// self's map, creating rows on first sight; self is visited first while its
					// map is empty, so it adds nothing to itself.
					if (!orgSales.productSales.isEmpty()) {
						for (Long productId : orgSales.productSales.keySet()) {
							ProductInSaleStatisticRow row0 = orgSales.productSales
									.get(productId);
							ProductInSaleStatisticRow row = self.productSales
									.get(productId);
							if (row == null) {
								row = new ProductInSaleStatisticRow(
										this.activity);
								row.productPackageId = productId;
								row.productName = this.activity.productNames[this.activity.productIndexMap
										.get(row.productPackageId)];
								self.productSales.put(row.productPackageId, row);
							}
							row.quantity += row0.quantity;
							row.amount += row0.amount;
						}
					}
				}
				// After the loop, self is set to the grand totals and a 100% share, replacing
				// whatever the loop computed for it.
				self.saleCount = saleCount;
				self.countPercent = 100d;
				self.saleAmount = saleTotal;
				self.amountPercent = 100d;
			}
		} catch (Exception e) {
			// Any failure in the database work or the lookups is logged, and the UI thread is
			// asked to dismiss the dialog and finish the activity.
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger()
					.logMessage(this.activity.logTag + " ");
			this.activity.runOnUiThread(new ShowDataErrorRunnable(this));
			return;
		}
		// Sorting puts the selected organization first, then other organizations, then staff, so
		// staff entries form one block at the end.
		Collections.sort(this.activity.statistics, new StatisticItemComparator(
				this));
		if (this.activity.usersId == null) {
			// summary row for staff reporting directly to the organization,
			// inserted before the first of them
			OrgSales directOrgSales = new OrgSales(this.activity);
			directOrgSales.orgId = -999999L;
			directOrgSales.name = "直属员工";
			directOrgSales.productSales = new HashMap<Long, ProductInSaleStatisticRow>();
			// position records the index of the first entry with a positive creatorId, and all
			// such entries, percentages included, are summed into the summary. Example: self at 0,
			// children at 1 and 2, and staff at 3 and 4 give position 3, so the summary is
			// inserted at index 3.
			int position = 0;
			int index = 0;
			for (OrgSales os : this.activity.statistics) {
				if (os.creatorId > 0L) {
					if (position == 0) {
						position = index;
					}
					directOrgSales.saleCount += os.saleCount;
					directOrgSales.countPercent += os.countPercent;
					directOrgSales.saleAmount += os.saleAmount;
					directOrgSales.amountPercent += os.amountPercent;
					if (!os.productSales.isEmpty()) {
						for (Long productId : os.productSales.keySet()) {
							ProductInSaleStatisticRow row0 = os.productSales
									.get(productId);
							ProductInSaleStatisticRow row = directOrgSales.productSales
									.get(productId);
							if (row == null) {
								row = new ProductInSaleStatisticRow(
										this.activity);
								row.productPackageId = productId;
								row.productName = this.activity.productNames[this.activity.productIndexMap
										.get(row.productPackageId)];
								directOrgSales.productSales.put(row.productPackageId,
										row);
							}
							row.quantity += row0.quantity;
							row.amount += row0.amount;
						}
					}
				}
				index++;
			}
			// The summary is added only when the first such entry sits at index 2 or later; with
			// none, position stays 0 and nothing is inserted.
			if (position > 1) {
				this.activity.statistics.add(position, directOrgSales);
			}
		}
		// A cancel during sorting or summarising still discards the result; otherwise rendering is
		// posted to the UI thread.
		if (this.activity.queryThread == null) {
			this.activity.statistics = null;
		} else {
			this.activity.runOnUiThread(new ProductReportRenderer(this));
		}
	}
}
