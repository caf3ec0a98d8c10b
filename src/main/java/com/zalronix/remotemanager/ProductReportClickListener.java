/*
 * Opens another ProductInSaleReportStatisticActivity when a report list row is clicked, passing on
 * the same product ids, product names and time range together with the clicked row's organization.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProductReportClickListener implements View.OnClickListener {

    final ProductReportRenderer parent;

    ProductReportClickListener(ProductReportRenderer parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The tag is the OrgSales row that ProductReportRenderer set on the view before attaching
        // this listener.
        OrgSales row = (OrgSales) v.getTag();
        Intent intent = new Intent(parent.parent.activity.getContext(), ProductInSaleReportStatisticActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLongArray("productPackageIds", parent.parent.activity.productPackageIds);
        bundle.putStringArray("productNames", parent.parent.activity.productNames);
        bundle.putLong("startTime", parent.parent.activity.startTime);
        bundle.putLong("endTime", parent.parent.activity.endTime);
        // The -999999 summary row maps to the activity's organizationId with ignoreSubOrg true;
        // any other row passes its own orgId with it false.
        if (-999999l == row.orgId) {
            bundle.putLong("orgId", parent.parent.activity.organizationId);
            bundle.putBoolean("ignoreSubOrg", true);
        } else {
            bundle.putLong("orgId", row.orgId);
            bundle.putBoolean("ignoreSubOrg", false);
        }
        intent.putExtras(bundle);
        parent.parent.activity.startActivity(intent);
    }
}
