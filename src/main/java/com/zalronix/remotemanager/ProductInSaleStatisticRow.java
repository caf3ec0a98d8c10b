/*
 * Mutable holder for one product line of the sale statistics: name, package id, quantity and
 * amount, all public and at Java defaults until set.
 */
package com.zalronix.remotemanager;

final class ProductInSaleStatisticRow {
	
	final ProductInSaleReportStatisticActivity activity;

	ProductInSaleStatisticRow(ProductInSaleReportStatisticActivity activity) {
		this.activity = activity;
	}

	public String productName;
	public long productPackageId;
	public double quantity;
	public double amount;
}
