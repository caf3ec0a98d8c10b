/*
 * Ranks product rows for the product pie chart in ProductReportRenderer so the largest amount
 * becomes the first slice.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

/**
 * Orders products by amount descending, then quantity descending, then productPackageId ascending.
 */
class ProductSalesComparator implements Comparator {

    final ProductReportRenderer parent;

    ProductSalesComparator(ProductReportRenderer parent) {
        this.parent = parent;
    }

    public int compareProducts(ProductInSaleStatisticRow o1, ProductInSaleStatisticRow o2) {
        if (o1.amount == o2.amount) {
            if (o1.quantity == o2.quantity) {
                return o1.productPackageId < o2.productPackageId ? -1 : 1;
            }
            // Equal amounts fall back to quantity: two products at 500 with quantities 3 and 7
            // return 1, which puts the quantity-7 product first.
            return o1.quantity > o2.quantity ? -1 : 1;
        }
        return o1.amount > o2.amount ? -1 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareProducts((ProductInSaleStatisticRow) o1, (ProductInSaleStatisticRow) o2);
    }
}
