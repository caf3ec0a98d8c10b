/*
 * Holds one calendar day's result from LoadVisitPlansRunnable: whether the day is marked, its cell
 * color and a plan id.
 */
package com.zalronix.remotemanager;

final class DayCellInfo {
    public boolean marked;
    public int color;
    public long planId;
    final VisitPlanCalendarModeActivity activity;

    DayCellInfo(VisitPlanCalendarModeActivity activity) {
        this.activity = activity;
    }
}
