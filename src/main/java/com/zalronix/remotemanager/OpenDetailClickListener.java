/*
 * Click handler that ChartRenderTask attaches only to list items whose row may open a detail; it
 * opens OrderStatisticActivity with the same start and end times.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenDetailClickListener implements View.OnClickListener {

    final ChartRenderTask chartTask;

    OpenDetailClickListener(ChartRenderTask chartTask) {
        this.chartTask = chartTask;
    }

    @Override
    public void onClick(View view) {
        // The row comes from the view tag that ChartRenderTask set, so this listener must only be
        // put on a view tagged with an OrderStatisticItem.
        OrderStatisticItem os = (OrderStatisticItem) view.getTag();
        Intent intent = new Intent(chartTask.loader.activity.getContext(), OrderStatisticActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", chartTask.loader.activity.startTime);
        bundle.putLong("endTime", chartTask.loader.activity.endTime);
        if (-999999 == os.orgId) {
            bundle.putLong("orgId", chartTask.loader.activity.orgId);
            bundle.putBoolean("ignoreSubOrg", true);
        } else {
            bundle.putLong("orgId", os.orgId);
            bundle.putBoolean("ignoreSubOrg", false);
        }
        intent.putExtras(bundle);
        chartTask.loader.activity.startActivity(intent);
    }
}
