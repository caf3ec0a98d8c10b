package com.zalronix.remotemanager;

import java.util.Comparator;

/**
 * Orders organizations by their amount for one product descending, then quantity descending, then
 * orgId ascending, then creatorId ascending. Both rows must hold that product, which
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
        double amountComp1 = o1.productSales.get(product.productPackageId).amount;
        double amountComp2 = o2.productSales.get(product.productPackageId).amount;
        double quantityComp1 = o1.productSales.get(product.productPackageId).quantity;
        double quantityComp2 = o2.productSales.get(product.productPackageId).quantity;
        if (amountComp1 == amountComp2) {
            if (quantityComp1 == quantityComp2) {
                if (o1.orgId == o2.orgId) {
                    return o1.creatorId < o2.creatorId ? -1 : 1;
                }
                return o1.orgId >= o2.orgId ? 1 : -1;
            }
            return quantityComp1 > quantityComp2 ? -1 : 1;
        }
        return amountComp1 > amountComp2 ? -1 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareOrgs((OrgSales) o1, (OrgSales) o2);
    }
}
