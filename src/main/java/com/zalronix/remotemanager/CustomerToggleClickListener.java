/*
 * Flips a tapped customer between selected and unselected on the customer picker, keeping two
 * selection lists and both list adapters in step.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;

class CustomerToggleClickListener implements View.OnClickListener {
    // toggles the tapped customer in or out of the selection
    CustomerToggleClickListener(DynamicFormSelectCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomerTable tag = (CustomerTable) v.getTag();

        // findSelected decides membership, and the entry it returns is what gets removed from both
        // lists, rather than the row's own tag object.
        CustomerTable exist = activity.findSelected(tag);
        if (exist != null) {
            activity.selectedCustomers.remove(exist);
            activity.selectedItems.remove(exist);
        } else {
            activity.selectedCustomers.add(tag);
            activity.selectedItems.add(tag);
        }

        // Both adapters are refreshed so the full list and the selected list redraw together after
        // every tap.
        activity.adapter.notifyDataSetChanged();
        activity.selectedAdapter.notifyDataSetChanged();
    }

    final DynamicFormSelectCustomerActivity activity;
}
