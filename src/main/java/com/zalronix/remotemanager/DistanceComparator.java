/*
 * Orders customer holders nearest first by squared distance, which keeps the order of the true
 * distances without taking a square root.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final CustomerListForManagingActivity activity;

    DistanceComparator(CustomerListForManagingActivity a) {
        activity = a;
    }

    public int compareItems(CustomerHolder a, CustomerHolder b) {
        if (a.distanceSquared < b.distanceSquared) {
            return -1;
        } else if (a.distanceSquared > b.distanceSquared) {
            return 1;
        } else if (a.customer.getId() >= b.customer.getId()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((CustomerHolder) lhs, (CustomerHolder) rhs);
    }
}
