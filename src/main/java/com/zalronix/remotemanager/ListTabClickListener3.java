/*
 * Switches the customer selection screen back to its own-customers tab, marking that tab selected,
 * showing the customer list map and hiding the subordinates layout, the reverse of
 * CustomerTabClickListener.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

class ListTabClickListener3 implements View.OnClickListener {
    final VisitPlanSelectCustomerActivity activity;
    ListTabClickListener3(VisitPlanSelectCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mineTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
        activity.subordinatesTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
        activity.customerListMap.setVisibility(View.VISIBLE);
        activity.subordinatesLayout.setVisibility(View.INVISIBLE);
    }
}
