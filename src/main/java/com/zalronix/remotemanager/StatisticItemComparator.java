/*
 * Orders report entries for display: organization entries, which have no shortName, come before
 * staff entries, and each group is ranked by its share of sales. compare only casts its arguments
 * and delegates, so anything other than OrgSales throws ClassCastException.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class StatisticItemComparator implements Comparator {

	final StatisticLoadTask task;

	StatisticItemComparator(StatisticLoadTask task) {
		this.task = task;
	}

	// organizations before staff; the selected organization first, then by
	// amount share, count share and id, all descending except the id
	public int compareItems(OrgSales left, OrgSales right) {
		if (left.shortName == null && right.shortName == null) {
			// Example: with organizationId 7, the entry for org 7 sorts ahead of every other
			// organization whatever its shares.
			if (this.task.activity.organizationId == left.orgId) {
				return -1;
			}
			if (this.task.activity.organizationId == right.orgId) {
				return 1;
			}
			if (left.amountPercent == right.amountPercent) {
				if (left.countPercent == right.countPercent) {
					return left.orgId >= right.orgId ? 1 : -1;
				} else {
					return left.countPercent > right.countPercent ? -1 : 1;
				}
			} else {
				return left.amountPercent > right.amountPercent ? -1 : 1;
			}
		} else {
			if (left.shortName == null || right.shortName == null) {
				// In a mixed pair, the staff side (non-null shortName) gets 1, placing it after
				// the organization.
				return left.shortName != null ? 1 : -1;
			} else {
				if (left.amountPercent == right.amountPercent) {
					if (left.countPercent == right.countPercent) {
						// Among staff, the final tie-break is creatorId ascending.
						return left.creatorId >= right.creatorId ? 1 : -1;
					} else {
						return left.countPercent > right.countPercent ? -1 : 1;
					}
				} else {
					return left.amountPercent > right.amountPercent ? -1 : 1;
				}
			}
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareItems((OrgSales) lhs, (OrgSales) rhs);
	}
}
