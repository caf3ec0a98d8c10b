/*
 * Builds the markers for the customer map when an index is picked and opens
 * CustomerListForManagingMapActivity with them as a JSON string. An index outside candidates means
 * no center: the shown candidates with coordinates inside China are sent in their shown order, up
 * to 256, with centerIdx -1. A valid index puts that center first, followed by up to 256 other
 * shown candidates nearest to it, and sends centerIdx 0.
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
import java.util.List;

import org.json.JSONArray;

class StoreFrontMapListener implements OnIndexSelectedListener {
    StoreFrontMapListener(StoreFrontStatisticSelectStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int idx) {
        JSONArray candidates = new JSONArray();
        // Any out-of-range index, including -1, gives a null center and the no-center path.
        MapMarkerItem center = (idx >= 0 && idx < activity.candidates.size()) ? activity.candidates.get(idx) : null;
        if (null == center) {
            for (MapMarkerItem candidate : activity.mapView.getShownCandidates()) {
                // Coordinates outside China are treated as missing, so those candidates are
                // skipped.
                if (LocationHelper.isInChina(candidate.latitude, candidate.longitude)) {
                    candidates.put(candidate.toJson());
                    // Checked after each put, so the list stops at 256 entries and a notice is
                    // shown.
                    if (candidates.length() >= 256) {
                        activity.showToast("客户过多，只能在地图上显示一部分。", Toast.LENGTH_SHORT);
                        break;
                    }
                }
            }
        } else {
            // A center without usable coordinates shows a notice and opens nothing.
            if (!LocationHelper.isInChina(center.latitude, center.longitude)) {
                activity.showToast(center.title + "尚无地理坐标，无法在地图上显示。", Toast.LENGTH_SHORT);
                return;
            }

            List<StoreFrontMarker> candidatesByDistance = new ArrayList<>();
            for (MapMarkerItem candidate : activity.mapView.getShownCandidates()) {
                // Excludes by customer id, so any other marker sharing the center's customer id is
                // left out too.
                if (candidate.customerId != center.customerId && LocationHelper.isInChina(candidate.latitude, candidate.longitude)) {
                    StoreFrontMarker newMarker = new StoreFrontMarker();
                    newMarker.item = candidate;
                    // Squared difference in degrees, which ranks candidates the same as plain
                    // Euclidean distance in degrees. For example, a center at (30, 120) and a
                    // candidate at (31, 121.5) give 1 + 2.25 = 3.25.
                    newMarker.value = (candidate.latitude - center.latitude) * (candidate.latitude - center.latitude) + (candidate.longitude - center.longitude) * (candidate.longitude - center.longitude);
                    candidatesByDistance.add(newMarker);
                }
            }

            // Sorts ascending by that value, nearest first; ties are ordered as
            // CandidateDistanceComparator defines.
            Collections.sort(candidatesByDistance, new CandidateDistanceComparator(this));

            // The center goes in first so that centerIdx 0 points at it, which allows up to 257
            // entries in all.
            candidates.put(center.toJson());
            for (int i = 0; i < 256 && i < candidatesByDistance.size(); ++i) {
                candidates.put(candidatesByDistance.get(i).item.toJson());
            }
        }

        Intent callIntent = new Intent(activity.getContext(), CustomerListForManagingMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("candidates", candidates.toString());
        // -1 tells the map screen that no center was chosen.
        bundle.putInt("centerIdx", null == center ? -1 : 0);
        bundle.putBoolean("forStoreFrontStatistic", true);
        callIntent.putExtras(bundle);
        activity.startActivity(callIntent);
    }

    private final StoreFrontStatisticSelectStoreActivity activity;
}
