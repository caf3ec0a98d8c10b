/*
 * Turns a tapped row into the extras for a new customer edit screen, started with request code
 * 1001. When the activity has a non-zero latitude and longitude, row 0 stands for the current
 * position and later rows are shifted by one into poiItems. Otherwise rows map directly onto
 * poiItems.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnItemClickListener;

class PoiSelectionListener implements OnItemClickListener {
    final CustomerListForAddingActivity activity;

    PoiSelectionListener(CustomerListForAddingActivity a) {
        activity = a;
    }

    @Override
    public void onItemClicked(int position, MapMarkerItem item) {
        Intent i = new Intent(activity.getContext(), CustomerInfoEditActivity.class);
        Bundle extras = new Bundle();

        // The extra current-position row exists only when both coordinates are non-zero.
        if (0.0 != activity.latitude && 0.0 != activity.longitude) {
            // Row 0 gets the device coordinates but no name. The address and area code are
            // borrowed from the first POI when one exists.
            if(0 == position){
                double lat = activity.latitude;
                double lng = activity.longitude;

                extras.putDouble("latitude", lat);
                extras.putDouble("longitude", lng);
                if(null != activity.poiItems && activity.poiItems.size() > 0){
                    extras.putString("address", activity.poiItems.get(0).getSnippet());
                    extras.putString("adCode", activity.poiItems.get(0).getAdCode());
                }
            }else {
                // Shifted by one; for example, row 3 reads poiItems.get(2).
                PoiItem pi = activity.poiItems.get(position - 1);

                extras.putDouble("latitude", pi.getLatLonPoint().getLatitude());
                extras.putDouble("longitude", pi.getLatLonPoint().getLongitude());
                // The POI's toString is passed as the customer name.
                extras.putString("name", pi.toString());
                extras.putString("address", pi.getSnippet());
                extras.putString("adCode", pi.getAdCode());
            }
        } else {
            PoiItem pi = activity.poiItems.get(position);

            Log.v(activity.logTag, "onCustomerNameSelected() " + position + ", name=" + pi.toString());
            extras.putDouble("latitude", pi.getLatLonPoint().getLatitude());
            extras.putDouble("longitude", pi.getLatLonPoint().getLongitude());
            extras.putString("name", pi.toString());
            extras.putString("address", pi.getSnippet());
            extras.putString("adCode", pi.getAdCode());
        }

        i.putExtras(extras);
        activity.startActivityForResult(i, 1001);
    }
}
