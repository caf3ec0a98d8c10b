/*
 * Orders rows for the per-product pie chart built in ProductChartSelectListener. Each row is
 * ranked by its figures for one target product, not by its own totals.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class OrgStatComparator implements Comparator {
	final ProductChartSelectListener outer;
	final ProductStatItem target;
	OrgStatComparator(ProductChartSelectListener outer, ProductStatItem product) {
		super();
		this.outer = outer;
		this.target = product;
	}
	
	/**
	 * Sorts by the target product's amount descending, then its count descending, then orgId
	 * ascending, then creatorId. Both items must hold target.productPackageId in productStats.
	 */
	public int compareOrgs(OrgStatItem left, OrgStatItem right) {
		// Example: amounts 500 and 300 give -1, so left comes first. Equal amounts with counts 2
		// and 5 give 1. Equal amounts and counts with orgIds 7 and 3 give 1.
		int cmp = -1;
		double amount0 = left.productStats.get(target.productPackageId).orderAmount;
		double amount1 = right.productStats.get(target.productPackageId).orderAmount;
		double cnt0 = left.productStats.get(target.productPackageId).orderCount;
		double cnt1 = right.productStats.get(target.productPackageId).orderCount;
		if(amount0 == amount1) {
			if(cnt0 == cnt1)
				cmp = left.orgId == right.orgId ? ((left.creatorId < right.creatorId) ? -1 : 1) : 
												(left.orgId >= right.orgId ? 1 : -1);
			else
				cmp = (cnt0 > cnt1) ? -1 : 1;
		} else
			cmp = (amount0 > amount1) ? -1 : 1;
		return cmp;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareOrgs((OrgStatItem)lhs, (OrgStatItem)rhs);
	}

}
