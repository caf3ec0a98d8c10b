/*
 * Handles taps on the organization pie chart that ProductReportRenderer builds. The tapped slice's
 * OrgSales row decides whether another ProductInSaleReportStatisticActivity opens for that
 * organization, carrying over the activity's product ids, product names and time range.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

class OrgSelectionListener implements OnChartValueSelectedListener {

    final ProductReportRenderer parent;

    OrgSelectionListener(ProductReportRenderer parent) {
        this.parent = parent;
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
        // Organization slices are built with their OrgSales row attached, so this check only skips
        // entries that carry no data.
        if (null != entry.getData()) {
            OrgSales selected = (OrgSales) entry.getData();
            // Only a row with a positive orgId that differs from row 0's, or the -999999 summary
            // row, opens a report, and only when it has a positive sale count.
            if ((0 < selected.orgId && parent.parent.activity.statistics.get(0).orgId != selected.orgId) || -999999l == selected.orgId) {
                if (0d < selected.saleCount) {
                    Intent intent = new Intent(parent.parent.activity.getContext(), ProductInSaleReportStatisticActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLongArray("productPackageIds", parent.parent.activity.productPackageIds);
                    bundle.putStringArray("productNames", parent.parent.activity.productNames);
                    bundle.putLong("startTime", parent.parent.activity.startTime);
                    bundle.putLong("endTime", parent.parent.activity.endTime);
                    // The summary row reopens the activity's own organizationId with ignoreSubOrg
                    // true, while any other row opens its own orgId with it false.
                    if (-999999l == selected.orgId) {
                        bundle.putLong("orgId", parent.parent.activity.organizationId);
                        bundle.putBoolean("ignoreSubOrg", true);
                    } else {
                        bundle.putLong("orgId", selected.orgId);
                        bundle.putBoolean("ignoreSubOrg", false);
                    }
                    intent.putExtras(bundle);
                    parent.parent.activity.startActivity(intent);
                }
            }
        }
    }
}
