/*
 * Orders statistic rows for display. Rows with a null displayName come before rows that have one.
 * Among rows with a null displayName, the activity's own organization comes first, then higher
 * visitPercent, then smaller orgId. Among rows with a displayName, higher visitPercent comes
 * first, then smaller userId. Example: percents 40 and 25 put the 40 row first.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class StatisticComparator implements Comparator {
    final StatisticLoadTask2 task;

    StatisticComparator(StatisticLoadTask2 task) {
        this.task = task;
    }

    public int compareStatistic(VisitStatisticItem left, VisitStatisticItem right) {
        // This -1 is returned only in the tie branches where the left id is smaller than the
        // right.
        int result = -1;
        if (left.displayName == null && right.displayName == null) {
            if (this.task.activity.orgId == left.orgId) {
                return -1;
            }
            if (this.task.activity.orgId == right.orgId) {
                return 1;
            }
            if (left.visitPercent == right.visitPercent) {
                if (left.orgId >= right.orgId) {
                    result = 1;
                }
                return result;
            } else if (left.visitPercent > right.visitPercent) {
                return -1;
            } else {
                return 1;
            }
        } else if (left.displayName != null && right.displayName != null) {
            if (left.visitPercent == right.visitPercent) {
                if (left.userId >= right.userId) {
                    result = 1;
                }
                return result;
            } else if (left.visitPercent > right.visitPercent) {
                return -1;
            } else {
                return 1;
            }
        } else if (left.displayName != null) {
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
