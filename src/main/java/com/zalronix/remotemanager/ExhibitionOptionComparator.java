/*
 * Sorts selection options for ExhibitionActivity by display order ascending, and breaks ties by id
 * ascending.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class ExhibitionOptionComparator implements Comparator {

    final ExhibitionActivity activity;

    ExhibitionOptionComparator(ExhibitionActivity activityArg) {
        activity = activityArg;
    }

    /**
     * With equal display orders the larger id sorts later: orders 5 and 5 with ids 9 and 4 return
     * 1, which puts id 4 first. When the orders differ, the result is 1 only if a's order is the
     * larger.
     */
    public int compareOptions(ExhibitionTypeAttributeTypeSelectionOptionTable a, ExhibitionTypeAttributeTypeSelectionOptionTable b) {
        int ret = -1;
        if (a.getDisplayOrder() == b.getDisplayOrder()) {
            if (a.getId() >= b.getId()) {
                ret = 1;
            }
        } else if (a.getDisplayOrder() >= b.getDisplayOrder()) {
            ret = 1;
        }
        return ret;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareOptions((ExhibitionTypeAttributeTypeSelectionOptionTable)a,
                (ExhibitionTypeAttributeTypeSelectionOptionTable)b);
    }
}
