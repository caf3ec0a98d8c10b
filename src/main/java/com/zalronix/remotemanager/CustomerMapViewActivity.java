/*
 * Shows a customer's location on a map and, when not view-only, lets the user pick or locate a new
 * position. onCreate reads the title, coordinates and viewOnly flag, and initViews sets up the map
 * once. Each onResume calls updateMarker, which either draws the known position or, in edit mode,
 * starts locating through LocationHelper. Back in edit mode asks whether to save a selected point
 * before leaving.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

public class CustomerMapViewActivity extends BaseActivity {
    /**
     * A position counts as known only when both coordinates are above zero.
     */
    private double latitude;
    private double longitude;
    private String title;
    /**
     * Defaults to true when not passed, so the screen is read-only unless the caller asks
     * otherwise.
     */
    private boolean viewOnly;
    LinearLayout bottomButtons;
    /**
     * A value of 0.0 in either coordinate means no point selected, and back then leaves without a
     * prompt.
     */
    double selectedLatitude;
    double selectedLongitude;
    WaitingDialog locatingDialog;
    /**
     * Interrupted and cleared in onPause.
     */
    Thread locatingThread;
    AMap map;

    /**
     * Draws the known position; without one it starts locating, but only in edit mode.
     */
    private void updateMarker() {
        if (latitude > 0 && longitude > 0) {
            if (null == map) {
                // Without a map nothing is drawn and no locating is started.
                return;
            }
            // Clearing first keeps a single marker on the map, which is then centred at zoom level
            // 16.
            map.clear();
            LatLng currentLoc = new LatLng(latitude, longitude);
            map.addMarker(new MarkerOptions().position(currentLoc)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_poi_current_position))
                    .visible(true));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLoc, 16));
        } else {
            if (!viewOnly) {
                startLocating();
            }
        }
    }

    /**
     * Shows a cancellable waiting dialog and starts one location request whose callback receives
     * the helper.
     */
    final void startLocating() {
        locatingDialog = new WaitingDialog(getContext(), "\u6b63\u5728\u5b9a\u4f4d\uff0c\u8bf7\u7a0d\u7b49");
        locatingDialog.setCancelable(true);
        locatingDialog.show();
        locatingDialog.setOnCancelListener(new MapCancelListener(this));

        // try to obtain current location.
        final LocationHelper locationHelper = new LocationHelper();
        // The second argument is ten minutes expressed in milliseconds.
        locationHelper.startLocation(new MapLocationCallback(this, locationHelper), 10 * 60 * 1000L);
    }

    protected void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(title);
        bottomButtons = (LinearLayout) findViewById(R.id.llBottomButtons);
        // The bottom buttons start hidden.
        bottomButtons.setVisibility(View.GONE);

        Button currentLocationButton = (Button) findViewById(R.id.btnUseCurrLocation);
        currentLocationButton.setOnClickListener(new SaveLocationClickListener(this));
        ImageView refreshButton = (ImageView) findViewById(R.id.ivRefresh);
        // The refresh button appears only in edit mode with a known position.
        if (!viewOnly && 0 < longitude && 0 < latitude) {
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(new LocateButtonListener(this));
        }

        // The map is taken from the fragment once; if it is null, updateMarker does nothing.
        if (null == map) {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.frMap))
                    .getMap();
            if (null != map) {
                map.getUiSettings().setZoomControlsEnabled(true);
                if (!viewOnly) {
                    // Long-pressing the map is handled only in edit mode.
                    map.setOnMapLongClickListener(new MapLongClickListener(this));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, once a point is selected, back asks whether to save it, or to discard it
        // and close.
        if (!viewOnly && 0.0 != selectedLatitude && 0.0 != selectedLongitude) {
            new DialogBuilder(getContext())
                    .setMessage("\u4ee5\u5f53\u524d\u4f4d\u7f6e\u4f5c\u4e3a\u5ba2\u6237\u7684\u51c6\u786e\u4f4d\u7f6e\uff1f")
                    .setPositiveButton("\u786e\u5b9a", new SaveLocationDialogListener(this))
                    .setNegativeButton("\u653e\u5f03", new DismissFinishListener(this)).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer_map_view);

        // Saved state is preferred; otherwise the intent extras are used, and missing coordinates
        // read as 0.0.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            latitude = savedInstanceState.getDouble("latitude", 0.0);
            longitude = savedInstanceState.getDouble("longitude", 0.0);
            viewOnly = savedInstanceState.getBoolean("viewOnly", true);
        } else if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            title = bundle.getString("title");
            latitude = bundle.getDouble("latitude", 0.0);
            longitude = bundle.getDouble("longitude", 0.0);
            viewOnly = bundle.getBoolean("viewOnly", true);
        }
        initViews();
    }

    @Override
    public void onPause() {
        // The waiting dialog is dismissed and released so it does not outlive the paused screen.
        if (null != locatingDialog && locatingDialog.isShowing()) {
            locatingDialog.dismiss();
            locatingDialog = null;
        }

        if (null != locatingThread) {
            try {
                // Interrupt errors are ignored; the reference is cleared either way.
                locatingThread.interrupt();
            } catch (Exception e) {
                // DO NOTHING.
            }
            locatingThread = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so locating starts again after a pause if no position is known
        // yet.
        updateMarker();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        outState.putDouble("latitude", latitude);
        outState.putDouble("longitude", longitude);
        outState.putBoolean("viewOnly", viewOnly);
        super.onSaveInstanceState(outState);
    }
}
