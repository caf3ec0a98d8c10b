/*
 * Opens the track list screen from the track map. Each stored track row becomes a serializable
 * point holding its formatted time, address and coordinates. When there are no tracks, a short
 * toast is shown instead.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class TrackListOpenListener implements View.OnClickListener {

	final UserTrackMapActivity activity;
	TrackListOpenListener(final UserTrackMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A null track list is treated the same as an empty one.
		if (activity.tracks == null || activity.tracks.isEmpty()) {
			activity.showToast("今日无轨迹记录", Toast.LENGTH_SHORT);
			return;
		}
		List<String> times = new ArrayList<String>();
		List<String> addresses = new ArrayList<String>();
		List<UserTrackPoint> trackPointList = new ArrayList<UserTrackPoint>();
		for(UserTrackTable t : activity.tracks) {
			// Each createTime is formatted as month/day hour:minute in the device's default time
			// zone.
			String time = new SimpleDateFormat("MM/dd HH:mm").format(Long.valueOf(t.getCreateTime()));
			times.add(time);
			addresses.add(t.getAddress());
			UserTrackPoint point = new UserTrackPoint();
			point.timeText = time;
			point.address = t.getAddress();
			point.latitude= t.getLatitude();
			point.longitude= t.getLongitude();
			trackPointList.add(point); 
		}
		
        //当选择列表时，跳转到详细轨迹列表界面
		final Intent intent = new Intent(); 
		intent.setClass(activity, UserTrackListActivity.class); 
		Bundle bundle = new Bundle();
        // The list goes in as one Serializable extra; ArrayList and UserTrackPoint both implement
        // Serializable.
        bundle.putSerializable("userTrackDataList",(Serializable) trackPointList);
        intent.putExtras(bundle);
        activity.startActivity(intent);
	}
	
}
