/*
 * Shows one visit plan on an AMap map as two overlays, planned customers and recorded visitations,
 * each made of markers and a polyline with its own show and hide buttons. onCreate takes
 * visitPlanId from the saved state or the launching intent, then initViews wires the four buttons
 * and the map listeners. Each onResume calls loadData, which runs PlanLoadTask on a background
 * thread behind a waiting dialog while visitPlan is still null. onPause dismisses that dialog and
 * interrupts the thread.
 */
package com.zalronix.remotemanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.List;

public class VisitPlanMapViewActivity  extends BaseActivity {
	long visitPlanId;
	VisitPlanTable visitPlan;
	List<PlanCustomerItem> planMarkers;
	List<PlanVisitationItem> executionMarkers;
	int planMarkerCount, executionMarkerCount;
	Polyline planLine, executionLine;
	AMap map;
	Marker selectedMarker;

	TextView titleView;
	private Button showPlanButton;
	private Button hidePlanButton;
	private Button showExecutionButton;
	private Button hideExecutionButton;
	
	WaitingDialog loadingDialog;
	private Thread loadThread;
	
	/**
	 * Copies srcBitmap into a new ARGB_8888 bitmap of the same size and draws number over it in
	 * textColor. Text size is half the height and the baseline sits at the vertical middle. For a
	 * 40x60 icon, textSize is 30 and the number 7 starts at x=(40+8-30)/2=9. The number 12 is
	 * shifted left by a further 30/2-4=11, to x=-2. Any number above 9 gets that one two-digit
	 * shift, and zero or negative numbers are placed as a single digit.
	 */
	public static Bitmap drawNumberBadge(Bitmap srcBitmap, int number, int textColor) {
		int cx = srcBitmap.getWidth();
		int cy = srcBitmap.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		
		canvas.drawBitmap(srcBitmap, 0, 0, paint);
		
		int textSize = cy / 2;
		int left = (cx + 8 - textSize) / 2;
		int digits = (number > 9) ? 2 : 1;
		if (digits > 1) {
			left = left- (textSize / 2 - 4);
		}
		int top = cy / 2;
		
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		canvas.drawText(String.valueOf(number), left, top, paint);
	
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		return bitmap;
	}

	/**
	 * A load starts only while visitPlan is null, so a resume after the plan is in place shows no
	 * dialog and starts no thread. The user can't cancel the dialog; onPause is what dismisses it.
	 */
	private void loadData() {
		if (visitPlan == null) {
	        loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
	        loadingDialog.setCancelable(false);
	        loadingDialog.show();
			loadThread = new Thread(new PlanLoadTask(this));
			loadThread.start();
		}
	}
		
	/**
	 * planMarkers must already be assigned, since isEmpty is called on it without a null check.
	 * Markers that are still null are skipped. With no plan markers both buttons are hidden.
	 * Otherwise exactly one of show and hide is visible: the one that reverses the current state.
	 */
	final void setPlanVisible(boolean visibility) {
		if (!planMarkers.isEmpty()) {
			for (PlanCustomerItem item : planMarkers) {
				if (item.marker != null) {
					item.marker.setVisible(visibility);
				}
			}
			if (planLine != null) {
				planLine.setVisible(visibility);
			}
		    showPlanButton.setVisibility(visibility ? View.GONE : View.VISIBLE);
		    hidePlanButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
		} else {
		    showPlanButton.setVisibility(View.GONE);
		    hidePlanButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Mirrors setPlanVisible for executionMarkers and executionLine. The list must be assigned
	 * first, and both buttons are hidden when it is empty.
	 */
	final void setExecutionVisible (boolean visibility) {
		if (!executionMarkers.isEmpty()) {
			for (PlanVisitationItem item : executionMarkers) {
				if (item.marker != null) {
					item.marker.setVisible(visibility);
				}
			}
			if (executionLine != null) {
				executionLine.setVisible(visibility);
			}

		    showExecutionButton.setVisibility(visibility ? View.GONE : View.VISIBLE);
		    hideExecutionButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
		} else {
		    showExecutionButton.setVisibility(View.GONE);
		    hideExecutionButton.setVisibility(View.GONE);
		}
	}
	
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.tvTitle);
	    showPlanButton =(Button)findViewById(R.id.btnShowPlan);
	    hidePlanButton =(Button)findViewById(R.id.btnHidePlan);
	    showExecutionButton =(Button)findViewById(R.id.btnShowExecution);
	    hideExecutionButton =(Button)findViewById(R.id.btnHideExecution);
	    
	    showPlanButton.setOnClickListener(new MapViewRefreshClickListener(this));
	    hidePlanButton.setOnClickListener(new ToggleOverlayOffClickListener(this));
	    showExecutionButton.setOnClickListener(new ShowOverlayClickListener(this));
	    hideExecutionButton.setOnClickListener(new HideOverlayClickListener(this));
		
		// The map is looked up only while map is null. If getMap returns null, nothing is
		// configured and map stays null, so a later initViews call tries again.
		if (null == map) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.frMap);
			map = mapFragment.getMap();

			if (null != map) {
				map.getUiSettings().setZoomControlsEnabled(true);
				map.setInfoWindowAdapter(new PlanInfoWindowAdapter(this));
				map.setOnMarkerClickListener(new PlanMarkerClickListener(this));
				map.setOnMapClickListener(new MapClickClearListener(this));
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_visit_plan_map_view);
		
	    // Saved state takes priority over the intent, so a recreated activity keeps the same plan;
	    // with neither, visitPlanId stays 0.
	    if (savedInstanceState != null) {
	    	visitPlanId = savedInstanceState.getLong("visitPlanId", 0);
	    } else {
	    	if ((null != getIntent()) && (null != getIntent().getExtras())) {
	    		visitPlanId = getIntent().getExtras().getLong("visitPlanId", 0);
	    	} 
	    }
	    
	    initViews();
	}
	
	@Override
	public void onPause() {
		if ((null != loadingDialog) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// interrupt only sets the thread's interrupt flag, so stopping is up to PlanLoadTask. Any
		// exception from it is swallowed, so the pause still completes.
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			}
			catch (Exception ex) {
			}
			loadThread = null;
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		loadData();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same key that onCreate reads back.
		outState.putLong("visitPlanId", visitPlanId);
		
	    super.onSaveInstanceState(outState);
	}
}
