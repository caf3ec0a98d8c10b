package com.zalronix.remotemanager;

import com.amap.api.maps.model.LatLng;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;

final class AttendanceMapMarker {
    public LatLng position;
    public String name;
    public int iconRes;
    final AttendanceMapActivity activity;

    public AttendanceMapMarker(AttendanceMapActivity activity, CustomerTable poi) {
        this(activity, poi.getName(), poi.getLatitude(), poi.getLongitude(), R.drawable.ic_poi_rating_a_cooperated);
    }

    public AttendanceMapMarker(AttendanceMapActivity activity, String name, double latitude, double longitude, int iconRes) {
        this.activity = activity;
        this.name = name;
        position = new LatLng(latitude, longitude);
        this.iconRes = iconRes;
    }
}
