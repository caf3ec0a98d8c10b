/*
 * Pairs one customer entry of a visit plan with its first enabled execution record, if there is
 * one. LoadVisitPlanTask2 fills both fields and CustomerListAdapter reads them.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;

public final class VisitPlanItem {
    public VisitPlanCustomerTable customerTable;
    public VisitPlanExecutionTable executionTable;
    final VisitPlanViewActivity activity;

    protected VisitPlanItem(VisitPlanViewActivity activity){
       this.activity = activity;
    }
}
