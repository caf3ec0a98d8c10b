package com.zalronix.remotemanager;

import com.amap.api.maps.model.LatLng;

import java.util.Calendar;

/**
 * Marker data for the attendance map. timeText is built once, in the device's default time zone.
 */
final class AttendanceMapPoint
{
  final AttendanceMapActivity activity;
  public LatLng location;
  public String label;
  public String timeText;
  public long timeMillis;

  public AttendanceMapPoint(AttendanceMapActivity paramAttendanceMapActivity, double lat, double log, long time, String label)
  {
    activity = paramAttendanceMapActivity;
    location = new LatLng(lat, log);
    timeMillis = time;
    this.label = label;
    // Calendar months are zero based, so 1 is added. Hour and minute are padded to two digits:
    // March 5 at 9:07 gives 3/5 09:07.
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTimeInMillis(time);
    // Formatted as M/d HH:mm
    timeText = (1 + localCalendar.get(2) + "/" + localCalendar.get(5) + " " + (localCalendar.get(11) > 9 ? Integer.valueOf(localCalendar.get(11)) : new StringBuilder().append("0").append(localCalendar.get(11)).toString()) + ":" + (localCalendar.get(12) > 9 ? Integer.valueOf(localCalendar.get(12)) : new StringBuilder().append("0").append(localCalendar.get(12)).toString()));
  }
}
