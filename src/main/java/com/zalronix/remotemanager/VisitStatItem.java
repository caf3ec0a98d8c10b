package com.zalronix.remotemanager;

/**
 * One statistics row: a user name and organization, the visited and total counts, and the visit
 * percentage.
 */
class VisitStatItem {
    final SuoDingVisitsStatisticActivity activity;
    public long id;
    public String name;
    public String organizationName;
    public double visitPercent;
    public int visitedNum;
    public int totalNum;
    public String userCode;
    public String remark;

    VisitStatItem(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }
}
