package com.zalronix.remotemanager;

import java.util.Comparator;

/**
 * Orders statistic rows: rows with no displayName first, with the chosen organization at the top.
 * Both groups then sort by descending visit percent.
 */
class StatisticComparator implements Comparator {
    final StatisticLoadTask2 task;

    StatisticComparator(StatisticLoadTask2 statisticLoadTask2) {
        this.task = statisticLoadTask2;
    }

    public int compareStatistic(VisitStatisticItem visitStatisticItem, VisitStatisticItem visitStatisticItem2) {
        int i = -1;
        // Both rows have a null displayName and are treated as organization rows.
        if (visitStatisticItem.displayName == null && visitStatisticItem2.displayName == null) {
            if (this.task.activity.orgId == visitStatisticItem.orgId) {
                return -1;
            }
            if (this.task.activity.orgId == visitStatisticItem2.orgId) {
                return 1;
            }
            // Equal percents fall back to ascending orgId so the order is stable across loads.
            if (visitStatisticItem.visitPercent == visitStatisticItem2.visitPercent) {
                if (visitStatisticItem.orgId >= visitStatisticItem2.orgId) {
                    i = 1;
                }
                return i;
            } else if (visitStatisticItem.visitPercent > visitStatisticItem2.visitPercent) {
                return -1;
            } else {
                return 1;
            }
        } else if (visitStatisticItem.displayName != null && visitStatisticItem2.displayName != null) {
            // Both rows are user rows. Ties fall back to ascending userId.
            if (visitStatisticItem.visitPercent == visitStatisticItem2.visitPercent) {
                if (visitStatisticItem.userId >= visitStatisticItem2.userId) {
                    i = 1;
                }
                return i;
            } else if (visitStatisticItem.visitPercent > visitStatisticItem2.visitPercent) {
                return -1;
            } else {
                return 1;
            }
        } else if (visitStatisticItem.displayName != null) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareStatistic((VisitStatisticItem)o, (VisitStatisticItem)o2);
    }
}
