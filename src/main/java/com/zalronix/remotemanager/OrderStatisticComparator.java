/*
 * Orders the statistic rows before ChartRenderTask lays them out. Rows without a creator name,
 * which are organization rows, come before creator rows, and the activity's own organization leads
 * them. Within each group, rows go by amount share descending, then count share descending, then
 * id ascending.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class OrderStatisticComparator implements Comparator {

    final StatisticLoadTask3 loader;

    OrderStatisticComparator(StatisticLoadTask3 loader) {
        this.loader = loader;
    }

    public int compareStatistics(final OrderStatisticItem oi1, final OrderStatisticItem oi2) {
        if (oi1.creatorName == null && oi2.creatorName == null) {
            // The activity's own organization goes first; other organization rows go by share,
            // e.g. a 60% amount share sorts ahead of 40%.
            if (loader.activity.orgId == oi1.orgId) {
                return -1;
            } else if (loader.activity.orgId == oi2.orgId) {
                return 1;
            } else {
                if (oi1.amountPercent == oi2.amountPercent) {
                    if (oi1.countPercent == oi2.countPercent) {
                        return oi1.orgId < oi2.orgId ? -1 : 1;
                    } else {
                        return oi1.countPercent > oi2.countPercent ? -1 : 1;
                    }
                } else {
                    return oi1.amountPercent > oi2.amountPercent ? -1 : 1;
                }
            }
        } else if (oi1.creatorName == null) {
            return -1;
        } else if (oi2.creatorName == null) {
            return 1;
        } else {
            if (oi1.amountPercent == oi2.amountPercent) {
                if (oi1.countPercent == oi2.countPercent) {
                    return oi1.creatorId < oi2.creatorId ? -1 : 1;
                } else {
                    return oi1.countPercent > oi2.countPercent ? -1 : 1;
                }
            } else {
                return oi1.amountPercent > oi2.amountPercent ? -1 : 1;
            }
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStatistics((OrderStatisticItem) o1, (OrderStatisticItem) o2);
    }
}
