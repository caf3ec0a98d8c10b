package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderDailyStatisticTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Builds activity.statistics in order:
 */
class StatisticsLoader implements Runnable {
    final ProductInOrderStatisticActivity activity;

    StatisticsLoader(ProductInOrderStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statistics = new ArrayList<OrgStatItem>();
        activity.productPackageIdList = new ArrayList<Long>();
        // Maps each package id to its index in productPackageIds. productNames is looked up by
        // that index, so the two arrays must be parallel.
        activity.productIndexMap = new HashMap<Long, Integer>();
        for (int i = 0; i < activity.productPackageIds.length; i++) {
            activity.productPackageIdList.add(activity.productPackageIds[i]);
            activity.productIndexMap.put(activity.productPackageIds[i], i);
        }
        try {
            double orderCountTotal = 0;
            double orderAmountTotal = 0;
            Dao<OrganizationTable, Long> dao = activity.getDatabaseHelper().getTableDao(OrganizationTable.class);
            // queryForId gives null for an unknown id. The resulting failure on getName is caught
            // below and reported as a data error.
            OrganizationTable organizationItem = dao.queryForId(activity.organizationId);
            OrgStatItem organizationStat = new OrgStatItem(activity);
            organizationStat.name = organizationItem.getName();
            organizationStat.orgId = organizationItem.getId();
            organizationStat.productStats = new HashMap<Long, ProductStatItem>();
            // The own row stays at index 0. It later becomes the grand total row.
            activity.statistics.add(organizationStat);
            // With ignoreSubOrg set, sub-organizations are skipped and the own row is relabelled
            // to stand for direct staff only.
            if (activity.ignoreSubOrg) {
                organizationStat.name += "直属员工";
            } else {
                QueryBuilder<OrganizationTable, Long> queryBuilder = dao.queryBuilder().orderBy("id", true);
                Where where = queryBuilder.where();
                where.eq("parent", activity.organizationId);
                where.and();
                where.eq("disabled", false);
                List<OrganizationTable> organizations = queryBuilder.query();
                if (organizations != null && !organizations.isEmpty()) {
                    for (OrganizationTable organizationTable : organizations) {
                        // A null queryThread means the user cancelled. Partial results are
                        // dropped.
                        if (activity.queryThread == null) {
                            activity.statistics = null;
                            return;
                        }
                        OrgStatItem statItem = activity.loadStatistic(organizationTable.getId());
                        statItem.name = organizationTable.getName();
                        statItem.orgId = organizationTable.getId();
                        activity.statistics.add(statItem);
                        orderCountTotal += statItem.orderCount;
                        orderAmountTotal += statItem.orderAmount;
                    }
                }
            }
            if (activity.queryThread == null) {
                activity.statistics = null;
                return;
            }
            // Daily rows cover targetDate in [startTime, endTime): the start is inclusive and the
            // end exclusive. Only the selected packages are included.
            QueryBuilder<ProductInOrderDailyStatisticTable, String> queryBuilder = activity.getDatabaseHelper().<ProductInOrderDailyStatisticTable, String>getCachedDao(ProductInOrderDailyStatisticTable.class).queryBuilder();
            Where where = queryBuilder.where();
            where.eq("organizationId", activity.organizationId);
            where.and();
            where.ge("targetDate", activity.startTime);
            where.and();
            where.lt("targetDate", activity.endTime);
            where.and();
            where.in("productPackageId", activity.productPackageIdList);
            where.and();
            where.eq("disabled", false);
            List<ProductInOrderDailyStatisticTable> dailyResult = queryBuilder.query();
            if (dailyResult != null && !dailyResult.isEmpty()) {
                // Rows are grouped by creator id, so two creators with the same name keep separate
                // rows, keyed by creatorId.
                HashMap<String, OrgStatItem> temporaryOrgStatItem = new HashMap<String, OrgStatItem>();
                for (ProductInOrderDailyStatisticTable dailyStatisticItem : dailyResult) {
                    String creatorName = dailyStatisticItem.getCreatorName();
                    OrgStatItem statItem = temporaryOrgStatItem.get(String.valueOf(dailyStatisticItem.getCreatorId()));
                    if (statItem == null) {
                        statItem = new OrgStatItem(activity);
                        statItem.displayName = creatorName;
                        // A creatorId > 0 later marks this as a creator row when the combined
                        // direct-staff row is built.
                        statItem.creatorId = dailyStatisticItem.getCreatorId();
                        statItem.name = dailyStatisticItem.getOrganizationName();
                        statItem.productStats = new HashMap<Long, ProductStatItem>();
                        temporaryOrgStatItem.put(String.valueOf(dailyStatisticItem.getCreatorId()), statItem);
                        activity.statistics.add(statItem);
                    }

                    ProductStatItem productStatItem = statItem.productStats.get(dailyStatisticItem.getProductPackageId());
                    if (productStatItem == null) {
                        productStatItem = new ProductStatItem(activity);
                        productStatItem.productPackageId = dailyStatisticItem.getProductPackageId();
                        productStatItem.productName = activity.productNames[activity.productIndexMap.get(productStatItem.productPackageId)];
                        statItem.productStats.put(productStatItem.productPackageId, productStatItem);
                    }
                    productStatItem.orderCount += dailyStatisticItem.getQuantity();
                    productStatItem.orderAmount += dailyStatisticItem.getAmount();

                    // Each quantity and amount is added at three levels: the product within the
                    // creator, the creator row, and the grand totals.
                    statItem.orderCount += dailyStatisticItem.getQuantity();
                    statItem.orderAmount += dailyStatisticItem.getAmount();
                    orderCountTotal += dailyStatisticItem.getQuantity();
                    orderAmountTotal += dailyStatisticItem.getAmount();
                }
            }
            if (activity.queryThread == null) {
                activity.statistics = null;
                return;
            }
            if (!activity.statistics.isEmpty()) {
                // Index 0 is the own row. It collects every row's per-product sums, its own
                // included, and then takes the grand totals at 100%.
                OrgStatItem orderCountTotalStat = activity.statistics.get(0);
                for (OrgStatItem statItem : activity.statistics) {
                    // Share of the grand total: 30 of 120 orders gives 25.0. A zero total gives 0
                    // rather than dividing by zero.
                    statItem.orderCountPercent = (orderCountTotal == 0 ? 0d : (100d * statItem.orderCount / orderCountTotal));
                    statItem.orderAmountPercent = (orderAmountTotal == 0 ? 0d : (100d * statItem.orderAmount / orderAmountTotal));
                    if (!statItem.productStats.isEmpty())
                        for (long productPackageId : statItem.productStats.keySet()) {
                            ProductStatItem statItemProduct = statItem.productStats.get(productPackageId);
                            ProductStatItem productStatItem = orderCountTotalStat.productStats.get(productPackageId);
                            if (productStatItem == null) {
                                productStatItem = new ProductStatItem(activity);
                                productStatItem.productPackageId = productPackageId;
                                productStatItem.productName = activity.productNames[activity.productIndexMap.get(productStatItem.productPackageId)];
                                orderCountTotalStat.productStats.put(productStatItem.productPackageId, productStatItem);
                            }
                            productStatItem.orderCount += statItemProduct.orderCount;
                            productStatItem.orderAmount += statItemProduct.orderAmount;
                        }
                }
                orderCountTotalStat.orderCount = orderCountTotal;
                orderCountTotalStat.orderCountPercent = 100f;
                orderCountTotalStat.orderAmount = orderAmountTotal;
                orderCountTotalStat.orderAmountPercent = 100f;
            }
        } catch (Exception exception) {
            // On any failure, a missing organization included, the UI shows an error and the
            // activity finishes. The list may be left partly built.
            LoggerManager.getInstance().getErrorLogger().log(exception);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " ");
            activity.runOnUiThread(new StatisticsErrorRunnable(this));
            return;
        }
        // After sorting, the own row is first, then sub-organizations, then creator rows (those
        // with a displayName).
        Collections.sort(activity.statistics, new ProductStatisticComparator(this));
        // 将各员工的数据汇总为"直属员工"一项，插在第一个员工项之前
        OrgStatItem directStaffStat = new OrgStatItem(activity);
        // The combined row sums the creators' counts, amounts and percentages. For example, 10% +
        // 15% gives 25%.
        directStaffStat.orgId = -999999;
        directStaffStat.name = "直属员工";
        directStaffStat.productStats = new HashMap<Long, ProductStatItem>();
        // Records the index of the first creator row. 0 means none was found, because index 0
        // always holds the own row after sorting.
        int firstCreatorIndex = 0;
        for (int i = 0; i < activity.statistics.size(); i++) {
            OrgStatItem statItem = activity.statistics.get(i);
            if (statItem.creatorId > 0) {
                if (firstCreatorIndex == 0) {
                    firstCreatorIndex = i;
                }
                directStaffStat.orderCount += statItem.orderCount;
                directStaffStat.orderCountPercent += statItem.orderCountPercent;
                directStaffStat.orderAmount += statItem.orderAmount;
                directStaffStat.orderAmountPercent += statItem.orderAmountPercent;
                if (!statItem.productStats.isEmpty()) {
                    for (long productPackageId : statItem.productStats.keySet()) {
                        ProductStatItem statItemProduct = statItem.productStats.get(productPackageId);
                        ProductStatItem productStatItem = directStaffStat.productStats.get(productPackageId);
                        if (productStatItem == null) {
                            productStatItem = new ProductStatItem(activity);
                            productStatItem.productPackageId = productPackageId;
                            productStatItem.productName = activity.productNames[activity.productIndexMap.get(productStatItem.productPackageId)];
                            directStaffStat.productStats.put(productStatItem.productPackageId, productStatItem);
                        }
                        productStatItem.orderCount += statItemProduct.orderCount;
                        productStatItem.orderAmount += statItemProduct.orderAmount;
                    }
                }
            }
        }
        // The combined row is inserted only when at least one sub-organization row sits between
        // the own row and the creators. For [own, creatorA, creatorB] the first creator is at 1,
        // so nothing is inserted.
        if (firstCreatorIndex > 1) {
            activity.statistics.add(firstCreatorIndex, directStaffStat);
        }
        // Final cancellation check. Only an uncancelled load posts the chart update to the UI
        // thread.
        if (activity.queryThread == null) {
            activity.statistics = null;
        } else {
            activity.runOnUiThread(new StatisticChartUpdater(this));
        }
    }
}
