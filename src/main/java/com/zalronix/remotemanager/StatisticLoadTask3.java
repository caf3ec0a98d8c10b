/*
 * Runs off the UI thread to fill activity.statistics for one organization and time range: a first
 * row for the organization itself, one row per enabled child organization unless ignoreSubOrg is
 * set, and one row per creator from the daily order table. Totals over the child and creator rows
 * give each row its count and amount share, and the first row takes those totals at 100%. The list
 * is then sorted, a summary row with orgId -999999 may be inserted before the creators, and
 * ChartRenderTask is posted; a failure posts DataErrorRunnable6 instead. A cleared loadThread,
 * checked between stages, nulls the list and posts nothing.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class StatisticLoadTask3 implements Runnable {

    final OrderStatisticActivity activity;

    StatisticLoadTask3(OrderStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A fresh list is made on each run, and ChartRenderTask later reads it from the activity.
        activity.statistics = new ArrayList<OrderStatisticItem>();

        double total = 0;
        int totalOrderCnt = 0;

        try {
            OrganizationTable currentOrg;
            Dao<OrganizationTable, Long> orgDao = activity.getDatabaseHelper().getTableDao(OrganizationTable.class);
            currentOrg = orgDao.queryForId(activity.orgId);
            OrderStatisticItem currentSales = new OrderStatisticItem(activity);
            currentSales.name = currentOrg.getName();
            currentSales.orgId = currentOrg.getId();
            // Added before any other row; it keeps zero totals until it is filled in after the
            // percentages.
            activity.statistics.add(currentSales);

            if (activity.ignoreSubOrg) {
                currentSales.name += "直属员工";
            } else {
                // The children are direct, enabled sub-organizations in ascending id order.
                QueryBuilder<OrganizationTable, Long> queryBuilder = orgDao.queryBuilder().orderBy("id", true);
                Where<OrganizationTable, Long> where = queryBuilder.where();
                where.eq("parent", activity.orgId);
                where.and();
                where.eq("disabled", false);
                List<OrganizationTable> childOrgs = queryBuilder.query();

                if (childOrgs != null && !childOrgs.isEmpty()) {
                    for (OrganizationTable childOrg : childOrgs) {
                        // Cancel check per child, because each computeStatistic call may be
                        // slow.
                        if (activity.loadThread == null) {
                            activity.statistics = null;
                            return;
                        }
                        OrderStatisticItem childStatistic = activity.computeStatistic(childOrg.getId());
                        childStatistic.name = childOrg.getName();
                        childStatistic.orgId = childOrg.getId();
                        activity.statistics.add(childStatistic);
                        totalOrderCnt += childStatistic.orderCount;
                        // Accumulated as a double so fractional amounts are kept.
                        total += childStatistic.orderAmount;
                    }
                }
            }

            if (activity.loadThread == null) {
                activity.statistics = null;
                return;
            }

            Dao<OrderDailyStatisticTable, Long> dao;
            OrderDailyStatisticTable item;
            dao = activity.getDatabaseHelper().getTableDao(OrderDailyStatisticTable.class);
            QueryBuilder<OrderDailyStatisticTable, Long> queryBuilder = dao.queryBuilder();
            // Half-open range: rows whose targetDate is from startTime up to, but not including,
            // endTime.
            Where<OrderDailyStatisticTable, Long> where = queryBuilder.where();
            where.eq("organizationId", activity.orgId);
            where.and();
            where.ge("targetDate", activity.startTime);
            where.and();
            where.lt("targetDate", activity.endTime);
            where.and();
            where.eq("disabled", false);
            List<OrderDailyStatisticTable> orderList = queryBuilder.query();
            if (orderList != null && !orderList.isEmpty()) {
                // Keyed by creatorId, so two creators with the same name stay in separate rows.
                HashMap<String, OrderStatisticItem> catMap = new HashMap<String, OrderStatisticItem>();
                String creatorName;
                OrderStatisticItem oi;
                for (int j = 0; j < orderList.size(); j++) {
                    item = orderList.get(j);
                    creatorName = item.getCreatorName();
                    oi = catMap.get(String.valueOf(item.getCreatorId()));
                    if (oi == null) {
                        oi = new OrderStatisticItem(activity);
                        // Names come from the first record seen for each creator; later records
                        // only add to the sums.
                        oi.creatorName = creatorName;
                        oi.creatorId = item.getCreatorId();
                        oi.name = item.getOrganizationName();
                        catMap.put(String.valueOf(item.getCreatorId()), oi);
                        activity.statistics.add(oi);
                    }
                    oi.orderCount += item.getOrderCount();
                    oi.orderAmount += item.getOrderAmount();

                    // Creator orders count toward the same totals as child organizations, e.g.
                    // children with 30 orders and creators with 10 give 40, so a creator with 10
                    // orders has a 25% count share.
                    totalOrderCnt += item.getOrderCount();
                    total += item.getOrderAmount();
                }
            }

            if (activity.loadThread == null) {
                activity.statistics = null;
                return;
            }

            if (!activity.statistics.isEmpty()) {
                for (OrderStatisticItem statistic : activity.statistics) {
                    // The organization's own row gets 0 here because its count is still 0, and it
                    // is overwritten below; the count share is computed in float and widened, the
                    // amount share in double.
                    statistic.countPercent = totalOrderCnt == 0 ? 0.0 : 100.0f * statistic.orderCount / totalOrderCnt;
                    statistic.amountPercent = total == 0 ? 0 : 100.0 * statistic.orderAmount / total;
                }

                currentSales.orderCount = totalOrderCnt;
                currentSales.countPercent = 100.0;
                currentSales.orderAmount = total;
                currentSales.amountPercent = 100.0;
            }
        } catch (Exception ex) {
            LoggerManager.getInstance().getErrorLogger().log(ex);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " ");
            // The error runnable finishes the activity, so no chart is posted after a failure.
            activity.runOnUiThread(new DataErrorRunnable6(this));
            return;
        }

        // The comparator puts the organization row back at the front, followed by child
        // organizations and then creators.
        Collections.sort(activity.statistics, new OrderStatisticComparator(this));

        OrderStatisticItem directStatistic = new OrderStatisticItem(activity);
        directStatistic.orgId = -999999;
        directStatistic.name = "直属员工";
        // firstUserIdx stays 0 when no creator row exists; index 0 holds the organization row
        // after sorting.
        int i = 0, firstUserIdx = 0;
        for (OrderStatisticItem oi : activity.statistics) {
            // The summary adds up every creator row, e.g. shares of 20% and 15% give a 35% summary
            // share.
            if (oi.creatorId > 0) {
                if (firstUserIdx == 0) {
                    firstUserIdx = i;
                }
                directStatistic.orderCount += oi.orderCount;
                directStatistic.countPercent += oi.countPercent;
                directStatistic.orderAmount += oi.orderAmount;
                directStatistic.amountPercent += oi.amountPercent;
            }
            i++;
        }
        // E.g. [organization, childA, childB, creator1] gives firstUserIdx 3, so the summary goes
        // in at index 3; [organization, creator1] gives 1, so no summary is added.
        if (firstUserIdx > 1) {
            //仅当存在直属员工，还有其它下属部门时，直属员工才汇总显示
            activity.statistics.add(firstUserIdx, directStatistic);
        }

        // A cancel during sorting still discards the list before anything is drawn.
        if (activity.loadThread == null) {
            activity.statistics = null;
        } else {
            activity.runOnUiThread(new ChartRenderTask(this));
        }
    }
}
