/*
 * Orders plan customers by planedOrder ascending and breaks ties by id ascending;
 * ResortPlanDoneRunnable uses it to sort the list.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;

import java.util.Comparator;

class PlanCustomerOrderComparator implements Comparator {
    final ResortPlanDoneRunnable doneTask;

    PlanCustomerOrderComparator(ResortPlanDoneRunnable doneTask) {
        this.doneTask = doneTask;
    }

    public int compareCustomers(VisitPlanCustomerTable obj1, VisitPlanCustomerTable obj2)
    {
        // ret starts at -1 and becomes 1 when obj1 should follow obj2: orders 2 and 3 give -1,
        // orders 3 and 2 give 1, and equal orders fall back to comparing ids.
        int ret = -1;

        if (obj1.getPlanedOrder() == obj2.getPlanedOrder()) {
            if (obj1.getId() >= obj2.getId())
                ret = 1;
        } else if (obj1.getPlanedOrder() >= obj2.getPlanedOrder()) {
            ret = 1;
        }

        return ret;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareCustomers((VisitPlanCustomerTable) arg0, (VisitPlanCustomerTable) arg1);
    }
}
