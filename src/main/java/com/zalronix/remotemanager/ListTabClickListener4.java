/*
 * Switches the customer list screen to its first tab. It highlights that tab's title, shows the
 * customer map view and hides the other two tab panels.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;

class ListTabClickListener4 implements View.OnClickListener {
    final CustomerListForManagingActivity activity;

    ListTabClickListener4(CustomerListForManagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mineTabText.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
        activity.subordinatesTabText.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
        activity.myVisitsText.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);

        activity.customerMapView.setVisibility(View.VISIBLE);
        activity.subordinatesTab.setVisibility(View.GONE);
        activity.myVisitsTab.setVisibility(View.GONE);

        // The add button follows a configuration flag that is read from a singleton on every
        // click, so a changed setting takes effect the next time this tab is chosen.
        boolean addEnabled = !CustomizedConfigurationAccessManager.getInstance().isForbiddenAddCustomerEnabled();

        if (addEnabled) {
            activity.addButton.setVisibility(View.VISIBLE);
        }
        else {
            activity.addButton.setVisibility(View.GONE);
        }
    }
}
