/*
 * Records a check-in: it locates the device, shows the position on an AMap map and, when the
 * configuration asks for photos, manages photos attached to a generated check-in id. onCreate
 * picks the layout and restores the id, comment and last location from saved state. onResume
 * creates or reuses that id and loads its photos from the local database. startPositioning runs a
 * LocationHelper with a CheckInLocationListener built on this activity, and showLocation checks
 * the fix and draws it; onBackPressed deletes the photos collected here.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.PhotoFieldView;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CheckInActivity extends BaseActivity {
	private Button						checkInButton;
	private AMap						map;
	private LocationHelper 				locator;
	WaitingDialog						positioningDialog;
	WaitingDialog						waitingDialog;
	AMapLocation						currentLocation;
	Bundle								savedState;
	/**
	 * Owner id for the check-in's photos; it is kept across recreation so photos taken before a
	 * restart are found again.
	 */
	long								fakeCheckInId;
	
	View								commentView;
	String								submitComment;
	PhotoFieldView						photoField;
	/**
	 * Null until the first onResume; once non-null it marks the loading as done.
	 */
	List<PhotoTable>					photos;
	
	/**
	 * Compared with the location's reported accuracy in metres; a larger value triggers the
	 * deviation dialog.
	 */
	float maxAccuracy = 10000;
	float warnRadius = 350;

	static int positionTimeout = 30000;
	
	/**
	 * Cancels and drops the active locator, and does nothing when none is running.
	 */
	final void stopLocating() {
		if (this.locator != null) {
			this.locator.cancelLocation();
			this.locator = null;
		}
	}

	final void startPositioning() {
		// Any earlier request is cancelled first, so at most one locator runs.
		this.stopLocating();
		
		// With no network and either no GPS hardware or GPS switched off, no request is made;
		// showLocation then works from whatever currentLocation already holds and shows the
		// failure dialog when it is null.
		if(!this.isNetworkAvailable() && (!MainApplication.hasGpsFeature() || !this.isGpsEnabled())) {
			Log.e(this.logTag, "doPositioning() network and gps are both disabled!");
			LoggerManager.getInstance().getErrorLogger().log(this.logTag + " doPositioning() network and gps are both disabled!");
			this.showLocation();
			return;
		}
		
		this.positioningDialog = new WaitingDialog(this, "正在定位，请稍候");
		this.positioningDialog.setCancelable(true);
		this.positioningDialog.setOnCancelListener(new CheckInCancelListener(this));
		this.positioningDialog.show();
		
		// The map and the old fix are cleared before the new request, so a failed attempt leaves
		// no earlier fix for showLocation.
		this.map.clear();
		this.currentLocation = null;
		this.locator = new LocationHelper();
		// The listener receives this activity, and 45000 ms is passed to the helper.
		this.locator.startLocation(new CheckInLocationListener(this), 45000L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// photoField exists only with the photo layout, and every later use checks it for null.
		if(CustomizedConfigurationAccessManager.getInstance().isCheckInNeedPhoto()) {
			this.setContentView(R.layout.activity_checkin_with_photo);
			this.photoField = (PhotoFieldView)this.findViewById(R.id.plvPhotos);
		}
		else {
			this.setContentView(R.layout.activity_image_view);
		}
		
		// Restores the values written by onSaveInstanceState; a position that fails to parse is
		// ignored and currentLocation stays as it was.
		if(null != savedInstanceState) {
			this.savedState = savedInstanceState;
			this.fakeCheckInId = savedInstanceState.getLong("mFakeCheckInId");
			this.submitComment = savedInstanceState.getString("mSubmitComment");

			try {
				String position = savedInstanceState.getString("mCurrentPosition");
				if(null != position && !position.isEmpty()) {
					 this.currentLocation = LocationHelper.parseLocation(position);
				}
			}
			catch (Exception ignore) {}
		}
		
		// initViews looks up checkInButton, which bindListeners needs.
		this.initViews();
		this.bindListeners();
	}

	protected void initViews() {
		((TextView) this.findViewById(R.id.tvTitle)).setText(R.string.checkin);
		this.checkInButton = (Button) findViewById(R.id.btnCheckin);

		ImageView ivRefresh = (ImageView)this.findViewById(R.id.ivRefresh);
		ivRefresh.setVisibility(View.VISIBLE);
		ivRefresh.setOnClickListener(new CheckInLocationClickListener(this));
		
		FragmentManager fragmentManager = this.getSupportFragmentManager();
        SupportMapFragment fragment = ((SupportMapFragment)fragmentManager.findFragmentById(R.id.frMap));
        // The map is fetched once, and zoom controls are enabled only when the fragment supplies a
        // map.
        if(null == this.map) {
	        this.map = fragment.getMap();
	        if(this.map != null) {
	        	this.map.getUiSettings().setZoomControlsEnabled(true);
	        }
        }
	}
	
	protected void bindListeners() {
		// Photo listeners are attached only when the photo layout is in use.
		if(null != this.photoField) {
			this.photoField.setOnAfterTakePhotoListener(new PhotoTableCallback(this));
			this.photoField.setOnPhotoRemovedListener(new CheckInPhotoRemovalListener(this));
		}
		
		this.checkInButton.setOnClickListener(new CheckInClickListener(this));
	}
	
	public void showLocation() {
		// A missing fix, or one with latitude or longitude exactly 0, counts as a failure; the
		// dialog offers retry or cancel and is not cancelable otherwise.
		if(null == this.currentLocation || 0 == this.currentLocation.getLatitude() || 0 == this.currentLocation.getLongitude()) {
			new DialogBuilder(this).setTitle("定位失败")
				.setMessage("是否重试一次刷卡？\n\n若重试多次仍失败，请尝试以下方式解决：\n1.切换4G或WIFI网络，并重试刷卡\n2.完全退出软件(从后台划掉软件)，并重试刷卡\n3.若仍失败，请重启一次手机后重试刷卡\"")
				.setPositiveButton("是", new CheckInResetListener(this))
				.setNegativeButton("否", new CheckInCancelListener2(this))
				.setCancelable(false).show();
			return;
		}

		// With maxAccuracy at 10000, a fix reporting 12000 m of accuracy lands here and asks
		// whether to locate again or leave.
		if(this.currentLocation.getAccuracy() > this.maxAccuracy) {
			new DialogBuilder(this).setTitle("定位偏差")
				.setMessage("请确保在室外进行刷卡，避免定位偏差。\n现在重新定位？")
				.setPositiveButton("确定", new CheckInDefaultsListener(this))
				.setNegativeButton("否", new CheckInFinishListener(this))
				.setCancelable(false).show();
			return;
		}
		
		// Only a valid fix is drawn: the old marker is removed, the new one is placed and the
		// camera zooms to level 17. The photo field then gets the address and refreshes through
		// onPhotoTaken with 12001.
		this.map.clear();
		
		LatLng latlng = new LatLng(this.currentLocation.getLatitude(), this.currentLocation.getLongitude());
		this.map.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.gps1_s)));
		this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
		if(null != this.photoField) {
			this.photoField.setPhotoPosition(this.currentLocation.getAddress());
			this.photoField.onPhotoTaken(12001);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LoggerManager.getInstance().getActionLogger().log(this.logTag + "onActivityResult() requestCode:" + requestCode + "resultCode:" + resultCode);
		
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every request code to the photo field so it can pick up a photo result.
		if(null != this.photoField) {
			this.photoField.onPhotoTaken(requestCode);
		}
	}
	
	@Override
	public void onBackPressed() {
		// leaving without checking in discards the photos taken for it
		if(null != this.photos && !this.photos.isEmpty()) {
			for(PhotoTable photo : this.photos) {
				try {
				    DeleteBuilder deletion = AccountManager.getInstance().getDbHelper().getDao(PhotoBelongTable.class).deleteBuilder();
				    
				    deletion.where().eq("photo", photo);
				    deletion.delete();
				    AccountManager.getInstance().getDbHelper().getDao(PhotoTable.class).delete(photo);
				}
				catch(SQLException ignore) {
					ignore.printStackTrace();
				}
			}
		}
		
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The loading below runs only on the first resume; later resumes just refresh the photo
		// field.
		if(null != this.photos) {
			if(null != this.photoField) {
				this.photoField.onPhotoTaken(12001);
			}
			return;
		}
		this.photos = new ArrayList<PhotoTable>();
		
		long userId = this.getCurrentUser().getId();
		// A restored id is kept, and a new one comes from DistributedIDGenerator with the user's
		// id.
		if(this.fakeCheckInId <= 0) {
			this.fakeCheckInId = DistributedIDGenerator.getId(userId);
		}
		
		this.positioningDialog = new WaitingDialog(this, "正在加载，请稍候");
		this.positioningDialog.setCancelable(false);
		this.positioningDialog.show();
		
		try {
			// Subquery of the photo ids linked to this check-in as ATTENDANCE_CHECKIN owners; the
			// outer query keeps those photos that are not disabled.
			QueryBuilder queryBuilder = this.getDatabaseHelper().getDao(PhotoBelongTable.class).queryBuilder().selectColumns("photo");
			Where where = queryBuilder.where();
			where.eq("disabled", false).and().eq("ownerId", this.fakeCheckInId).and()
					.eq("ownerType", PhotoOwnerTypeEnum.ATTENDANCE_CHECKIN);
			
			QueryBuilder query = this.getDatabaseHelper().getDao(PhotoTable.class).queryBuilder();
			Where w = query.where();
			w.eq("disabled", false).and().in("id", queryBuilder);
			
			List<PhotoTable> results = query.query();
			if(null != results && !results.isEmpty()) {
				this.photos.addAll(results);
			}
		} 
		catch (Exception ex) {
			LoggerManager.getInstance().getErrorLogger().log(ex);
			LoggerManager.getInstance().getErrorLogger().log(this.logTag + " init photo for checkin fail, err=" + ex.toString());
		}
		
		// onResume already runs on the UI thread, so runOnUiThread executes the task at once,
		// after the photos are loaded.
		this.runOnUiThread(new CheckInSubmitUiTask(this));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match those read in onCreate; the comment is read from the comment view's
		// text field when that view exists and keeps its previous value if reading fails.
		outState.putLong("mFakeCheckInId", this.fakeCheckInId);
		
		if(null != this.commentView) {
			try {
				this.submitComment = ((EditText)this.commentView.findViewById(R.id.etText)).getText().toString();
			}
			catch(Exception ignore) {}
			
			outState.putString("mSubmitComment", this.submitComment);
		}
		
		if(null != this.currentLocation) {
			try {
				outState.putString("mCurrentPosition", LocationHelper.toJson(this.currentLocation).toString());
			}
			catch(Exception ignore) {}
		}
		
		if(null != this.photoField) {
			this.photoField.saveInstanceState(outState);
		}
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses dialogs still showing and cancels any location request before the activity
		// goes away.
		if(null != this.positioningDialog && this.positioningDialog.isShowing()) {
			this.positioningDialog.dismiss();
			this.positioningDialog = null;
		}
		if(null != this.waitingDialog && this.waitingDialog.isShowing()) {
			this.waitingDialog.dismiss();
			this.waitingDialog = null;
		}
		this.stopLocating();
		
		super.onDestroy();
	}
}
