/*
 * Lets the user pick either a live check of selected users or a track query for one user on a
 * date, with two tabs switching between the filter panels. initViews hands this activity to
 * separate listener classes for tabs, the date picker, the query and check buttons, and the track
 * selector's permission check. While loaded is false, every onResume shows a cancellable loading
 * dialog and runs TrackQueryUserLoader on a new thread; onPause dismisses the dialog and
 * interrupts that thread. Only the chosen date is kept across recreation.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.List;

public class UserTrackQueryActivity extends BaseActivity {

    TextView noPermissionView;
    TextView dateView;
    OrganizationUserSelector trackUserSelector;
    OrganizationUserSelector inspectUserSelector;
    LinearLayout trackFilters;
    LinearLayout inspectFilters;

    Thread queryThread;

    WaitingDialog loadingDialog;

    long date;

    boolean loaded;
    boolean networkPromptShown;

    boolean queryMode;

    List<UserTable> users;

    protected void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(R.string.user_track);

        noPermissionView = (TextView) findViewById(R.id.tvNoPermission);

        TextView tabInspect = (TextView) findViewById(R.id.tvTabInspect);
        TextView tabQueryTrack = (TextView) findViewById(R.id.tvTabQueryTrack);

        inspectFilters = (LinearLayout) findViewById(R.id.llFiltersInspect);
        trackFilters = (LinearLayout) findViewById(R.id.llFiltersQueryTrack);

        inspectUserSelector = (OrganizationUserSelector) findViewById(R.id.llOrgUserSelectorForInspect);
        trackUserSelector = (OrganizationUserSelector) findViewById(R.id.llOrgUserSelectorForTrack);

        dateView = (TextView) findViewById(R.id.tvSelDate);
        Button btnQueryTrack = (Button) findViewById(R.id.btnQuery);
        Button btnInspect = (Button) findViewById(R.id.btnInspect);

        // Both tab listeners receive both tab views.
        tabInspect.setOnClickListener(new TrackTabClickListener(this, tabInspect, tabQueryTrack));
        tabQueryTrack.setOnClickListener(new ListTabClickListener2(this, tabInspect, tabQueryTrack));
        trackUserSelector.setOnPermissionCheckDoneListener(new TrackQueryLoadingListener(this));
        dateView.setOnClickListener(new DatePickerOpenListener(this));
        btnQueryTrack.setOnClickListener(new TrackQueryClickListener(this));
        btnInspect.setOnClickListener(new TrackMapClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_user_track_query);

        // Only the date is restored here; selectors and the loaded flag start afresh after
        // recreation.
        if (savedInstanceState != null) {
            date = savedInstanceState.getLong("mDate", 0);
        }

        initViews();
    }

    @Override
    protected void onPause() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Any exception from the interrupt is ignored, and the field is cleared so a later resume
        // starts a fresh thread.
        if (queryThread != null) {
            try {
                queryThread.interrupt();
            } catch (Exception e) {
            }
            queryThread = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!loaded) {
            loadingDialog = new WaitingDialog(getContext(), R.string.loading);
            loadingDialog.setCancelable(true);
            // Unlike the map screen's dialog, this one can be cancelled, and QueryCancelListener5
            // handles that case.
            loadingDialog.setOnCancelListener(new QueryCancelListener5(this));
            loadingDialog.show();

            queryThread = new Thread(new TrackQueryUserLoader(this));
            queryThread.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("mDate", date);
        super.onSaveInstanceState(outState);
    }
}
