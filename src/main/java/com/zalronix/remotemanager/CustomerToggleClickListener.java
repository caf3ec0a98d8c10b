package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;

class CustomerToggleClickListener implements View.OnClickListener {
    // toggles the tapped customer in or out of the selection
    CustomerToggleClickListener(DynamicFormSelectCustomerActivity activity) {
        activity2 = activity;
    }

    @Override
    public void onClick(View v) {
        CustomerTable tag = (CustomerTable) v.getTag();

        // The object returned by the lookup is removed, not the tapped tag. Both selection lists
        // are always changed together.
        CustomerTable exist = activity2.findSelected(tag);
        if (exist != null) {
            activity2.selectedCustomers.remove(exist);
            activity2.selectedItems.remove(exist);
        } else {
            activity2.selectedCustomers.add(tag);
            activity2.selectedItems.add(tag);
        }

        // Both adapters are refreshed so the full list and the selected list show the same state.
        activity2.adapter.notifyDataSetChanged();
        activity2.selectedAdapter.notifyDataSetChanged();
    }

    final DynamicFormSelectCustomerActivity activity2;
}
