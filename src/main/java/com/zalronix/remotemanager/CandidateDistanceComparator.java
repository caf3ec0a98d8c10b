/*
 * Sorts map markers by their value field in ascending order, so nearer markers come first; markers
 * with equal values are ordered by customer id.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class CandidateDistanceComparator implements Comparator<StoreFrontMarker> {
    CandidateDistanceComparator(StoreFrontMapListener owner) {
        this.owner = owner;
    }

    @Override
    public int compare(StoreFrontMarker o1, StoreFrontMarker o2) {
        if (o1.value < o2.value) {
            return -1;
        }
        if (o1.value > o2.value) {
            return 1;
        }
        // On a tie, the marker with the larger or equal customer id sorts first: ids 7 and 3 give
        // 7 before 3.
        return o1.item.customerId >= o2.item.customerId ? -1 : 1;
    }

    private final StoreFrontMapListener owner;
}
