/*
 * One product's order count and amount within an OrgStatItem, with its package id and name.
 */
package com.zalronix.remotemanager;

final class ProductStatItem {
	final ProductInOrderStatisticActivity activity;
	public long productPackageId;
	public String productName;
	public double orderCount, orderAmount;
	
	ProductStatItem(ProductInOrderStatisticActivity activity) {
		this.activity = activity;
	}
	
}
