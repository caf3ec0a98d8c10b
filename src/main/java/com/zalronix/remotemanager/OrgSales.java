/*
 * Holds one organization row of the product sales report: its identity, display names, totals,
 * share percentages and per-product rows, as read by ProductReportRenderer, the selection and
 * click listeners and OrgSalesComparator.
 */
package com.zalronix.remotemanager;

import java.util.HashMap;

final class OrgSales {
    public long orgId;
    public long creatorId;
    public String shortName;
    public String name;
    /**
     * Per-product rows. PieSelectionListener looks these up by the selected row's productPackageId.
     */
    HashMap<Long, ProductInSaleStatisticRow> productSales;
    public double saleCount;
    public double saleAmount;
    public double countPercent;
    public double amountPercent;

    final ProductInSaleReportStatisticActivity activity;

    OrgSales(ProductInSaleReportStatisticActivity activity) {
        this.activity = activity;
    }

}
