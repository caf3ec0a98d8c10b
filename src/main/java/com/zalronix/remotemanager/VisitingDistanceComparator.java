/*
 * Comparator that orders CandidateDistance entries for the visiting map by squared distance from
 * the center customer.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class VisitingDistanceComparator implements Comparator {
    final VisitingMapOpener owner;

    VisitingDistanceComparator(VisitingMapOpener owner) {
        this.owner = owner;
    }

    // nearer first; equal distances put the larger customer id first
    public int compareCandidates(CandidateDistance left, CandidateDistance right) {
        // For example, a distance of 0.5 sorts before 2.0, whatever the customer ids are.
        if (left.distanceSquared < right.distanceSquared) return -1;
        else if (left.distanceSquared > right.distanceSquared) return 1;
        else return left.candidate.customerId >= right.candidate.customerId ? -1 : 1;
    }

    @Override
    public int compare(Object lefthandSide, Object righthandSide) {
        return compareCandidates((CandidateDistance) lefthandSide,
                (CandidateDistance) righthandSide);
    }
}
