/*
 * Switches the managing screen to the my-visits tab. It highlights that tab's title and marks the
 * other two unselected, then hides the map and the subordinates content.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

class TabSwitchListener implements View.OnClickListener {
    final CustomerListForManagingActivity activity;

    TabSwitchListener(CustomerListForManagingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.mineTabText.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
        activity.subordinatesTabText.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
        activity.myVisitsText.setBackgroundResource(R.drawable.bg_tabhost_title_selected);

        activity.customerMapView.setVisibility(View.GONE);
        activity.subordinatesTab.setVisibility(View.GONE);
        activity.myVisitsTab.setVisibility(View.VISIBLE);

        // The add button is hidden along with the map, so customers cannot be added from this tab.
        activity.addButton.setVisibility(View.GONE);
    }
}
