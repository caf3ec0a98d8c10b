/*
 * One statistics row: org and creator ids, names, order count and amount with their percentages,
 * and per-product figures keyed by productPackageId.
 */
package com.zalronix.remotemanager;

import java.util.HashMap;

final class OrgStatItem {
	final ProductInOrderStatisticActivity activity;
	public long orgId;
	public long creatorId;
	public String name;
	public String displayName;
	public double orderCount, orderAmount;
	public double orderCountPercent, orderAmountPercent;
	HashMap<Long, ProductStatItem> productStats;
	
	OrgStatItem(ProductInOrderStatisticActivity activity) {
		this.activity = activity;
	}
	
}
