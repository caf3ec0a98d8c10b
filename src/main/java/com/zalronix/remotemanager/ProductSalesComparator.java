package com.zalronix.remotemanager;

import java.util.Comparator;

/**
 * Orders products by total descending, then amount descending, then quantity ascending.
 */
class ProductSalesComparator implements Comparator {

    final ProductReportRenderer parent;

    ProductSalesComparator(ProductReportRenderer parent) {
        this.parent = parent;
    }

    public int compareProducts(ProductInSaleStatisticRow o1, ProductInSaleStatisticRow o2) {
        if (o1.total == o2.total) {
            if (o1.amount == o2.amount) {
                return o1.quantity < o2.quantity ? -1 : 1;
            }
            return o1.amount > o2.amount ? -1 : 1;
        }
        return o1.total > o2.total ? -1 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareProducts((ProductInSaleStatisticRow) o1, (ProductInSaleStatisticRow) o2);
    }
}
