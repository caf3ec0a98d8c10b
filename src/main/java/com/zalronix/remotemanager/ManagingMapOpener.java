/*
 * Turns a selection in the customer list into a JSON marker list and opens the customer map screen
 * in non-visiting mode. With no valid selection, it sends shown candidates inside China, up to 256
 * of them. With a selected customer that has Chinese coordinates, it sends that customer first and
 * then up to 256 others, nearest first. Otherwise it shows a toast and opens nothing.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnIndexSelectedListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

class ManagingMapOpener implements OnIndexSelectedListener {
    final CustomerListForManagingActivity activity;

    ManagingMapOpener(CustomerListForManagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int selectedIndex) {
        MapMarkerItem centerItem;
        JSONArray array = new JSONArray();

        // Any index outside the markers list, negative ones included, counts as no selection.
        if (0 <= selectedIndex && selectedIndex < activity.markers.size()) centerItem = activity
                .markers.get(selectedIndex);
        else centerItem = null;

        if (null == centerItem) {
            for (MapMarkerItem m : activity.customerMapView.getShownCandidates()) {
                if (LocationHelper.isInChina(m.latitude, m.longitude)) {
                    array.put(m.toJson());

                    // The cap is checked after each add, so exactly 256 entries are kept before
                    // the toast and break.
                    if (array.length() >= 256) {
                        activity.showToast("客户过多，只能在地图上显示一部分。", Toast.LENGTH_SHORT);
                        break;
                    }
                }
            }
        }
        else if (LocationHelper.isInChina(centerItem.latitude, centerItem.longitude)) {
            ArrayList<CandidateDistance> distances = new ArrayList<CandidateDistance>();

            for (MapMarkerItem m : activity.customerMapView.getShownCandidates()) {
                // Neighbours are filtered only by positive latitude and longitude and by excluding
                // the center's own id.
                if  (m.customerId != centerItem.customerId && m.latitude > 0 && m.longitude > 0) {
                    CandidateDistance item = new CandidateDistance();
                    item.candidate = m;
                    // This is the plain squared difference in degrees with no square root; a
                    // candidate 0.3 and 0.4 degrees away gives 0.09 + 0.16 = 0.25.
                    item.distanceSquared = (m.latitude - centerItem.latitude)
                            * (m.latitude - centerItem.latitude)
                            + (m.longitude - centerItem.longitude)
                            * (m.longitude - centerItem.longitude);
                    distances.add(item);
                }
            }

            Collections.sort(distances, new ManagingDistanceComparator(ManagingMapOpener.this));
            // The center goes in first, which makes centerIdx 0 below point at it; with 256
            // neighbours the array holds 257 entries.
            array.put(centerItem.toJson());

            int i = 0;

            for (; i < 256 && i < distances.size(); i++) {
                array.put(distances.get(i).candidate.toJson());
            }
        }
        else {
            activity.showToast(centerItem.title + "尚无地理坐标，无法在地图上显示。",
                    Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(activity.getContext(), CustomerListForManagingMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("candidates", array.toString());
        // -1 tells the map screen that there is no center item.
        bundle.putInt("centerIdx", null == centerItem ? -1 : 0);
        bundle.putBoolean("forVisiting", false);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
