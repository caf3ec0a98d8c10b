/*
 * Shows a list of customer markers on a map, handed over as a JSON array in the intent. The raw
 * JSON string is kept and saved across recreation, and is parsed into MapMarkerItem objects once
 * per instance on the first resume. An empty result closes the screen; otherwise the view is
 * centred on the chosen index.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.CustomerMapListView;
import com.zalronix.remotemanager.view.MapMarkerItem;

import java.util.ArrayList;

import org.json.JSONArray;

public class CustomerListForManagingMapActivity extends BaseActivity {
    private CustomerMapListView mapListView;
    /**
     * Index of the marker to centre on; -1 when none was passed.
     */
    private int centerIndex;
    ArrayList<MapMarkerItem> candidates;
    /**
     * Kept as a string so it can be put back into saved state without converting the parsed list
     * again.
     */
    private String candidatesJson;
    boolean forVisiting;
    boolean forStoreFrontStatistic;

    protected void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        // The visiting flag takes precedence over the store-front statistic flag when choosing the
        // title.
        titleText.setText(forVisiting ? "选择客户进行拜访" :
            (forStoreFrontStatistic ? "选择门店看统计值" : "客户位置"));

        mapListView = (CustomerMapListView) findViewById(R.id.lmvCustomers);
        mapListView.setPurposeDescription(null);
        mapListView.setOnCandidateSelectedListener(new MapMarkerClickListener(this));
        mapListView.setOnListTabClickedListener(new MapBackListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer_list_for_managing_map);

        if (null != savedInstanceState) {
            candidatesJson = savedInstanceState.getString("candidates");
            centerIndex = savedInstanceState.getInt("centerIdx", -1);
            forVisiting = savedInstanceState.getBoolean("forVisiting", false);
            forStoreFrontStatistic = savedInstanceState.getBoolean("forStoreFrontStatistic", false);
        } else if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            candidatesJson = bundle.getString("candidates", null);
            centerIndex = bundle.getInt("centerIdx", -1);
            forVisiting = bundle.getBoolean("forVisiting", false);
            forStoreFrontStatistic = bundle.getBoolean("forStoreFrontStatistic", false);
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Parsing happens only while candidates is still null, so later resumes keep the list
        // already shown.
        if (null == candidates) {
            try {
                candidates = new ArrayList<MapMarkerItem>();
                JSONArray array = new JSONArray(candidatesJson);
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    candidates.add(MapMarkerItem.fromJson(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().logMessage("parse candiates " + candidatesJson + " fail " + e.toString());
            }

            // If no marker could be parsed, the activity closes instead of showing an empty map.
            if (candidates.isEmpty()) {
                finish();
            } else {
                mapListView.showCandidates(candidates, centerIndex);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the JSON string is saved, so the list is parsed again after recreation.
        outState.putString("candidates", candidatesJson);
        outState.putInt("centerIdx", centerIndex);
        outState.putBoolean("forVisiting", forVisiting);
        outState.putBoolean("forStoreFrontStatistic", forStoreFrontStatistic);
        super.onSaveInstanceState(outState);
    }
}
