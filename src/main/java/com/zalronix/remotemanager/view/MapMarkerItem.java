/*
 * Data holder for one map marker or list row, with a compact JSON form using short keys.
 */
package com.zalronix.remotemanager.view;

import org.json.JSONObject;

/**
 * Item used for the view.
 */
public class MapMarkerItem {
	public long customerId;

	public String title;
	public String description;
	public String hint;
	public double latitude;
	public double longitude;
	public int iconResId;
	
	/**
	 * Position of the item in its list as read back by the click listeners; set by neither the
	 * constructors nor the JSON form.
	 */
	public int index;

	public MapMarkerItem(String title, double latitude, double longitude,
			int iconResId, String hint, long customerId) {
		// Leaves description null, which hides the description line in the list adapter.
		this(title, latitude, longitude, iconResId, hint, null, customerId);
	}

	public MapMarkerItem(String title, double latitude, double longitude,
			int iconResId, String hint, String description,
			long customerId) {
		this.title = title;
		this.latitude = latitude;
		this.longitude = longitude;
		this.iconResId = iconResId;
		this.hint = hint;
		this.description = description;
		this.customerId = customerId;
	}

	public static MapMarkerItem fromJson(JSONObject json) {
		MapMarkerItem item;
		try {
			String title = json.optString("nm", null);
			// lat and icn are required: getDouble and getInt throw when they are missing or not
			// numeric, and the catch then returns null.
			double latitude = json.getDouble("lat");
			// lng, nm, hnt and cid are optional; a missing lng becomes NaN and a missing cid
			// becomes 0.
			double longitude = json.optDouble("lng");
			int iconResId = json.getInt("icn");
			String hint = json.optString("hnt", null);
			long customerId = json.optLong("cid");

			item = new MapMarkerItem(title, latitude, longitude, iconResId,
					hint, customerId);
		} catch (Exception ex) {
			item = null;
		}
		return item;
	}

	public JSONObject toJson() {
		JSONObject json;
		try {
			json = new JSONObject();
			// description and index are not written, so a round trip through fromJson loses them;
			// a NaN coordinate makes put throw, which yields null.
			json.put("nm", title);
			json.put("lat", latitude);
			json.put("lng", longitude);	
			json.put("icn", iconResId);
			json.put("hnt", this.hint);
			json.put("cid", customerId);
		} catch (Exception ex) {
			json = null;
		}
		return json;
	}
}
