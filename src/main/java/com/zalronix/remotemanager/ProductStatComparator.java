/*
 * Orders product slices for the product chart by amount descending, then count descending, then
 * productPackageId ascending.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class ProductStatComparator implements Comparator {
	final StatisticChartUpdater outer;
	ProductStatComparator(StatisticChartUpdater outer) {
		this.outer = outer;
	}

	public int compareProducts(ProductStatItem arg0, ProductStatItem arg1) {
		// Example: amounts 80 and 80 with counts 3 and 1 give -1, so the first product comes
		// first.
		int cmp = -1;
		if(arg0.orderAmount == arg1.orderAmount) {
			if(arg0.orderCount == arg1.orderCount)
				cmp = (arg0.productPackageId >= arg1.productPackageId) ? 1 : -1;
			else
				cmp = (arg0.orderCount > arg1.orderCount) ? -1 : 1;
		} else
			cmp = (arg0.orderAmount > arg1.orderAmount) ? -1 : 1;
		return cmp;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareProducts((ProductStatItem)lhs, (ProductStatItem)rhs);
	}
}
