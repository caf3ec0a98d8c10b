/*
 * Edits a daily report: the existing row named by the id extra, or otherwise the current user's
 * report for today, which is created if none exists. Either way the row is tagged with an
 * OperationTypeEnum (UPDATE for existing rows, ADD for new ones) and saved before the fields are
 * filled. submitReport checks that the report has content, then runs a DailyReportSubmitter on its
 * own thread behind a waiting dialog that cannot be cancelled. onBackPressed deletes a row created
 * on this screen if the input is empty; otherwise it asks whether to submit now or later.
 * onDestroy dismisses the dialog and interrupts the submit thread.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工作日报编辑界面
 *
 */
public class DailyReportEditActivity extends BaseActivity {
    /**
     * Intent extra key; a positive value opens that report for editing, and anything else opens or
     * creates today's report.
     */
    public static String ID_EXTRA = "id";

    TextView dateView;
    EditText contentInput;
    DailyReportTable report;
    WaitingDialog submitDialog;
    private Thread submitThread;
    /**
     * Stays -1 unless this screen created a new row, so onBackPressed deletes only rows it made
     * itself.
     */
    private long newReportId = -1l;

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        ImageView deleteView = (ImageView) findViewById(R.id.ivDelete);
        dateView = (TextView) findViewById(R.id.tvDate);
        EditText subjectView = (EditText) findViewById(R.id.etTitle);
        contentInput = (EditText) findViewById(R.id.etContent);
        Button submitBtn = (Button) findViewById(R.id.btnSubmit);

        UserTable user = getCurrentUser();
        long id = getIntent().getLongExtra(ID_EXTRA, 0);
        // Edit mode: the delete icon is shown only here, when an existing report id was passed.
        if (id > 0) {
            titleView.setText(R.string.daily_report_edit);
            deleteView.setVisibility(View.VISIBLE);

            try {
                Dao<DailyReportTable, Long> dao = getDatabaseHelper().getDao(DailyReportTable.class);
                // The loaded row is marked UPDATE and saved right away, before the user changes
                // anything.
                report = dao.queryForId(id);
                report.setOperationType(OperationTypeEnum.UPDATE);

                dao.update(report);
                // The creation date is shown as yyyy-MM-dd in
                // ConfigurationConstants.DEFAULT_TIME_ZONE, not the device zone.
                Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
                calendar.setTimeInMillis(report.getCreateTime());
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                dateView.setText(dateFormat.format(calendar.getTime()));
            } catch (SQLException e) {
                e.printStackTrace();

                LoggerManager.getInstance().getErrorLogger().logException(e);

                finish();
                return;
            }
        } else {
            titleView.setText(R.string.daily_report_create);

            try {
                // Builds the range for today in the device time zone: at 14:30, dateStart is 00:00
                // today and dateEnd is 00:00 tomorrow, and the query below uses ge and lt on
                // these.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                long dateStart = calendar.getTimeInMillis();
                calendar.add(Calendar.DATE, 1);
                long dateEnd = calendar.getTimeInMillis();

                Dao<DailyReportTable, Long> dao = getDatabaseHelper().getTableDao(DailyReportTable.class);
                QueryBuilder<DailyReportTable, Long> qb = dao.queryBuilder();
                Where<DailyReportTable, Long> where = qb.where();
                where.eq("creator", user);
                where.and();
                where.eq("disabled", false);
                where.and();
                where.ge("createTime", dateStart);
                where.and();
                where.lt("createTime", dateEnd);

                // Returns the current user's non-disabled reports created today; the first one
                // found is reused, so opening the screen twice on the same day edits one report.
                List<DailyReportTable> list = dao.query(qb.prepare());
                if (list != null && !list.isEmpty()) {
                    report = list.get(0);
                    report.setOperationType(OperationTypeEnum.UPDATE);
                    dao.update(report);
                } else {
                    report = new DailyReportTable();
                    // The new id comes from DistributedIDGenerator using the user id, and is kept
                    // in newReportId so the row can be removed if it is left empty.
                    newReportId = DistributedIDGenerator.getId(user.getId());
                    report.setId(newReportId);
                    report.setCreator(user);
                    report.setCreateTime(System.currentTimeMillis());
                    // The default title joins the user's name, today's date as a year-month-day
                    // string with Chinese unit characters, and a fixed suffix.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    report.setTitle(user.getName() + " " + dateFormat.format(new Date()) + " 工作日报");
                    report.setContent("");
                    // readTime equals createTime, so the creator's own new report starts out
                    // counted as read.
                    report.setReadTime(report.getCreateTime());
                    report.setOperationType(OperationTypeEnum.ADD);

                    dao.create(report);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.getInstance().getErrorLogger().logException(e);
                finish();
                return;
            }
        }

        // Listeners are attached only when a report is in hand, so the submit and delete handlers
        // can rely on report being non-null.
        if (report == null)
            finish();
        else {
            subjectView.setText(report.getTitle());
            contentInput.setText(report.getContent());

            submitBtn.setOnClickListener(new ReportSubmitClickListener(this));
            deleteView.setOnClickListener(new ReportDeleteClickListener(this));
            dateView.setOnClickListener(new ReportDatePickerClickListener(this, user, subjectView));
        }
    }

    /**
     * Validates the content stored on report, not the text currently in contentInput; rows in a
     * state other than ADD or UPDATE skip the empty check.
     */
    final void submitReport() {
        if ((OperationTypeEnum.ADD == report.getOperationType() || OperationTypeEnum.UPDATE == report.getOperationType())
                && (report.getContent() == null || report.getContent().isEmpty())) {
            showToast("请先输入日报内容再提交", Toast.LENGTH_LONG);
            return;
        }

        submitDialog = new WaitingDialog(this, R.string.wait_submitting_hint);
        submitDialog.show();
        // Not cancellable, so back cannot dismiss the dialog while the submit thread is running.
        submitDialog.setCancelable(false);

        // The thread is kept in a field so that onDestroy can interrupt it.
        submitThread = new Thread(new DailyReportSubmitter(this));
        submitThread.start();
    }

    @Override
    public void onBackPressed() {
        if (report == null)
            super.onBackPressed();
        else {
            // Unlike submitReport, this reads the live input text; an empty field means there is
            // nothing to save.
            String content = contentInput.getText().toString();
            if (content == null || content.isEmpty()) {
                try {
                    Dao<DailyReportTable, Long> dao = getDatabaseHelper().getTableDao(DailyReportTable.class);
                    // Only a row created on this screen is deleted; an existing report opened for
                    // editing is left in the table.
                    if (newReportId > 0)
                        dao.deleteById(newReportId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                super.onBackPressed();
            } else {
                // The positive button offers to submit now and the negative button to submit
                // later; the attached listeners do the work.
                new DialogBuilder(getContext()).setTitle("警告")
                        .setMessage("工作日报未提交，是否现在提交？")
                        .setPositiveButton("现在提交", new DiscardReportClickListener(this))
                        .setNegativeButton("稍后提交", new SaveReportClickListener(this)).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report_edit);

        initViews();
    }

    @Override
    public void onDestroy() {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
            submitDialog = null;
        }

        try {
            // The empty catch also absorbs the case where no submit was started and submitThread
            // is still null.
            submitThread.interrupt();
            submitThread = null;
        } catch (Exception e) {
        }

        super.onDestroy();
    }
}
