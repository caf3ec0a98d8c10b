/*
 * Lets a long press set the customer position. The pressed coordinates become the activity's
 * selected position, the map is cleared and redrawn with one marker there, and the bottom buttons
 * are shown.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.zalronix.remotemanager.enterpriseedition.R;

class MapLongClickListener implements AMap.OnMapLongClickListener {
    final CustomerMapViewActivity activity;

    MapLongClickListener(CustomerMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng latlng) {
        activity.selectedLatitude = latlng.latitude;
        activity.selectedLongitude = latlng.longitude;
        // Unlike the location-fix path, the camera is not moved, so the view stays where the user
        // pressed.
        activity.map.clear();
        LatLng p = new LatLng(activity.selectedLatitude, activity.selectedLongitude);
        activity.map
                .addMarker(new MarkerOptions().position(p)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_current_position))
                        .visible(true));
        activity.bottomButtons.setVisibility(View.VISIBLE);
    }
}
