/*
 * An activity that lists one day's track points and shows the approximate distance covered. The
 * points arrive as a serialized list in an intent extra. Points with a non-empty address are
 * copied into tracksWithText. The distance uses every point, addressed or not, adding the
 * straight-line distances between consecutive pairs computed by AMapUtils. The list view uses an
 * adapter that receives this activity, and the list is refreshed on each resume.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

/**
 * Covers the unchecked cast of the serializable extra to ArrayList<UserTrackPoint>.
 */
@SuppressWarnings("unchecked")
public class UserTrackListActivity extends BaseActivity {

    private ListView trackList;
    private ArrayList<UserTrackPoint> tracks;
    private UserTrackListAdapter adapter;
    /**
     * Whole kilometres, rounded up as computeDistance describes.
     */
    private int totalKm;	// 当日轨迹的总距离
    /** 带地址描述的track点 */
    ArrayList<UserTrackPoint> tracksWithText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_user_track_list);
        // 得到传递过来的参数
        this.tracks = (ArrayList<UserTrackPoint>) this.getIntent().getSerializableExtra("userTrackDataList");

        this.tracksWithText = new ArrayList<UserTrackPoint>();
        for (int index = 0; index < this.tracks.size(); index++) {
        	UserTrackPoint track = this.tracks.get(index);
        	// A point with a null or empty address is left out of tracksWithText but still counts
        	// toward the distance.
        	if ((track.address != null) && (!track.address.isEmpty())) {
        		this.tracksWithText.add(track);
        	}
        }
        this.computeDistance();
        this.initViews();
    }

	private void computeDistance() {
		this.totalKm = 0;
		int dataSize = this.tracks.size();
		float totalDistance = 0;
		for (int i = 0; i < dataSize; i++) {
			// Stops at the last index so that i + 1 stays in range; n points give n - 1 segments.
			if (i + 1 == dataSize) break;
			
			UserTrackPoint point1 = this.tracks.get(i);
			UserTrackPoint point2 = this.tracks.get(i + 1);
			totalDistance += AMapUtils.calculateLineDistance(
					new LatLng(point1.latitude, point1.longitude), 
					new LatLng(point2.latitude, point2.longitude));
		}
		// The whole-kilometre part plus one. For example, 2300 m gives 2 + 1 = 3, and an empty or
		// single-point list (0 m) shows 1.
		this.totalKm = ((int) ((totalDistance / 1000)) + 1);
	}

    protected void initViews() {
        TextView tvDistance = (TextView) this.findViewById(R.id.tvDistance);
        this.trackList = (ListView) this.findViewById(R.id.user_track_list);
    	TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        this.adapter = new UserTrackListAdapter(this);

    	tvTitle.setText("轨迹列表");
        tvDistance.setText("当日活动里程数: 约" + this.totalKm + "公里");
        this.trackList.setAdapter(this.adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists once onCreate has run; refreshing here redraws rows whenever the
        // screen returns.
        if (this.adapter != null) {
        	this.adapter.notifyDataSetChanged();
        }
    }
}
