/*
 * Holds one attendance map point: a LatLng, a label, the raw time in milliseconds, and a display
 * string built once from that time.
 */
package com.zalronix.remotemanager;

import com.amap.api.maps.model.LatLng;

import java.util.Calendar;

final class AttendanceMapPoint
{
  final AttendanceMapActivity activity;
  public LatLng location;
  public String label;
  public String timeText;
  public long timeMillis;

  public AttendanceMapPoint(AttendanceMapActivity activity, double lat, double lng, long time, String label)
  {
    this.activity = activity;
    location = new LatLng(lat, lng);
    timeMillis = time;
    this.label = label;
    // Calendar.getInstance() uses the device's default time zone. Example: 5 March at 9:07 gives
    // MONTH 2, so the text is 3/5 09:07, with hour and minute padded but day unpadded.
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    // Formatted as M/d HH:mm
    timeText = (1 + cal.get(Calendar.MONTH) + "/" + cal.get(Calendar.DAY_OF_MONTH) + " " + (cal.get(Calendar.HOUR_OF_DAY) > 9 ? Integer.valueOf(cal.get(Calendar.HOUR_OF_DAY)) : new StringBuilder().append("0").append(cal.get(Calendar.HOUR_OF_DAY)).toString()) + ":" + (cal.get(Calendar.MINUTE) > 9 ? Integer.valueOf(cal.get(Calendar.MINUTE)) : new StringBuilder().append("0").append(cal.get(Calendar.MINUTE)).toString()));
  }
}
