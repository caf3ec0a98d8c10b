package com.zalronix.remotemanager;

import java.util.Comparator;

/**
 * Rows without a displayName (organizations) sort before rows with one (creators). The activity's
 * own organization is always first.
 */
class ProductStatisticComparator implements Comparator<OrgStatItem> {
    final StatisticsLoader loader;

    ProductStatisticComparator(StatisticsLoader loader) {
        this.loader = loader;
    }

    public int compareStatistics(OrgStatItem statItem1, OrgStatItem statItem2) {
        // The default -1 covers the remaining case: an organization compared with a creator.
        int value = -1;
        if (statItem1.displayName == null && statItem2.displayName == null) {
            // No branch returns 0. Fully tied rows are ordered by id.
            if (loader.activity.organizationId == statItem1.orgId) {
                // 本组织自身总是排在最前
                value = -1;
            } else if (loader.activity.organizationId == statItem2.orgId) {
                value = 1;
            } else if (statItem1.orderAmountPercent == statItem2.orderAmountPercent) {
                if (statItem1.orderCountPercent == statItem2.orderCountPercent) {
                    value = statItem1.orgId < statItem2.orgId ? -1 : 1;
                } else {
                    value = statItem1.orderCountPercent > statItem2.orderCountPercent ? -1 : 1;
                }
            } else {
                value = statItem1.orderAmountPercent > statItem2.orderAmountPercent ? -1 : 1;
            }
        } else if (statItem1.displayName != null && statItem2.displayName != null) {
            if (statItem1.orderAmountPercent == statItem2.orderAmountPercent) {
                if (statItem1.orderCountPercent == statItem2.orderCountPercent) {
                    value = statItem1.creatorId < statItem2.creatorId ? -1 : (statItem1.creatorId > statItem2.creatorId ? 1 : 0);
                } else {
                    value = statItem1.orderCountPercent > statItem2.orderCountPercent ? -1 : 1;
                }
            } else {
                value = statItem1.orderAmountPercent > statItem2.orderAmountPercent ? -1 : 1;
            }
        } else if (statItem1.displayName != null) {
            value = 1;
        }
        return value;
    }

    @Override
    public int compare(OrgStatItem statItem1, OrgStatItem statItem2) {
        return compareStatistics(statItem1, statItem2);
    }
}
