package com.zalronix.remotemanager;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Closes the loading dialog and draws the result on the map: a day's track as numbered points
 * joined by a line, or each inspected user's position with name and time. A failure is shown in a
 * dialog that closes the screen.
 */
class TrackDrawTask implements Runnable {
	final UserTrackMapActivity activity;
	final String error;

	TrackDrawTask(UserTrackMapActivity activity, String error) {
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run() {
		if (activity.loadingDialog != null) {
			if (activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			activity.loadingDialog = null;
		}
		if (error != null) {
			new DialogBuilder(activity.getContext()).setCancelable(false).setMessage(error)
					.setPositiveButton("确定", new TrackMapCloseListener(activity)).show();
			return;
		}
		if (activity.markerIcon == null) {
			activity.markerIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_poi_actual);
		}
		List<UserTrackTable> shown;
		if (activity.queryTrack) {
			shown = activity.tracks;
			if (shown.isEmpty()) {
				activity.showToast("当日无轨迹记录");
				return;
			}
		} else {
			synchronized (activity.tracksById) {
				shown = new ArrayList<UserTrackTable>(activity.tracksById.values());
			}
			if (shown.isEmpty()) {
				return;
			}
			activity.titleView.setText("实时查岗 已收到" + shown.size() + "/" + activity.userIds.length + "人");
		}

		activity.map.clear();
		SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		PolylineOptions line = new PolylineOptions().color(0xFF1E5AA8).width(6f);
		for (int i = 0; i < shown.size(); i++) {
			UserTrackTable track = shown.get(i);
			LatLng position = new LatLng(track.getLatitude(), track.getLongitude());
			String snippet = track.getUserName() + " " + format.format(track.getCreateTime())
					+ (track.getAddress() == null ? "" : "\n" + track.getAddress());
			MarkerOptions options = new MarkerOptions().position(position).title(track.getUserName()).snippet(snippet);
			if (activity.queryTrack) {
				options.icon(BitmapDescriptorFactory.fromBitmap(UserTrackMapActivity.drawNumberMarker(activity.markerIcon, i + 1, Color.WHITE)));
				line.add(position);
			} else {
				options.icon(BitmapDescriptorFactory.fromBitmap(UserTrackMapActivity.drawUserMarker(activity.markerIcon, track, 0xFF1E5AA8)));
			}
			activity.map.addMarker(options);
			boundsBuilder.include(position);
		}
		if (activity.queryTrack) {
			activity.map.addPolyline(line);
		}
		if (shown.size() == 1) {
			activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(shown.get(0).getLatitude(), shown.get(0).getLongitude()), 16));
		} else {
			activity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
		}
	}
}
