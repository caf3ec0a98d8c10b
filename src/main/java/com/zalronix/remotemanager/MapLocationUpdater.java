/*
 * Applies a new location fix to the customer map on the UI thread. It closes the locating dialog
 * and may show a usage hint, then places a single marker at the selected point and centers the
 * camera there.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class MapLocationUpdater implements Runnable {
    final MapLocationCallback owner;

    MapLocationUpdater(MapLocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.activity.locatingDialog && owner.activity.locatingDialog.isShowing()) {
            owner.activity.locatingDialog.dismiss();
            owner.activity.locatingDialog = null;
        }

        // The hint appears until prefDisHintCustMap is set, which the decline button does; it is
        // not cancelable, so one of its two buttons must be pressed.
        if (!MainApplication.getPrefs().getBoolean("prefDisHintCustMap", false)) {
            new DialogBuilder(owner.activity.getContext()).setCancelable(false).setTitle("提示")
                    .setMessage("地图可以拖动；手指长按地图上某个点，可以改变客户位置。")
                    .setPositiveButton("知道了", new HintDismissListener(MapLocationUpdater.this))
                    .setNegativeButton("不再提示", new NeverShowHintListener(MapLocationUpdater.this))
                    .show();
        }

        // Clearing first leaves just one position marker on the map.
        owner.activity.map.clear();
        LatLng p = new LatLng(owner.activity.selectedLatitude, owner.activity.selectedLongitude);
        owner.activity.map.addMarker((new MarkerOptions()).position(p)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_current_position))
                .visible(true));
        // The camera moves at zoom level 16, and the bottom buttons are shown only after a point
        // has been placed.
        owner.activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 16f));
        owner.activity.bottomButtons.setVisibility(View.VISIBLE);
    }
}
