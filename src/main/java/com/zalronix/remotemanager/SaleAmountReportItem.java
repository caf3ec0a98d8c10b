/*
 * Pairs a report row with the product count and total amount derived for display.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;

public final class SaleAmountReportItem {

	public SaleAmountReportTable report;
	
	public int skuCount;
	
	public double amount;
}
