/*
 * Compound view that shows candidate items as markers on an AMap map, with a list tab, a search
 * box and a purpose text, inflated from customer_map_and_list. onFinishInflate takes the map from
 * the frMap fragment of the hosting BaseActivity and registers marker-click, long-press and
 * map-loaded listeners. showCandidates numbers the items and passes them on, through a waiting
 * thread while the map is still loading or directly on the UI thread afterwards. showSelectedOnMap
 * redraws every marker, keeps the selected item and its text label on top, and moves the camera.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.zalronix.remotemanager.BaseActivity;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;

/**
 * 
 * 联系人列表和地图显示在同一个页面，能在其间切换显示的复合控件。
 *
 */
public class CustomerMapListView extends LinearLayout {
	protected TextView purposeDescriptionView;

	protected EditText searchEditText;

	private ArrayList<MapMarkerItem> candidates;

	private ArrayList<MapMarkerItem> shownCandidates;

	OnMarkerSelectedListener candidateSelectedListener;

	OnLocationSelectedListener mapLongClickListener;

	OnConfirmedListener listTabClickListener;

	private ImageView listTabIcon;

	private ImageView mapTabIcon;

	/**
	 * Device coordinates; a 0 in either one counts as unknown in showSelectedOnMap.
	 */
	private double currentLatitude;

	private double currentLongitude;

	boolean mapLoaded; // 是否已经完成地图初始化

	protected AMap map;
	
	public CustomerMapListView(Context context) {
		this(context, null);
	}

	public CustomerMapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.customer_map_and_list, this, true);
	}

	public void showCandidates(ArrayList<MapMarkerItem> candidates, int preSelectedIndex) {
		this.candidates = candidates;
		// Indexes are rewritten to list positions; showSelectedOnMap writes them into marker
		// titles.
		for (int i=0 ; i<this.candidates.size() ; i++) {
			this.candidates.get(i).index = i;
		}
		this.shownCandidates = this.candidates;

		// Before the map has loaded, delivery is handed to a MapLoadedWaiter thread; afterwards
		// DeliverItemRunnable runs through the activity's UI thread.
		if (! mapLoaded) {
			new Thread(new MapLoadedWaiter(this, preSelectedIndex, candidates)).start();
		}
		else {
			((BaseActivity)getContext()).runOnUiThread(new DeliverItemRunnable(this, preSelectedIndex, candidates));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		purposeDescriptionView = (TextView) findViewById(R.id.tvPurposeDescription);
		listTabIcon = (ImageView) findViewById(R.id.ivListTab);
		mapTabIcon = (ImageView) findViewById(R.id.ivMapTab);
		purposeDescriptionView.setVisibility(GONE);
		LinearLayout buttonView = (LinearLayout) findViewById(R.id.llListTab);
		searchEditText = (EditText) findViewById(R.id.etSearchKey);

		if(null == map) {
			// The hosting context must be a BaseActivity whose layout holds a SupportMapFragment
			// with id frMap.
			SupportMapFragment mapFragment = (SupportMapFragment) ((BaseActivity) getContext()).getSupportFragmentManager()
					.findFragmentById(R.id.frMap);
			map = mapFragment.getMap();

			// With no map, none of the map listeners are registered.
			if (null != map) {
				map.getUiSettings().setZoomControlsEnabled(true);
				map.setOnMarkerClickListener(new MarkerClickListener(this));
				map.setOnMapLongClickListener(new MapLongClickListener(this));
				map.setOnMapLoadedListener(new MapLoadedListener(this));
			}
		}

		buttonView.setOnClickListener(new ButtonClickListener(this));
	}

	public void setOnCandidateSelectedListener(OnMarkerSelectedListener listener) {
		candidateSelectedListener = listener;
	}

	public void setOnListTabClickedListener(OnConfirmedListener listener) {
		listTabClickListener = listener;
	}

	public void setOnMapLongClickListener(OnLocationSelectedListener listener) {
		mapLongClickListener = listener;
	}

	final void showSelectedOnMap(MapMarkerItem selected) {
		listTabIcon.setImageResource(R.drawable.ic_tab_list_normal);
		mapTabIcon.setImageResource(R.drawable.ic_tab_map_selected);
		if (null != map) {
			// Everything is cleared first, so each call redraws the full marker set.
			map.clear();
			map.getUiSettings().setZoomControlsEnabled(true);
		}
		/**
		 * 如果当前没有候选项，则创建对应的Marker即可
		 */
		if (null == shownCandidates || shownCandidates.isEmpty()) {
			// With no candidates, only the selected item is drawn, marker taps are turned off, and
			// the camera centers on it at zoom 16.
			if(null != map && null != selected) {
				map.setOnMarkerClickListener(null);
				map.addMarker(new MarkerOptions()
						.position(new LatLng(selected.latitude, selected.longitude))
						.title(String.valueOf(selected.index))
						.icon(BitmapDescriptorFactory.fromResource(selected.iconResId)));
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selected.latitude, selected.longitude), 16));
			}
		}
		else {
			map.setOnMarkerClickListener(new MarkerClickListener(this));
			// 当前位置的标记在其他候选项之后绘制
			MapMarkerItem currentPosition = null;
			int currentPositionIdx = -1;
			int selectedIdx = -1;
			// The selected item and the current-position item are held back so they are added last
			// and drawn above the rest; each title carries the item index as text.
			for (MapMarkerItem candidate : this.shownCandidates) {
				if(candidate == selected) {
					selectedIdx = candidate.index;
				}
				else if(R.drawable.ic_poi_current_position == candidate.iconResId) {
					currentPositionIdx = candidate.index;
					currentPosition = candidate;
				}
				else {
					map.addMarker(new MarkerOptions()
							.position(new LatLng(candidate.latitude, candidate.longitude))
							.title(String.valueOf(candidate.index)).snippet(candidate.title)
							.icon(BitmapDescriptorFactory.fromResource(candidate.iconResId)));
				}
			}
			if(null != currentPosition) {
				map.addMarker(new MarkerOptions()
						.position(new LatLng(currentPosition.latitude, currentPosition.longitude))
						.title(String.valueOf(currentPositionIdx)).snippet(currentPosition.title)
						.icon(BitmapDescriptorFactory.fromResource(currentPosition.iconResId)));
			}
			else if(0 != this.currentLatitude && 0 != this.currentLongitude) {
				map.addMarker(new MarkerOptions()
						.position(new LatLng(this.currentLatitude, this.currentLongitude))
						.title(String.valueOf(-1)).snippet("当前位置")
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_current_position)));
			}
			// The selected item gets two markers at one spot, its icon and a bitmap with its title
			// above the icon; selectedIdx stays -1 if the item is not in shownCandidates.
			if(null != selected) {
				// 生成选中项标志图标
				map.addMarker(new MarkerOptions()
						.position(new LatLng(selected.latitude, selected.longitude))
						.title(selectedIdx + "").snippet(selected.title)
						.icon(BitmapDescriptorFactory.fromResource(selected.iconResId)));
				// 生成选中项文字标签
				map.addMarker(new MarkerOptions()
						.position(new LatLng(selected.latitude, selected.longitude))
						.title(selectedIdx + "").snippet(selected.title)
						.icon(BitmapDescriptorFactory.fromBitmap(createLabelBitmap(selected))));
			}

			// A latitude or longitude of 0 counts as having no position.
			if (null != selected && 0 != selected.latitude && 0 != selected.longitude) {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selected.latitude, selected.longitude), 16));
			}
			else {
				// 没有位置有效的选中项时，将所有候选项和当前位置都包含进去，计算地图显示的横竖范围
				LatLng someGoodPos = null;
				// 构造地图可视范围
				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				// Only items with both coordinates nonzero enter the bounds, and the first of them
				// becomes the fallback center.
				for (MapMarkerItem candidate : this.shownCandidates) {
					if(0 != candidate.latitude && 0 != candidate.longitude) {
						boundsBuilder.include(new LatLng(candidate.latitude, candidate.longitude));
						if(null == someGoodPos) {
							someGoodPos = new LatLng(candidate.latitude, candidate.longitude);
						}
					}
				}
				if(0 != this.currentLatitude && 0 != this.currentLongitude) {
					boundsBuilder.include(new LatLng(this.currentLatitude, this.currentLongitude));
					if(null == someGoodPos) {
						someGoodPos = new LatLng(this.currentLatitude, this.currentLongitude);
					}
				}
				try {
					LatLngBounds bounds = boundsBuilder.build();
					// If the span is below 0.001 degrees either way, the camera centers on
					// someGoodPos at zoom 16; for example, items all at one point give a span of
					// 0. Wider spans are fitted with 5 pixels of padding.
					if(bounds.northeast.latitude - bounds.southwest.latitude < 1e-3
							|| bounds.northeast.longitude - bounds.southwest.longitude < 1e-3) {
						// 范围过小时，以第一个有效位置为中心显示
						if(null != someGoodPos) {
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(someGoodPos, 16));
						}
					}
					else {
						// 调整地图视图横竖范围
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
					}
				} catch (Exception e) {
					// Any exception from building the bounds or moving the camera goes to logcat
					// and the error log, and the camera stays where it was.
					e.printStackTrace();
					Log.e("CustomerMapListView", "set bounds or camera center fail, err=" + e.toString());
					LoggerManager.getInstance().getErrorLogger().logThrowable(e);
				}
			}
		}
	}

    public void setPurposeDescription(String purposeDescription) {
        if (null == purposeDescription) {
            purposeDescriptionView.setVisibility(View.GONE);
        } else {
            purposeDescriptionView.setText(purposeDescription);
            purposeDescriptionView.setVisibility(View.VISIBLE);
        }
    }

	// 假设候选项的文字是黑的
	private Bitmap createLabelBitmap(MapMarkerItem pickedOne) {
		// The title goes in a 26-pixel band above the icon, and the width is the larger of the
		// icon and the text plus 2 pixels on each side. For example, an icon 40 wide and text 100
		// wide give a width of 104, with the icon at x 32 and the text at x 4.
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(), pickedOne.iconResId);

		String text = pickedOne.title;
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(24);

		// getTextWidths fills one width per character, so the extra slots stay 0; because sum is
		// an int, each addition drops the fraction.
		float[] widths = new float[text.length() * 4];
		paint.getTextWidths(text, widths);
		int sum = 0;
		for(float f : widths) {
			sum += f;
		}

		int width = icon.getWidth();
		if(sum > width) {
			width = sum;
		}
		final int height = 26;
		final int margin = 2;
		width = width + margin * 2;
		Bitmap b = Bitmap.createBitmap(width, icon.getHeight() + height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// The icon is centered under the text band, and the text baseline at y 24 sits inside the
		// 26-pixel band.
		c.drawBitmap(icon, (width - icon.getWidth()) / 2, height, paint);
		paint.setTextSize(24);
		c.drawText(text, (width - sum) / 2 + margin, 24, paint);
		c.save(Canvas.ALL_SAVE_FLAG);
		c.restore();

		return b;
	}

	public void setSearchKey(String key) {
		// Unlike the list view's setSearchKey, this only sets the text; this class does no
		// filtering.
		searchEditText.setText(key);
	}
}
