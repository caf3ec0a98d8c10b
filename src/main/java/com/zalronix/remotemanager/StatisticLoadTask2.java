/*
 * Builds the visit statistics of one organization off the UI thread and posts
 * VisitStatisticUpdateTask when done. It syncs visits when firstStatistic is set and adds a row
 * for the organization. Unless ignoreSubOrg is set, it also adds one row per enabled child
 * organization in id order. It then gathers direct user stats with collectUserStats and turns
 * counts into percentages of the combined totals. Finally it sorts with StatisticComparator and
 * may insert a summary row for the user entries. Between steps it checks activity.loadThread; once
 * StatisticCancelListener has cleared it, the task sets userStats to null and returns without
 * posting. A query failure posts StatisticErrorRunnable instead.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class StatisticLoadTask2 implements Runnable {
    final VisitStatisticActivity activity;

    StatisticLoadTask2(VisitStatisticActivity visitStatisticActivity) {
        this.activity = visitStatisticActivity;
    }

    @Override
    public void run() {
        if (this.activity.firstStatistic) {
            this.activity.syncVisits(this.activity.orgId);
        }
        // A new list on each run, shown only after the update task is posted.
        this.activity.userStats = new ArrayList<VisitStatisticItem>();
        try {
            Dao organizationDao = this.activity.getDatabaseHelper().getTableDao(OrganizationTable.class);
            OrganizationTable organization = (OrganizationTable) organizationDao.queryForId(this.activity.orgId);
            VisitStatisticItem orgItem = new VisitStatisticItem(this.activity);
            orgItem.name = organization.getName();
            orgItem.orgId = organization.getId();
            this.activity.userStats.add(orgItem);
            int customerTotal = 0;
            int visitTotal = 0;
            // With ignoreSubOrg set, no child rows are added and the totals come only from direct
            // users, and the organization row's name gets a suffix.
            if (this.activity.ignoreSubOrg)
                orgItem.name += "直属员工";
            else {
                QueryBuilder builder = organizationDao.queryBuilder().orderBy("id", true);
                Where where = builder.where();
                where.eq("parent", this.activity.orgId);
                where.and();
                where.eq("disabled", false);
                List subOrganizations = builder.query();
                if (subOrganizations != null && !subOrganizations.isEmpty()) {
                    Iterator iterator = subOrganizations.iterator();
                    while (iterator.hasNext()) {
                        OrganizationTable subOrganization = (OrganizationTable) iterator.next();
                        // Checked before each child, so a cancel during a long child list stops
                        // early.
                        if (this.activity.loadThread == null) {
                            this.activity.userStats = null;
                            return;
                        }
                        VisitStatisticItem subItem = this.activity.collectOrgStats(subOrganization.getId());
                        subItem.name = subOrganization.getName();
                        subItem.orgId = subOrganization.getId();
                        this.activity.userStats.add(subItem);
                        visitTotal += subItem.visitCount;
                        customerTotal += subItem.customerCount;
                    }
                }
            }

            if (this.activity.loadThread == null) {
                this.activity.userStats = null;
                return;
            }

            // Direct counts are added to the child totals; for example, children with 10 and 5
            // visits plus 3 direct visits give allVisits 18.
            VisitStatisticItem directItem = this.activity.collectUserStats(this.activity.orgId);
            int allVisits = visitTotal + directItem.visitCount;
            int allCustomers = directItem.customerCount + customerTotal;
            if (this.activity.loadThread == null) {
                this.activity.userStats = null;
                return;
            }

            if (!this.activity.userStats.isEmpty()) {
                for (VisitStatisticItem item : this.activity.userStats) {
                    // Float division gives each row's share of the combined totals, so 3 visits
                    // out of 12 give 25.0; a zero total gives 0 instead of dividing by zero.
                    item.visitPercent = allVisits == 0 ? 0.0 : item.visitCount * 100.0F / allVisits;
                    item.customerPercent = allCustomers == 0 ? 0.0 : item.customerCount * 100.0F / allCustomers;
                }

                // Written after the loop, so the organization row ends with the full totals and
                // exactly 100 percent, whatever the loop set for it.
                orgItem.visitCount = allVisits;
                orgItem.visitPercent = 100.0;
                orgItem.customerCount = allCustomers;
                orgItem.customerPercent = 100.0;
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(this.activity.logTag + " init statistic fail, err="
                    + e.toString());
            this.activity.runOnUiThread(new StatisticErrorRunnable(this));
            return;
        }

        // Sorting happens before the summary row exists, so the summary row is placed by index,
        // not by the comparator.
        Collections.sort(this.activity.userStats, new StatisticComparator(this));
        VisitStatisticItem directStaffItem = new VisitStatisticItem(this.activity);
        directStaffItem.orgId = -999999L;
        directStaffItem.name = "直属员工";
        // Sum up the user entries into a summary row placed before the first of them
        int insertIndex = 0;
        Iterator iterator = this.activity.userStats.iterator();

        for (int index = 0; iterator.hasNext(); index++) {
            VisitStatisticItem item = (VisitStatisticItem) iterator.next();
            // Entries with a positive userId are summed, percentages included, so the summary row
            // shows their combined share.
            if (item.userId > 0L) {
                if (insertIndex == 0)
                    insertIndex = index;
                directStaffItem.visitCount += item.visitCount;
                directStaffItem.visitPercent += item.visitPercent;
                directStaffItem.customerCount += item.customerCount;
                directStaffItem.customerPercent += item.customerPercent;
            }
        }

        // Inserted only when insertIndex ends above 1. Example: an organization row and one child
        // row followed by users from index 2 inserts the summary at 2 and pushes the first user
        // down.
        if (insertIndex > 1)
            this.activity.userStats.add(insertIndex, directStaffItem);
        // Final cancel check, so a cancelled load never reaches the UI update.
        if (this.activity.loadThread == null) {
            this.activity.userStats = null;
            return;
        }

        this.activity.runOnUiThread(new VisitStatisticUpdateTask(this));
    }
}
