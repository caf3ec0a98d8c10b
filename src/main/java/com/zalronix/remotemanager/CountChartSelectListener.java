/*
 * Handles slice taps on the count pie chart in the same way as the amount chart: a slice whose
 * entry carries an OrderStatisticItem may open OrderStatisticActivity over the same start and end
 * times.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

class CountChartSelectListener implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {

    final ChartRenderTask chartTask;

    CountChartSelectListener(ChartRenderTask chartTask) {
        this.chartTask = chartTask;
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(com.github.mikephil.charting.data.Entry e, int i, com.github.mikephil.charting.utils.Highlight highlight) {
        // Slices without entry data, such as the zero-total placeholder, are ignored.
        if (e.getData() != null) {
            OrderStatisticItem os = (OrderStatisticItem) e.getData();
            // Creator rows never pass because their orgId stays 0, the first row fails the orgId
            // comparison, and rows with no orders are left out.
            if (((os.orgId > 0 && chartTask.loader.activity.statistics.get(0).orgId != os.orgId) || -999999 == os.orgId) && os.orderCount > 0) {
                Intent intent = new Intent(chartTask.loader.activity.getContext(), OrderStatisticActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("startTime", chartTask.loader.activity.startTime);
                bundle.putLong("endTime", chartTask.loader.activity.endTime);
                // For the -999999 summary row the current organization id is sent with
                // ignoreSubOrg true; otherwise the row's own id is sent with it false.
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
    }
}
