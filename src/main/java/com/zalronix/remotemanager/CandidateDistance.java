/*
 * Pairs a map marker with its squared distance from a center marker.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.MapMarkerItem;

public class CandidateDistance {
    public MapMarkerItem candidate;
    double distanceSquared;
}
