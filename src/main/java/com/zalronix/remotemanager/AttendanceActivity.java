/*
 * Shows a month calendar of attendance check-ins, either for the signed-in user or, when a user id
 * extra is given, for another user. onCreate reads the user and month extras, sizes the per-day
 * list and builds the tabs, and onResume and onMonthChanged start a fetch on a new thread behind a
 * cancellable waiting dialog. parseAttendance writes a JSON response into the per-day Section list
 * by day-of-month index. getDayColor and onDayClick then read that list to color each day and to
 * show a dialog of check-in times. onMonthChanged rebuilds the list before fetching because
 * parsing only fills existing entries and never adds any.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.zalronix.remotemanager.view.calendarview.CalendarView;
import com.zalronix.remotemanager.view.calendarview.DayClickListener;
import com.zalronix.remotemanager.view.calendarview.DayColorProvider;
import com.squareup.okhttp.Call;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own calendar callback: day clicks, month changes and day colors are all answered
 * from dayAttendances and selectedMonth.
 */
public class AttendanceActivity extends BaseActivity implements DayClickListener, DayColorProvider {
    /**
     * Intent extra holding the viewed user's id as a long; absent or 0 means the signed-in user's
     * own attendance.
     */
    public static String userExtraKey = "user";
    /**
     * Intent extra holding a time in millis inside the month to open; absent or 0 opens the
     * current month.
     */
    public static String monthExtraKey = "month";
    UserTable currentUser;
    /**
     * 0 when viewing one's own attendance, which also decides the title and whether the staff tab
     * exists.
     */
    long viewedUserId;
    /**
     * One Section per shown day, where index equals day of month minus one; in the current month
     * it ends at today.
     */
    private List<Section> dayAttendances;
    CalendarView calendarView;
    Call fetchCall;
    /**
     * Set once in onCreate from the month first shown and never changed by month switches.
     */
    long initialTimeMillis;
    /**
     * The month picked on the staff tab, 0 until one is picked.
     */
    long pickedMonthMillis;
    /**
     * Any instant inside the month being shown; only its month and year are compared.
     */
    Calendar selectedMonth;

    /**
     * Returns at once: the query runs on its own thread while the waiting dialog stays up and can
     * be cancelled.
     */
    final void fetchAttendance() {
        Dialog waitingDialog = new WaitingDialog(getContext(), getString(R.string.waiting_message_for_attendance_fetching));

        waitingDialog.setOnCancelListener(new AttendanceDialogCancelListener(this, waitingDialog));
        waitingDialog.show();

        // Each call starts a fresh thread, so every resume or month change issues its own query.
        new Thread(new AttendanceQueryRunnable(this, waitingDialog)).start();
    }

    /**
     * Reads response.rcdLst[0].rcdLst as the list of days, each with attndnDate, attndnPrblmtc and
     * its own rcdLst of check-ins. Days with no check-ins are skipped and keep the defaults from
     * initDayList. A JSONException stops the whole parse, leaving days already handled filled in.
     */
    void parseAttendance(JSONObject response) {
        try {
            JSONArray monthRecords = response.getJSONArray("rcdLst");
            // Only the first month entry in the outer list is read.
            monthRecords = monthRecords.getJSONObject(0).getJSONArray("rcdLst");
            for (int i = 0; i < monthRecords.length(); i++) {
                JSONObject dayRecords = monthRecords.getJSONObject(i);
                JSONArray records = dayRecords.optJSONArray("rcdLst");
                if (records == null || records.length() < 1) {
                    continue;
                }
                long timeMills = dayRecords.getLong("attndnDate");
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(timeMills);
                // The day slot comes from the record's date in the device's default time zone.
                Section dayInList = dayAttendances.get(day.get(Calendar.DAY_OF_MONTH) - 1);
                // A missing flag counts as not problematic,
                // which getDayColor shows as normal.
                dayInList.problematic = dayRecords.optBoolean("attndnPrblmtc", false);
                // Replacing the list rather than appending keeps a repeated parse of the same day
                // from doubling its records.
                dayInList.items = new ArrayList<LocationRecord>(records.length());
                for (int j = 0; j < records.length(); j++) {
                    JSONObject singleRecord = records.getJSONObject(j);
                    LocationRecord locationRecord = new LocationRecord();
                    locationRecord.timestamp = singleRecord.getLong("chkInTime");
                    locationRecord.latitude = singleRecord.getDouble("latitude");
                    locationRecord.longitude = singleRecord.getDouble("longitude");

                    // entries stays null when photos is absent, since getJSONArray throws and the
                    // exception is only printed, and also when the array is empty.
                    JSONArray photos = null;

                    try {
                        photos = singleRecord.getJSONArray("photos");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (photos != null && photos.length() >= 1) {
                        locationRecord.entries = new ArrayList<String>();
                        for (int k = 0; k < photos.length(); k++) {
                            JSONObject photo = photos.getJSONObject(k);
                            String photoFull = photo.getString("phtFull");
                            locationRecord.entries.add(photoFull);
                        }
                    }
                    dayInList.items.add(locationRecord);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * is same month for both input
     *
     * @param first
     * @param second
     * @return true if both calendars are in the same month of the same year.
     */
    private static boolean isSameMonth(Calendar first, Calendar second) {
        // Checking the month field alone would match the same month in different years, so the
        // year is compared too.
        return first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR);
    }

    /**
     * Builds one Section per day, and each day's index is its day of month minus one. The current
     * month stops at today; for example, on the 15th there are 15 entries. Other months get their
     * full length, for example 29 for February 2024. Each day starts as problematic with no items, so
     * a past weekday with no data is shown as absent.
     */
    private void initDayList() {
        // 31 is the longest month, so the list never needs to grow.
        dayAttendances = new ArrayList<Section>(31);

        // for this month,
        // we just show to today.
        final boolean isThisMonth = isSameMonth(Calendar.getInstance(), selectedMonth);
        int dayCountOfThisMonth = isThisMonth ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : selectedMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCountOfThisMonth; i++) {
            Section attendancesOfAday = new Section();
            attendancesOfAday.problematic = true;
            attendancesOfAday.items = new ArrayList<LocationRecord>();
            dayAttendances.add(attendancesOfAday);
        }
    }

    @Override
    public void onDayClick(Calendar day) {
        int clickedDay = day.get(Calendar.DAY_OF_MONTH);
        // Chosen up front so the map button uses the viewed user, falling back to the signed-in
        // user when none was passed.
        final long userId = (viewedUserId > 0) ? viewedUserId : currentUser.getId();
        if (clickedDay <= dayAttendances.size()) {
            if (dayAttendances.get(clickedDay - 1).items.size() > 0) {
                // 24-hour time in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                View customView = LayoutInflater.from(this).inflate(R.layout.attendance_info_in_dialog, null);

                int i = 0;
                for (LocationRecord locRecord : dayAttendances.get(clickedDay - 1).items) {
                    switch (i) {
                        case 0:
                            customView.findViewById(R.id.llFirstTime).setVisibility(View.VISIBLE);
                            TextView tvFirstTime = (TextView) customView.findViewById(R.id.tvFirstTime);
                            tvFirstTime.setText(sdf.format(new Date(locRecord.timestamp)));
                            break;
                        case 1:
                            customView.findViewById(R.id.llSecondTime).setVisibility(View.VISIBLE);
                            TextView tvSecondTime = (TextView) customView.findViewById(R.id.tvSecondTime);
                            tvSecondTime.setText(sdf.format(new Date(locRecord.timestamp)));
                            break;
                        case 2:
                            customView.findViewById(R.id.llThirdTime).setVisibility(View.VISIBLE);
                            TextView tvThirdTime = (TextView) customView.findViewById(R.id.tvThirdTime);
                            tvThirdTime.setText(sdf.format(new Date(locRecord.timestamp)));
                            break;
                        case 3:
                            customView.findViewById(R.id.llFourthTime).setVisibility(View.VISIBLE);
                            TextView tvFourthTime = (TextView) customView.findViewById(R.id.tvFourthTime);
                            tvFourthTime.setText(sdf.format(new Date(locRecord.timestamp)));
                            break;
                        case 4:
                            customView.findViewById(R.id.llFifthTime).setVisibility(View.VISIBLE);
                            TextView tvFifthTime = (TextView) customView.findViewById(R.id.tvFifthTime);
                            tvFifthTime.setText(sdf.format(new Date(locRecord.timestamp)));
                            break;
                        case 5:
                            customView.findViewById(R.id.llSixthTime).setVisibility(View.VISIBLE);
                            TextView tvSixthTime = (TextView) customView.findViewById(R.id.tvSixthTime);
                            tvSixthTime.setText(sdf.format(new Date(locRecord.timestamp)));
                            break;
                        case 6:
                            customView.findViewById(R.id.llSeventhTime).setVisibility(View.VISIBLE);
                            TextView tvSeventhTime = (TextView) customView.findViewById(R.id.tvSeventhTime);
                            tvSeventhTime.setText(sdf.format(new Date(locRecord.timestamp)));
                            break;
                        case 7:
                            customView.findViewById(R.id.llEighthTime).setVisibility(View.VISIBLE);
                            TextView tvEighthTime = (TextView) customView.findViewById(R.id.tvEighthTime);
                            tvEighthTime.setText(sdf.format(new Date(locRecord.timestamp)));
                            break;
                        // A ninth check-in has no time row; it only makes the "more" row visible.
                        case 8:

                            customView.findViewById(R.id.llMoreTime).setVisibility(View.VISIBLE);
                            break;
                        default:
                    }
                    i++;
                }

                // On failure the error is logged and the method returns, so no dialog appears.
                try {
                    currentUser = getCurrentUser();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "load current user fail, err=" + e.toString());
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    return;
                }

                // Copied into a final local so the map button's listener gets the clicked day's
                // Section.
                final Section finalSection = dayAttendances.get(clickedDay - 1);
                new DialogBuilder(this).
                        setCancelable(true).
                        setTitle(getString(R.string.attendance_detail)).
                        setCustomView(customView).
                        setPositiveButton(getString(R.string.show_attendance_in_map),
                                new AttendanceMapClickListener(this, finalSection, userId)).
                        show();
            }
        }

    }

    @Override
    public void onMonthChanged(Calendar month) {
        selectedMonth = month;
        initDayList();// re-init day list
        calendarView.setMonth(selectedMonth, Calendar.getInstance());
        fetchAttendance();
    }

    @Override
    public int getDayColor(Calendar day) {
        final int normalColor = Color.rgb(0x69, 0xE3, 0x26);
        final int problematicColor = Color.rgb(0xFF, 0x94, 0x2B);
        final int absentColor = Color.rgb(0xFF, 0x67, 0x67);

        // Compares the exact instant, so only a time already past counts as a day that can be
        // colored.
        if (day.getTimeInMillis() > System.currentTimeMillis()) {
            return 0; // no color
        }
        if (isSameMonth(day, selectedMonth)) {
            int theDay = day.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
            if (theDay <= dayAttendances.size()) {
                Section section = dayAttendances.get(theDay - 1);
                // A weekend day with check-ins is still colored by the rules below.
                if ((dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) &&
                        section.items.size() == 0) {
                    // 周六周日
                    return 0;
                }
                if (!section.problematic) {
                    return normalColor;
                }
                return (section.items.size() > 0 ? problematicColor : absentColor);
            }
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attendance);

        Intent intent = getIntent();
        viewedUserId = intent.getLongExtra(userExtraKey, 0L);
        long month = intent.getLongExtra(monthExtraKey, 0L);
        // Defaults to now, so a missing month extra opens the current month.
        selectedMonth = Calendar.getInstance();
        if (month != 0L) {
            selectedMonth.setTimeInMillis(month);
        }
        initialTimeMillis = selectedMonth.getTimeInMillis();

        currentUser = getCurrentUser();

        initDayList();

        TextView title = (TextView) findViewById(R.id.tvTitle);
        TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();

        TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");


        View indicator = LayoutInflater.from(this).inflate(R.layout.tab_host_title, null);
        TextView tv = (TextView) indicator;

        // Own view: generic title and "my attendance" tab label. Other user: the title carries
        // that user's name from the local database and the tab strip is hidden, leaving a single
        // tab.
        if (viewedUserId == 0) {
            title.setText(R.string.attendance_title);
            tv.setText(R.string.my_attendance_title);
        } else {
            try {
                UserTable user = getDatabaseHelper().getTableDao(UserTable.class).queryForId(Long.valueOf(viewedUserId));
                title.setText(getString(R.string.staff_attendance_title_with_name, user.getName()));
            } catch (SQLException e) {
                e.printStackTrace();
            }

            findViewById(android.R.id.tabs).setVisibility(View.GONE);
        }

        tab1.setIndicator(indicator);
        tabHost.setOnTabChangedListener(new AttendanceTabListener(this));
        tab1.setContent(new AttendanceTabFactory(this));
        tabHost.addTab(tab1);


        // The staff tab is added only when viewing one's own attendance.
        if (viewedUserId == 0) {
            TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");


            View indicator2 = LayoutInflater.from(this).inflate(R.layout.tab_host_title, null);
            TextView tv2 = (TextView) indicator2;

            tv2.setText(R.string.staffs_attendance_title);
            tab2.setIndicator(indicator2);
            tab2.setContent(new AttendanceTabContentFactory(this));
            tabHost.addTab(tab2);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        fetchAttendance();

    }


}
