/*
 * Shows one daily report, looked up by the id intent extra, and the comments attached to it.
 * onCreate reads reportId and creates the empty comments list before initViews and loadData run,
 * and both of those depend on that state. initViews fills the subject and content and records the
 * report's read time in the local table. If the current user created the report on the current
 * calendar day, it also shows an edit button. loadData then appends the locally stored comments,
 * posts a CommentListRefresher to the UI thread and starts a CommentRefreshTask.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 工作日报详细界面
 *
 */
public class DailyReportActivity extends BaseActivity {
    /**
     * Intent extra key for the report id; a missing or non-positive value makes initViews close
     * the activity.
     */
    public static String ID_EXTRA = "id";
    long reportId;
    TextView statusView;
    List<CommentTable> comments;
    LinearLayout commentContainer;
    EditText commentInput;
    WaitingDialog loadingDialog;

    /**
     * Safe to call from a worker thread, because the refresher is posted to the UI thread instead
     * of run here.
     */
    final void refreshComments() {
        runOnUiThread(new CommentListRefresher(this));
    }

    final void loadComments() {
        try {
            Dao<CommentTable, Long> dao = getDatabaseHelper().getDao(CommentTable.class);

            // Selects comments whose attachedEntityType is 1 and whose attachedEntityId is this
            // report, newest sentTime first.
            List<CommentTable> list = dao.queryBuilder().orderBy("sentTime", false)
                    .where().eq("attachedEntityType", 1)
                    .and().eq("attachedEntityId", reportId)
                    .query();

            // Appends to whatever comments already holds rather than replacing it; a null or empty
            // result leaves the list unchanged.
            if (list != null && !list.isEmpty())
                comments.addAll(list);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Runs even after a SQLException, so the view is redrawn from whatever comments holds at
        // that point.
        refreshComments();
    }

    private void loadData() {
        loadComments();

        // Starts only after the local comments have been loaded and the refresh posted, so stored
        // comments show first.
        new CommentRefreshTask(this).execute();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(R.string.daily_report_detail);

        commentInput = (EditText) findViewById(R.id.etContent);
        ((Button) findViewById(R.id.btnSend)).setOnClickListener(new CommentSendClickListener(this));

        commentContainer = (LinearLayout) findViewById(R.id.llComments);

        TextView subjectView = (TextView) findViewById(R.id.tvSubject);
        TextView contentView = (TextView) findViewById(R.id.tvContent);

        // getLongExtra defaults to 0, so a missing id takes the else branch and finishes.
        if (reportId > 0) {
            try {
                Dao<DailyReportTable, Long> dao = getDatabaseHelper().getDao(DailyReportTable.class);
                DailyReportTable report = dao.queryForId(reportId);
                // queryForId gives null when no row matches; throwing here routes that case into
                // the same log-and-finish path as a database error.
                if (report == null)
                    throw new SQLException("Daily report not found: " + reportId);

                subjectView.setText(report.getTitle());

                contentView.setText(report.getContent());
                // Posting defers the adjuster until the TextView has been laid out with its new
                // text.
                contentView.post(new TextViewHeightAdjuster(this, contentView));
                //当天写的日志可以编辑
                if (getCurrentUser().getId() == report.getCreator().getId()) {
                    Calendar calReport = Calendar.getInstance();
                    calReport.setTimeInMillis(report.getCreateTime());
                    Calendar now = Calendar.getInstance();
                    // Compares year, month and day in the device's default time zone; a report
                    // created at 23:50 and viewed at 00:10 the next day fails the check and gets
                    // no edit button.
                    boolean isToday = calReport.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                            && calReport.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                            && calReport.get(Calendar.DATE) == now.get(Calendar.DATE);
                    if (isToday) {
                        ImageView editView = (ImageView) findViewById(R.id.ivEdit);
                        editView.setVisibility(View.VISIBLE);
                        editView.setOnClickListener(new OpenReportEditClickListener(this));
                    }
                }

                // The read time is stored locally before the ReportReadMarker thread starts.
                report.setReadTime(System.currentTimeMillis());
                dao.update(report);

                (new Thread(new ReportReadMarker(this))).start();
            } catch (SQLException e) {
                e.printStackTrace();
                LoggerManager.getInstance().getErrorLogger().logException(e);
                finish();
            }

            // Reached even when the catch has called finish(), because finish only schedules the
            // close.
            statusView = (TextView) findViewById(R.id.tvStatus);

        } else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);

        // Defaults to 0 when the extra is absent, which initViews treats as invalid.
        reportId = getIntent().getLongExtra(ID_EXTRA, 0);
        comments = new ArrayList<CommentTable>();

        initViews();
        loadData();
    }
}
