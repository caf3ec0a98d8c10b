/*
 * Locates the device, then searches for points of interest near that fix and shows them, with the
 * current position, as markers on a map the user picks from. onCreate starts positioning through
 * LocationHelper with a LocationCallback, and updateLocation records a fix. searchNearbyPoi runs a
 * PoiSearchTask on a background thread, and showPoiResults turns a POI list into map candidates.
 * When positioning cannot start, showPositionFailedDialog searches from a stored fix or offers
 * manual entry or a retry. onDestroy dismisses the dialog, cancels location and interrupts the
 * search thread.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.CustomerListMapView;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;

public class CustomerListForAddingActivity extends BaseActivity {

	private CustomerListMapView mapView;
	
	/**
	 * Zero in either coordinate means no fix yet; updateLocation, showPoiResults and
	 * showPositionFailedDialog all test for it.
	 */
	double latitude;
	double longitude;
	Thread searchThread;
	LocationHelper positionTimer;
	WaitingDialog progressDialog;
	
	ArrayList<MapMarkerItem> candidateMarkers;
	ArrayList<PoiItem> poiItems;
	
	/**
	 * Keeps only the first fix with both coordinates non-zero. Starting from 0,0, a call with
	 * 31.2,121.5 is stored and a later 31.3,121.6 is ignored. Synchronized because it checks and
	 * then sets the pair.
	 */
	final synchronized void updateLocation(double aLatitude, double aLongitude) {
		if ((0.0 == latitude || 0.0 == longitude)
				&& 0.0 != aLatitude && 0.0 != aLongitude) {
			latitude = aLatitude;
			longitude = aLongitude;
		}
	}

	/**
	 * With neither network nor GPS available, nothing is started and the failure path runs at
	 * once. Otherwise a waiting dialog that is still showing is replaced by a new one, whose
	 * cancel is handled by CancelFinishListener.
	 */
	final void startPositioning() {
		if (!isNetworkAvailable() && !isGpsEnabled()) {
			Log.e(logTag, "doPositioning() network and gps are both disabled!");
			LoggerManager.getInstance().getErrorLogger().log(
					logTag + " doPositioning() network and gps are both disabled!");
			
			showPositionFailedDialog();
		} else {
			positionTimer = new LocationHelper();
			positionTimer.startLocation(new LocationCallback(this), 180000L);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			progressDialog = new WaitingDialog(this,
					"正在定位，请稍候");
			progressDialog.setOnCancelListener(new CancelFinishListener(this));
			progressDialog.show();
		}
	}
	
	protected void initViews() {
		TextView title = (TextView)findViewById(R.id.tvTitle);
		title.setText(R.string.customer_add);
		
		mapView = (CustomerListMapView)findViewById(R.id.lmvCustomers);
		mapView.setPurposeDescription(getString(R.string.select_nearest_poi));
		mapView.setOnCandidateSelectedListener(new PoiSelectionListener(this));
	}
	
	protected void searchNearbyPoi(double latitude, double longitude) {
		progressDialog = new WaitingDialog(this,
				getString(R.string.searching_nearby_poi));
		progressDialog.setOnCancelListener(new CancelSearchListener(this));
		progressDialog.show();
		
		// The thread is kept in searchThread so onDestroy can interrupt it.
		searchThread = new Thread(new PoiSearchTask(this, latitude, longitude));
		searchThread.start();
	}
	
	/**
	 * The current-position marker goes first when a fix exists, so the POI at poiItems index k
	 * sits at candidateMarkers index k+1. Without a fix the indexes match. A null or empty list
	 * still replaces the map candidates.
	 */
	public void showPoiResults(ArrayList<PoiItem> pois) {
		ArrayList<MapMarkerItem> markers = new ArrayList<MapMarkerItem>();
		
		if (0.0 != latitude && 0.0 != longitude) {
			MapMarkerItem currentPosition = new MapMarkerItem(
					"当前位置", latitude, longitude,
					R.drawable.ic_poi_current_position, "当前点", 0L);
			markers.add(currentPosition);
		}
		
		if (pois != null && !pois.isEmpty()) {
			MapMarkerItem marker;
			for (PoiItem poi: pois) {
				marker = new MapMarkerItem(poi.toString(),
						poi.getLatLonPoint().getLatitude(),
						poi.getLatLonPoint().getLongitude(),
						R.drawable.ic_poi_company,
						"未合作",
						0L);
				markers.add(marker);
			}
		}
		
		mapView.setCandidates(markers);
		candidateMarkers = markers;
		poiItems = pois;
	}
	
	/**
	 * With a stored fix this goes straight to the nearby search instead of the dialog. The dialog
	 * cannot be cancelled, so the user must pick manual entry or another positioning attempt.
	 */
	public void showPositionFailedDialog() {
		if (0.0 != latitude && 0.0 != longitude) {
			searchNearbyPoi(latitude, longitude);
		} else {
			new DialogBuilder(this)
					.setTitle("警告")
					.setMessage("定位失败，请手工填写客户的详细地址或重新定位")
					.setNegativeButton("手工填写", new StartEditListener(this))
					.setPositiveButton("重新定位", new ReloadOnClickListener(this))
					.setCancelable(false)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request and result pair closes the activity; any other result leaves the map
		// open.
		if (1001 == requestCode 
				&& 2 == resultCode) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// A true return means the map view used the press to show its list, so the activity stays
		// open.
		if (!mapView.showListIfHidden()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer_list_for_adding);

		initViews();

		startPositioning();
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (positionTimer != null) {
			positionTimer.cancelLocation();
			positionTimer = null;
		}
		if (searchThread != null) {
			try {
				// interrupt only sets the thread's interrupt flag; the task stops only if it
				// checks that flag or is blocked in an interruptible call.
				searchThread.interrupt();
				searchThread = null;
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}
}
