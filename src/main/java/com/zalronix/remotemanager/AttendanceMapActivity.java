/*
 * Shows up to eight attendance points on an AMap map, with one numbered bottom button per point,
 * an optional photo link per point, and markers for enabled customers near any point. onCreate
 * reads coordinates, times and photo paths from the intent, builds the point list, lays out the
 * buttons and collects the nearby customers. Map drawing waits for onMapLoaded, which posts
 * message 4097 to a handler. resetView fits the camera to all points and shows every marker, while
 * focusRecord isolates one point and frames about 2 km around it. selectedIndex, the two marker
 * lists and nearbyVisible are the state these methods share.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class AttendanceMapActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
	/**
	 * Button and image ids are indexed by point position, so their order must match
	 * attendanceRecords; both arrays hold eight entries.
	 */
	private static final int[] pointButtonIds = {R.id.btnPoint1, R.id.btnPoint2, R.id.btnPoint3, R.id.btnPoint4, R.id.btnPoint5, R.id.btnPoint6, R.id.btnPoint7, R.id.btnPoint8};
	private static final int[] imageViewIds = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8};
	
	private Button						resetButton;
	private Button						nearbyToggleButton;
	
	private AMap						map;
	/**
	 * Points built from the intent extras, at most eight, in the order the extras give them.
	 */
	private ArrayList<AttendanceMapPoint> attendanceRecords;
	/**
	 * Customers within 2 km of some point, filled once in initData; stays null when the fragment
	 * gives no map.
	 */
	private ArrayList<AttendanceMapMarker> nearbyCustomers;
	/**
	 * Created lazily by showRecordMarkers, one per point in the same index order.
	 */
	private ArrayList<Marker> 			recordMarkers;
	private ArrayList<Marker>			nearbyMarkers;
	/**
	 * Decides which label the toggle shows and which branch onClick takes.
	 */
	private boolean						nearbyVisible = false;
	/**
	 * Index of the focused point, or -1 when the whole set is shown; showRecordMarkers only
	 * restores all markers while this is negative.
	 */
	private int							selectedIndex = -1;
	
	/**
	 * Shown from initViews; its cancel listener receives this activity.
	 */
	WaitingDialog						loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_attendance_map);
		
		// initViews looks up resetButton and nearbyToggleButton, so it must run before
		// bindListeners, which dereferences them.
		this.initViews();
		this.bindListeners();
		this.initData();
	}
	
	protected void initViews() {
		((TextView)this.findViewById(R.id.tvTitle)).setText(R.string.attendance);
		
		this.resetButton = (Button) this.findViewById(R.id.btnReset);
		this.nearbyToggleButton = (Button) this.findViewById(R.id.btnShowHideNearby);
		
		this.loadingDialog = new WaitingDialog(this, R.string.loading_map);
		this.loadingDialog.setOnCancelListener(new AttendanceMapCancelListener(this));
		this.loadingDialog.show();
	}
	
	protected void bindListeners() {
		this.resetButton.setOnClickListener(this);
		this.nearbyToggleButton.setOnClickListener(this);
	}

	private void initData() {
		// "locations" holds latitude and longitude pairs flat, so point i uses entries 2i and
		// 2i+1; for example, three times need six coordinates.
		double[] coordinates = this.getIntent().getExtras().getDoubleArray("locations");
		long[] timestamps = this.getIntent().getExtras().getLongArray("times");
		String[] photoFiles = this.getIntent().getExtras().getStringArray("photos");
		// Rejects missing arrays, an empty time list, or a coordinate count that is not exactly
		// twice the time count, and closes the screen before anything touches the data.
		if(null == coordinates
				|| null == timestamps
				|| timestamps.length < 1
				|| coordinates.length != 2 * timestamps.length) {
			Log.e(this.logTag, "initData() parameters invalid");
			LoggerManager.getInstance().getErrorLogger().log(this.logTag + " initData() parameters invalid");
			this.finish();
			return;
		}
		
		this.attendanceRecords = new ArrayList<AttendanceMapPoint>();
		// The list's current size serves as the index into the coordinate and photo arrays, so
		// each point takes the next pair and the next photo path.
		for(long timestamp : timestamps) {
			AttendanceMapPoint point = new AttendanceMapPoint(this, 
					coordinates[this.attendanceRecords.size() * 2],
					coordinates[this.attendanceRecords.size() * 2 + 1], 
					timestamp, photoFiles[this.attendanceRecords.size()]);
			this.attendanceRecords.add(point);
			
			// Stops at eight points even when more times arrive, matching the eight buttons and
			// the eight marker icons.
			if(this.attendanceRecords.size() >= 8) {
				break;
			}
		}
		
		FragmentManager fragmentManager = this.getSupportFragmentManager();
        SupportMapFragment fragment = ((SupportMapFragment)fragmentManager.findFragmentById(R.id.frMap));
        // Everything below, including the nearby customer search, is skipped when the fragment
        // returns no map.
        this.map = fragment.getMap();
        if(this.map != null) {
        	this.nearbyToggleButton.setText(R.string.hide_nearby_entries);
        	int id = 0;
        	this.nearbyCustomers = new ArrayList<AttendanceMapMarker>();
        	for(AttendanceMapPoint point : this.attendanceRecords) {
        		// Reveals and wires the button for each point; buttons beyond the point count keep
        		// their layout state.
        		this.findViewById(AttendanceMapActivity.pointButtonIds[id]).setVisibility(View.VISIBLE);
        		this.findViewById(AttendanceMapActivity.pointButtonIds[id]).setOnClickListener(this);
        		
        		((Button)this.findViewById(AttendanceMapActivity.pointButtonIds[id])).setText(point.timeText);
        		// The photo icon is shown only for points with a non-empty photo path, which
        		// openImageViewer later passes on.
        		if(null != point.label && !point.label.isEmpty()) {
        			this.findViewById(AttendanceMapActivity.imageViewIds[id]).setVisibility(View.VISIBLE);
        			this.findViewById(AttendanceMapActivity.imageViewIds[id]).setOnClickListener(this);
        		}
        		++id;
        	}
        	// Row 1 is always shown and rows 2 to 4 follow the point count: 1 or 2 points show
        	// only row 1, and 5 or 6 points show rows 1 to 3.
        	this.findViewById(R.id.llBottomButtonsRow1).setVisibility(View.VISIBLE);
        	if(this.attendanceRecords.size() >= 3 && this.attendanceRecords.size() <= 4) {
        		this.findViewById(R.id.llBottomButtonsRow2).setVisibility(View.VISIBLE);
        	}
        	else if(this.attendanceRecords.size() >= 5 && this.attendanceRecords.size() <= 6) {
        		this.findViewById(R.id.llBottomButtonsRow2).setVisibility(View.VISIBLE);
        		this.findViewById(R.id.llBottomButtonsRow3).setVisibility(View.VISIBLE);
        	}
        	else if(this.attendanceRecords.size() >= 7 && this.attendanceRecords.size() <= 8) {
        		this.findViewById(R.id.llBottomButtonsRow2).setVisibility(View.VISIBLE);
        		this.findViewById(R.id.llBottomButtonsRow3).setVisibility(View.VISIBLE);
        		this.findViewById(R.id.llBottomButtonsRow4).setVisibility(View.VISIBLE);
        	}
        	// This test uses the raw time count, not the capped point count, so row 5 appears only
        	// when nine or more times were passed.
        	if(timestamps.length >= 9) {
        		this.findViewById(R.id.llBottomButtonsRow2).setVisibility(View.VISIBLE);
        		this.findViewById(R.id.llBottomButtonsRow3).setVisibility(View.VISIBLE);
        		this.findViewById(R.id.llBottomButtonsRow4).setVisibility(View.VISIBLE);
        		this.findViewById(R.id.llBottomButtonsRow5).setVisibility(View.VISIBLE);
        	}
        	
        	try {
        		Dao dao = this.getDatabaseHelper().getDao(CustomerTable.class);
        		// Only customers whose disabled column is false are considered.
        		List<CustomerTable> customers = dao.queryForEq("disabled", false);
        		if(null != customers && customers.size() > 0) {
        			for(CustomerTable customer : customers) {
        				// A zero latitude or longitude is treated as a missing position and
        				// skipped.
        				if(0 == customer.getLatitude() || 0 == customer.getLongitude()) {
        					continue;
        				}
        				
        				// a customer is nearby when it lies within 2 km of any attendance point
        				float[] results = new float[1];
        				// Location.distanceBetween writes the distance in metres into results[0];
        				// the break after the first hit adds each customer at most once, however
        				// many points are close.
        				for(AttendanceMapPoint point : this.attendanceRecords) {
	        				Location.distanceBetween(customer.getLatitude(), 
	        						customer.getLongitude(),
	        						point.location.latitude, 
	        						point.location.longitude, 
	        						results);
	        				if(results[0] < 2000.0F) {
	        					this.nearbyCustomers.add(new AttendanceMapMarker(this, customer));
	        					break;
	        				}
        				}
        			}
        		}
        	}
        	catch (Exception err) {
				Log.e(this.logTag, "load nearby entries fail, err=" + err.toString());
				LoggerManager.getInstance().getErrorLogger().log(err);
			}
        	
			this.map.getUiSettings().setZoomControlsEnabled(true);
			
			// Markers and camera are set up only after the map reports it has loaded, through the
			// handler message.
			this.map.setOnMapLoadedListener(this);
			this.map.setOnMarkerClickListener(this);
		}
	}
	
	/**
	 * Clears the highlight on any focused button, then redraws the overview; selectedIndex becomes
	 * -1 before showNearby so that showRecordMarkers makes every record marker visible again.
	 */
	final void resetView() {
		if(this.selectedIndex >= 0) {
			AttendanceMapActivity.this.findViewById(AttendanceMapActivity.pointButtonIds[this.selectedIndex]).setBackgroundResource(R.drawable.bg_bottom_button_negative);
		}
		this.selectedIndex = -1;
		if(this.map != null) {
			this.showNearby();
	    	LatLngBounds.Builder builder = new LatLngBounds.Builder();
	    	for(AttendanceMapPoint point : this.attendanceRecords) {
		    	builder.include(point.location);
	    	}
	    	// 0.001 degrees of latitude is about 111 m. A single point, or points that close
	    	// together, get a zoom of 18 on the first point; otherwise the camera fits the bounds
	    	// with 20 pixels of padding.
	    	LatLngBounds bounds = builder.build();
	    	// bounds too narrow in both directions: zoom on the first point instead
	    	if(bounds.northeast.latitude - bounds.southwest.latitude < 0.001 
	    			&& bounds.northeast.longitude - bounds.southwest.longitude < 0.001) {
		    	this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.attendanceRecords.get(0).location, 18.0F));
	    	}
	    	else {
		    	this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
	    	}
		}
	}
	
	/**
	 * Sets the toggle to its hide label and shows the customer markers along with the record
	 * markers.
	 */
	private void showNearby() {
		this.nearbyToggleButton.setText(R.string.hide_nearby_entries);
		this.nearbyVisible = true;
		
		if(this.map != null) {
			this.showNearbyMarkers();
			this.showRecordMarkers();
		}
	}
	
	/**
	 * Hides only customer markers; showRecordMarkers changes nothing while a point is selected, so
	 * the current focus stays.
	 */
	private void hideNearby() {
		this.nearbyToggleButton.setText(R.string.show_nearby_entries);
		this.nearbyVisible = false;
		
		if(this.map != null) {
			this.hideNearbyMarkers();
			this.showRecordMarkers();
		}
	}
	
	/**
	 * The first call creates one marker per point, using icon i for point i; later calls only
	 * unhide them, and only when no point is focused.
	 */
	private void showRecordMarkers() {
        if(this.map != null) {
        	if(null == this.recordMarkers) {
        		this.recordMarkers = new ArrayList<Marker>();
        		int[] iconIds = {R.drawable.ic_poi_attendance_1, R.drawable.ic_poi_attendance_2, R.drawable.ic_poi_attendance_3, R.drawable.ic_poi_attendance_4, 
        				R.drawable.ic_poi_attendance_5, R.drawable.ic_poi_attendance_6, R.drawable.ic_poi_attendance_7, R.drawable.ic_poi_attendance_8};
        		// iconIds has eight entries, so this relies on the eight-point cap in initData.
        		for(int idx = 0; idx < this.attendanceRecords.size(); ++idx) {
            		this.recordMarkers.add(this.map.addMarker(new MarkerOptions().position(this.attendanceRecords.get(idx).location).icon(BitmapDescriptorFactory.fromResource(iconIds[idx]))));
        		}
        	}
        	else if(this.selectedIndex < 0) {
        		for(Marker marker : this.recordMarkers) {
    				marker.setVisible(true);
    			}
        	}
        }
	}
	
	private void showNearbyMarkers() {
        // Does nothing when there are no nearby customers. On first use it creates a marker for
        // each customer with the customer name as snippet, which onMarkerClick later shows in a
        // dialog.
        if(this.map != null && null != this.nearbyCustomers && this.nearbyCustomers.size() > 0) {
			if(null == this.nearbyMarkers) {
				this.nearbyMarkers = new ArrayList<Marker>();
				MarkerOptions option = null;
				for(AttendanceMapMarker marker : this.nearbyCustomers) {
					option = new MarkerOptions().snippet(marker.name).position(marker.position).icon(BitmapDescriptorFactory.fromResource(marker.iconRes));
					this.nearbyMarkers.add(this.map.addMarker(option));
				}
			}
			
			for(Marker marker : this.nearbyMarkers) {
				marker.setVisible(true);
			}
        }
	}
	
	/**
	 * Markers are hidden, not removed, so showing them again reuses the same objects.
	 */
	private void hideNearbyMarkers() {
		if(null != this.nearbyMarkers) {
			for(Marker marker : this.nearbyMarkers) {
				marker.setVisible(false);
			}
		}
	}
	
	/**
	 * Shows only the chosen point's marker, moves the positive background from the previous button
	 * to this one, and frames about 2 km around the point; customer markers are left as they are.
	 * recordMarkers must already exist, which holds once showRecordMarkers has run.
	 */
	private void focusRecord(int index) {
		if(this.map != null) {
    		for(Marker marker : this.recordMarkers) {
				marker.setVisible(false);
			}
    		this.recordMarkers.get(index).setVisible(true);
	    	if(this.selectedIndex >= 0) {
				AttendanceMapActivity.this.findViewById(AttendanceMapActivity.pointButtonIds[this.selectedIndex]).setBackgroundResource(R.drawable.bg_bottom_button_negative);
	    	}
			AttendanceMapActivity.this.findViewById(AttendanceMapActivity.pointButtonIds[index]).setBackgroundResource(R.drawable.bg_bottom_button_positive);
			
			LatLng point = this.attendanceRecords.get(index).location;
			
			// step outwards until 2 km away, once north and once east, to get the half spans of the view
			double latitude, longitude;
			latitude = point.latitude;
			longitude = point.longitude;
			// Each step adds 0.002 degrees until the straight-line distance passes 2000 m; one
			// degree of latitude is about 111 km, so this loop stops near 0.018 degrees after nine
			// steps.
			do {
				latitude += 0.002;
			} while(AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), point) <= 2000.0F);
			double latitudeSpan = latitude - point.latitude;
			latitude = point.latitude;
			longitude = point.longitude;
			// Longitude degrees shrink away from the equator, so this loop takes more steps there;
			// at 60 degrees north each step is about 111 m, giving roughly 0.036 degrees.
			do {
				longitude += 0.002;
			} while(AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), point) <= 2000.0F);
			double longitudeSpan = longitude - point.longitude;
			
			// The bounds span the point plus and minus both half spans, so the view is roughly 4
			// km across each way, before the 20 pixel padding.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(new LatLng(point.latitude + latitudeSpan, point.longitude + longitudeSpan));
			builder.include(new LatLng(point.latitude - latitudeSpan, point.longitude - longitudeSpan));
	    	this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
	    	
	    	// Set last, because the previous button's background was reset using the old value.
	    	this.selectedIndex = index;
		}
	}

	@Override
	public void onClick(View view) {
		// Point buttons and photo icons map to indices 0 to 7, in the order of pointButtonIds and
		// imageViewIds.
		switch (view.getId()) {
		case R.id.btnReset:
			this.resetView();
			break;
		case R.id.btnShowHideNearby:
			if(!this.nearbyVisible) {
				this.showNearby();
			}
			else {
				this.hideNearby();
			}
			break;
		case R.id.btnPoint1:
			this.focusRecord(0);
			break;
		case R.id.imageView1:
			this.openImageViewer(0);
			break;
		case R.id.btnPoint2:
			this.focusRecord(1);
			break;
		case R.id.imageView2:
			this.openImageViewer(1);
			break;
		case R.id.btnPoint3:
			this.focusRecord(2);
			break;
		case R.id.imageView3:
			this.openImageViewer(2);
			break;
		case R.id.btnPoint4:
			this.focusRecord(3);
			break;
		case R.id.imageView4:
			this.openImageViewer(3);
			break;
		case R.id.btnPoint5:
			this.focusRecord(4);
			break;
		case R.id.imageView5:
			this.openImageViewer(4);
			break;
		case R.id.btnPoint6:
			this.focusRecord(5);
			break;
		case R.id.imageView6:
			this.openImageViewer(5);
			break;
		case R.id.btnPoint7:
			this.focusRecord(6);
			break;
		case R.id.imageView7:
			this.openImageViewer(6);
			break;
		case R.id.btnPoint8:
			this.focusRecord(7);
			break;
		case R.id.imageView8:
			this.openImageViewer(7);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the photo viewer with the point's stored photo path under "photo_address".
	 */
	private void openImageViewer(int id) {
		Intent photoDetailIntent = new Intent(this.getContext(), ImageViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("photo_address", this.attendanceRecords.get(id).label);
		photoDetailIntent.putExtras(bundle);
		this.startActivity(photoDetailIntent);
	}
	
	private Handler handler = new MapDialogHandler(this);

	@Override
	public void onMapLoaded() {
		// Only signals the handler; message 4097 goes to the MapDialogHandler that was given this
		// activity.
		this.handler.sendEmptyMessage(4097);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean result = true;
        if(marker == null) {
        	result = false;
        }
        else {
        	if(marker.getSnippet() != null && marker.getSnippet().length() > 1) {
                new DialogBuilder(this).setMessage(marker.getSnippet()).show().setCanceledOnTouchOutside(true);
        	}
        }
        
        return result;
	}
}
