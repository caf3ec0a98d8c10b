package com.zalronix.remotemanager;

import java.util.Comparator;

/**
 * Orders organizations by their total for one product descending, then amount descending, then
 * orgId ascending, then staffCount ascending. Both rows must hold that product, which
 * PieSelectionListener checks before sorting.
 */
class OrgSalesComparator implements Comparator {

    final PieSelectionListener parent;
    final ProductInSaleStatisticRow product;

    OrgSalesComparator(PieSelectionListener parent, ProductInSaleStatisticRow product) {
        this.parent = parent;
        this.product = product;
    }

    public int compareOrgs(OrgSales o1, OrgSales o2) {
        double totalComp1 = o1.productSales.get(product.quantity).total;
        double totalComp2 = o2.productSales.get(product.quantity).total;
        double amountComp1 = o1.productSales.get(product.quantity).amount;
        double amountComp2 = o2.productSales.get(product.quantity).amount;
        if (totalComp1 == totalComp2) {
            if (amountComp1 == amountComp2) {
                if (o1.orgId == o2.orgId) {
                    return o1.staffCount < o2.staffCount ? -1 : 1;
                }
                return o1.orgId >= o2.orgId ? 1 : -1;
            }
            return amountComp1 > amountComp2 ? -1 : 1;
        }
        return totalComp1 > totalComp2 ? -1 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareOrgs((OrgSales) o1, (OrgSales) o2);
    }
}
