/*
 * Handles a tap on a customer map marker by opening the matching customer screen and closing the
 * map. The activity's mode flags pick the target: visiting mode opens the visit form, store-front
 * statistic mode opens the statistic screen, and any other case opens customer details.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnMarkerSelectedListener;

class MapMarkerClickListener implements OnMarkerSelectedListener {
    final CustomerListForManagingMapActivity activity;

    MapMarkerClickListener(CustomerListForManagingMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMarkerSelected(int selectedIndex) {
        // selectedIndex must lie within candidates, because get throws for values out of range.
        MapMarkerItem markerItem = activity.candidates.get(selectedIndex);

        // A marker without a positive customer id does nothing, and the map stays open.
        if (markerItem.customerId > 0) {
            if (activity.forVisiting) {
                // If the customer already has an unsubmitted visit, the tap is ignored and the map
                // stays open.
                if (CustomerListForManagingActivity.hasUnsubmittedVisit(activity.getContext(),
                        markerItem.customerId)) {
                    return;
                }

                Intent intent = new Intent(activity.getContext(), VisitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("customerId", markerItem.customerId);
                bundle.putBoolean("viewOnly", false);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (activity.forStoreFrontStatistic) {
                Intent intent = new Intent(activity.getContext(), StoreFrontStatisticActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("customerId", markerItem.customerId);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity.getContext(), CustomerInfoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("customrId", markerItem.customerId);
                bundle.putBoolean("viewOnly", false);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }

            // Finishing runs after whichever screen was started, so pressing back from that screen
            // skips the map.
            activity.finish();
        }
    }
}
