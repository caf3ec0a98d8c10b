/*
 * Lets the user choose filters for querying forms of one template: whose forms (two tabs plus an
 * OrganizationUserSelector), a preset or custom date range, and an examine state. initViews wires
 * every listener and ends by clicking myTabView to set the starting tab. Until dataLoaded is true,
 * each onResume shows a cancellable waiting dialog and runs UserPreferenceLoader on a new thread,
 * which onPause interrupts. updateDateRange turns the defaultDuration code into the startTime and
 * endTime pair.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.Calendar;
import java.util.List;

public class DynamicFormQueryActivity extends BaseActivity {

    long templateId;
    private String templateName;

    TextView noPermissionView;
    LinearLayout filtersLayout;
    OrganizationUserSelector orgUserSelector;
    SpinnerDialog durationSpinner;
    SpinnerDialog examineStateSpinner;
    LinearLayout durationLayout;
    TextView startTimeView;
    TextView endTimeView;

    /**
     * Position in the duration list; updateDateRange handles 0 to 5, and 6, the custom range
     * entry, leaves the times unchanged.
     */
    int defaultDuration;
    long startTime;
    long endTime;
    /**
     * Position in the examine-state spinner; the same numbering loadForms in the list activity
     * tests, where 5 selects forms awaiting the current user.
     */
    int examineState;
    boolean dataLoaded;
    boolean showToBeExamined;
    boolean pendingReload;

    List<UserTable> users;
    Thread loadThread;
    WaitingDialog loadingDialog;

    /**
     * Array order fixes the codes: position 0 means no state filter and the sixth entry, code 5,
     * exists only when showToBeExamined is true.
     */
    final void initExamineStateSpinner() {
        String[] stateNameArray;
        if (showToBeExamined) {
            stateNameArray = new String[]{
                    "全部",
                    "已批准",
                    "已否决",
                    "待审批",
                    "无需审批",
                    "待我审批"};
        } else {
            stateNameArray = new String[]{
                    "全部",
                    "已批准",
                    "已否决",
                    "待审批",
                    "无需审批"};
            // Without the sixth entry, code 5 would be out of range for setSelection, so it falls
            // back to 0.
            if (5 == examineState) {
                examineState = 0;
            }
        }
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_text_view, stateNameArray);
        examineStateSpinner.setAdapterWithTitle(stateAdapter,
                getString(R.string.select_examine_state));
        examineStateSpinner.setSelection(examineState);
        examineStateSpinner.setOnItemSelectedListener(new ExamineStateSelectListener(this));
    }

    final void updateDateRange() {
        // Every range starts from local midnight today and is half-open, start inclusive and end
        // exclusive, matching the list query's ge and lt tests.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        switch (defaultDuration) {
        case 0:
            // Today: for example 00:00 on the 10th up to 00:00 on the 11th.
            startTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            endTime = calendar.getTimeInMillis();
            break;
        case 1:
            // Yesterday ends where today begins.
            endTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            startTime = calendar.getTimeInMillis();
            break;
        case 2:
            // weeks start on Monday, so Sunday steps back six days
            if (Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK)) {
                // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so Wednesday (4) adds -2 to
                // reach Monday; Sunday would add +1 and land on the next Monday.
                calendar.add(Calendar.DAY_OF_YEAR, 2 - calendar.get(Calendar.DAY_OF_WEEK));
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, -6);
            }
            startTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            endTime = calendar.getTimeInMillis();
            break;
        case 3:
            if (Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK)) {
                calendar.add(Calendar.DAY_OF_YEAR, 2 - calendar.get(Calendar.DAY_OF_WEEK));
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, -6);
            }
            // Last week ends at this week's Monday and starts seven days earlier.
            endTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            startTime = calendar.getTimeInMillis();
            break;
        case 4:
            // Moves back to day 1 of the month, for example the 15th adds -14.
            calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_MONTH));
            startTime = calendar.getTimeInMillis();
            // Adding a month copes with month lengths: 1 February leads to 1 March.
            calendar.add(Calendar.MONTH, 1);
            endTime = calendar.getTimeInMillis();
            break;
        case 5:
            calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_MONTH));
            endTime = calendar.getTimeInMillis();
            // Last month starts one month before the first of this month and ends on that first
            // day.
            calendar.add(Calendar.MONTH, -1);
            startTime = calendar.getTimeInMillis();
            break;
        // Other codes keep the current or restored start and end times.
        default:
            break;
        }
    }

    protected void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.query) + templateName);

        ImageView addView = (ImageView) findViewById(R.id.ivAdd);
        noPermissionView = (TextView) findViewById(R.id.tvNoPermission);

        TextView orgTabView = (TextView) findViewById(R.id.tvTabSubordinates);
        TextView myTabView = (TextView) findViewById(R.id.tvTabMine);
        filtersLayout = (LinearLayout) findViewById(R.id.llFilters);
        orgUserSelector = (OrganizationUserSelector) findViewById(R.id.llOrgUserSelector);

        durationSpinner = (SpinnerDialog) findViewById(R.id.spSelDuration);
        examineStateSpinner = (SpinnerDialog) findViewById(R.id.spSelExamineState);
        durationLayout = (LinearLayout) findViewById(R.id.llSelDuration);
        startTimeView = (TextView) findViewById(R.id.tvSelStartTime);
        endTimeView = (TextView) findViewById(R.id.tvSelEndTime);
        Button querySubmit = (Button) findViewById(R.id.btnQuery);

        orgTabView.setOnClickListener(new MineTabClickListener(this,
                orgTabView, myTabView, addView));
        myTabView.setOnClickListener(new AllTabClickListener(this,
                orgTabView, myTabView, addView));
        addView.setOnClickListener(new NewFormClickListener(this));
        orgUserSelector.setOnPermissionCheckDoneListener(
                new ViewOnlyToggleListener(this));
        startTimeView.setOnClickListener(new StartDatePickerClickListener2(this));
        endTimeView.setOnClickListener(new EndDatePickerClickListener2(this));

        // Built before the duration spinner, using showToBeExamined as it stands at this point.
        initExamineStateSpinner();
        String[] durationNameArray = {
                "今天", "昨天", "本周", "上周", "本月",
                "上月", "自选起止时间"};
        ArrayAdapter<String> durationAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_text_view, durationNameArray);
        durationSpinner.setAdapterWithTitle(durationAdapter,
                getString(R.string.select_time));
        durationSpinner.setOnItemSelectedListener(
                new DateRangeSelectListener(this, durationNameArray));
        querySubmit.setOnClickListener(new SearchClickListener3(this));
        // performClick runs the tab listener as if tapped, so a starting tab is set before the
        // first resume.
        myTabView.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dynamic_form_query);

        // examineState and showToBeExamined are not saved, so after recreation they start from
        // their defaults.
        if (null != savedInstanceState) {
            templateId = savedInstanceState.getLong("templateId", 0);
            templateName = savedInstanceState.getString("templateName");
            defaultDuration = savedInstanceState.getInt("mDefaultDuration", 0);
            startTime = savedInstanceState.getLong("mStartTime", 0);
            endTime = savedInstanceState.getLong("mEndTime", 0);
        } else {
            // The intent is expected to carry extras; a missing templateId reads as 0.
            Bundle bundle = getIntent().getExtras();
            templateId = bundle.getLong("templateId");
            templateName = bundle.getString("templateName");
        }

        initViews();
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed before the loader thread is interrupted; both references are
        // cleared.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (null != loadThread) {
            try {
                loadThread.interrupt();
            } catch (Exception ex) {
            }
            loadThread = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume repeats the load until dataLoaded becomes true.
        if (!dataLoaded) {
            loadingDialog = new WaitingDialog(getContext(),
                    R.string.loading);
            // This dialog can be cancelled, and QueryCancelListener6 handles the cancel.
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new QueryCancelListener6(this));
            loadingDialog.show();
            loadThread = new Thread(new UserPreferenceLoader(this));
            loadThread.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Key names, including the "m" prefixes, must match the ones onCreate reads.
        outState.putLong("templateId", templateId);
        outState.putString("templateName", templateName);
        outState.putInt("mDefaultDuration", defaultDuration);
        outState.putLong("mStartTime", startTime);
        outState.putLong("mEndTime", endTime);
        super.onSaveInstanceState(outState);
    }
}
