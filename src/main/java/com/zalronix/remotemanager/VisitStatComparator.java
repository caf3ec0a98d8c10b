/*
 * Orders VisitStatItem rows by ascending visit percentage, then ascending visited count, then
 * descending total count, then descending id.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class VisitStatComparator implements Comparator {
    final SuoDingVisitsStatisticActivity activity;

    VisitStatComparator(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    public int compareItems(VisitStatItem first, VisitStatItem second) {
        int result = 1;

        // For example, 50% against 60% gives -1, so the lower percentage comes first.
        if (first.visitPercent < second.visitPercent) {
            result = -1;
        } else if (!(first.visitPercent > second.visitPercent)) {
            if (first.visitedNum < second.visitedNum) {
                result = -1;
            } else if (first.visitedNum <= second.visitedNum) {
                // Here the larger total sorts first: totals 10 and 8 give -1.
                if (first.totalNum > second.totalNum) {
                    result = -1;
                } else if (first.totalNum >= second.totalNum && first.id >= second.id) {
                    result = -1;
                }
            }
        }
        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((VisitStatItem) first,
                (VisitStatItem) second);
    }
}
