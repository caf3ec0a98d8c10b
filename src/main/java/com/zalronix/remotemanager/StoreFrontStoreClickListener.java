/*
 * Opens StoreFrontStatisticActivity for the customer at the clicked index, passing that customer's
 * id as customerId.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnItemClickListener;

class StoreFrontStoreClickListener implements OnItemClickListener {
    StoreFrontStoreClickListener(StoreFrontStatisticSelectStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int idx, MapMarkerItem markerItem) {
        // The index is checked against the activity's customers list, and out-of-range clicks do
        // nothing.
        if (idx >= 0 && idx < activity.customers.size()) {
            Intent intent = new Intent(activity.getContext(), StoreFrontStatisticActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("customerId", activity.customers.get(idx).getId());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    final StoreFrontStatisticSelectStoreActivity activity;
}
