/*
 * Prepares the report list on the UI thread after the permission check, then starts the first
 * load. It shows the add button when allowed, adds a footer, and resets the paging state. It
 * attaches a new adapter and hides the list until reloadReports runs.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

class SaleAmountReportListShowTask implements Runnable {
    final SaleAmountReportListPermissionTask parent;
    final boolean listVisible;
    
    SaleAmountReportListShowTask(SaleAmountReportListPermissionTask _parent, boolean _listVisible) {
        parent = _parent;
        listVisible = _listVisible;
    }

    @Override
    public void run() {
        if (listVisible) {
            // The button is only ever made visible here; a false value leaves it as the layout set
            // it.
            parent.activity.addButton.setVisibility(View.VISIBLE);
        }
        parent.activity.footerView = LayoutInflater.from(parent.activity.getContext())
                .inflate(R.layout.common_list_footer, null, false);
        // The footer is added as non-selectable and before setAdapter, which ListView on older
        // Android versions requires.
        parent.activity.reportList.addFooterView(parent.activity.footerView, null, false);
        
        parent.activity.reports = new ArrayList<>();
        // Offset 0 and noMore false make reloadReports start paging from the first report.
        parent.activity.offset = 0;
        parent.activity.noMore = false;
        parent.activity.adapter = new ReportListAdapter(parent.activity);
        parent.activity.reportList.setAdapter(parent.activity.adapter);
        parent.activity.reportList.setVisibility(View.GONE);
        
        parent.activity.reloadReports();
    }
}
