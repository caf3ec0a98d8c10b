/*
 * Lists daily reports from the local table in one of two modes, chosen by whether an ownersIdArray
 * extra is present. Without it, the screen shows the current user's own reports, with tabs and an
 * add button. With it, the screen shows the reports of the given creators, with a filter button
 * that sets filterType for read or unread reports. loadReports rebuilds the reports list on every
 * onResume, and then the adapter is notified. syncTable pulls report records from the server page
 * by page and upserts each page into the local table inside a SQLite transaction, continuing while
 * the server reports more. In the multi-creator mode, onCreate also starts a
 * DailyReportListRefresher thread behind a waiting dialog, which onDestroy dismisses and
 * interrupts.
 */
package com.zalronix.remotemanager;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.VersionedSyncTask;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyReportListActivity extends BaseActivity {
    /**
     * Used only in the multi-creator mode: 1 keeps unread rows (readTime 0), 2 keeps read rows
     * (readTime above 0), and any other value applies no read filter.
     */
    int filterType;
    TextView mineTab, subordinatesTab;
    ListView reportList;
    LinearLayout userSelectorPanel;
    OrganizationUserSelector userSelector;
    WaitingDialog loadingDialog;
    ImageView addButton;
    View.OnClickListener clickListener = new DailyReportItemClickListener(this);
    DailyReportListAdapter adapter;
    /**
     * loadReports assigns a new list instead of clearing this one, so anything still holding the
     * old reference keeps the old contents.
     */
    ArrayList<DailyReportTable> reports = new ArrayList<DailyReportTable>();
    Thread loadThread;
    /**
     * Null selects the own-reports mode, both in initViews and in loadReports.
     */
    private long[] ownerIds;

    protected void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(R.string.daily_report);

        // getExtras returns null when the intent carries no extras, which leaves ownerIds null.
        if (null != getIntent().getExtras()) {
            ownerIds = getIntent().getExtras().getLongArray("ownersIdArray");
        }
        addButton = (ImageView) findViewById(R.id.ivAdd);
        addButton.setOnClickListener(new DailyReportAddClickListener(this));

        reportList = (ListView) findViewById(R.id.lvReports);
        userSelectorPanel = (LinearLayout) findViewById(R.id.llUserSelector);
        mineTab = (TextView) findViewById(R.id.tvTabMine);
        subordinatesTab = (TextView) findViewById(R.id.tvTabSubordinates);
        userSelector = (OrganizationUserSelector) userSelectorPanel.findViewById(R.id.llOrgUserSelector);

        // Own-reports mode shows the tab row, hides the month selector and the user selector
        // panel, and starts with the mine tab highlighted.
        if (null == ownerIds) {
            //用做我的日报界面
            findViewById(R.id.llTabs).setVisibility(View.VISIBLE);
            userSelectorPanel.findViewById(R.id.llSelMonth).setVisibility(View.GONE);
            mineTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
            subordinatesTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
            reportList.setVisibility(View.VISIBLE);
            userSelectorPanel.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            userSelectorPanel.findViewById(R.id.query).setVisibility(View.VISIBLE);
            userSelectorPanel.findViewById(R.id.query).setOnClickListener(new DailyReportBatchViewClickListener(this));
            subordinatesTab.setOnClickListener(new DailyReportPermissionTabClickListener(this));
            mineTab.setOnClickListener(new DailyReportReadTabClickListener(this));
        } else {
            //用做批量查看界面
            findViewById(R.id.llTabs).setVisibility(View.GONE);
            // Multi-creator mode hides the tabs and shows only the filter button, whose listener
            // changes filterType.
            View filterButton = findViewById(R.id.ivFilter);
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(new DailyReportFilterClickListener(this));
            userSelectorPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks on network and database work, because OkHttp's execute() is synchronous, so it must
     * be called off the main thread.
     */
    final void syncTable() {
        // Fixed once before the loop, so every page requested shares the same upper bound as
        // endtimestamp.
        long endTime = System.currentTimeMillis();
        VersionedSyncTask task = JsonRecordImporter
                .createSyncTask(DailyReportTable.class);
        String logTag = task.getClass().getSimpleName();

        // Starts at the createTime of the newest non-disabled local report, or 0 when there is
        // none; the value is sent as clienttbversion.
        long startTime = 0;

        try {
            Dao<DailyReportTable, Long> dao = getDatabaseHelper().getTableDao(DailyReportTable.class);
            QueryBuilder<DailyReportTable, Long> qb = dao.queryBuilder().orderBy("createTime", false);
            Where<DailyReportTable, Long> where = qb.where();
            where.eq("disabled", false);
            DailyReportTable  record = where.queryForFirst();
            if (record != null)
                startTime = record.getCreateTime();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        boolean flag = true;

        while (flag) {
            String endpoint = task.getPollPath();
            String token = MainApplication.getPrefs().getString("token", null);

            // Each '/'-separated piece of the poll path becomes one URL path segment, so a path
            // like "a/b" becomes /a/b on the HTTPS host.
            String[] parts = endpoint.split("/");
            HttpUrl.Builder builder = (new HttpUrl.Builder()).scheme("https")
                    .host("server.example")
                    .port(443).addQueryParameter("access", token)
                    .addQueryParameter("clienttbversion", startTime + "")
                    .addQueryParameter("endtimestamp", endTime + "");

            for (String part : parts) {
                builder = builder.addPathSegment(part);
            }

            Request request = (new Request.Builder()).url(builder.build())
                    .build();

            Log.i(logTag, "request:" + endpoint);

            //TODO while(flag){} 死循环可能因为同步出错一直循环防止这种情况出现，
            // 最好加上循环同步次数限制，知道何时按退出
            try {
                OkHttpClient httpClient = MainApplication.getHttpClient();
                Response response = httpClient.newCall(request)
                        .execute();
                // A non-2xx status closes the body, to release the connection, and ends the sync.
                if (!response.isSuccessful()) {
                    Log.e(logTag, "pollTable() http response err="
                            + response.code());
                    LoggerManager.getInstance().getErrorLogger()
                            .logError(logTag + " pollTable() http response err="
                                    + response.code());
                    response.body().close();
                    break;
                }

                String content = response.body().string();
                Log.v(logTag, "response=" + content);

                JSONObject responseJson = new JSONObject(content);
                int responseCode = responseJson.getInt("responseCode");

                if (ResponseCode.OK != responseCode) {
                    Log.e(logTag, "pollTable() http responseCode="
                            + responseCode);
                    LoggerManager.getInstance().getErrorLogger()
                            .logError(logTag + " pollTable() http responseCode="
                                    + responseCode);
                    continue;
                }

                responseJson.getLong("currTm");
                // tbVsn becomes the clienttbversion for the next page when the server reports that
                // more records remain.
                long tableVersion = responseJson.getLong("tbVsn");
                JSONArray recordArray = responseJson.optJSONArray("rcdLst");

                // One transaction per page: setTransactionSuccessful is reached only after every
                // record is stored, so a failure part-way through rolls back the whole page.
                SQLiteDatabase db = AccountManager.getInstance().getDbHelper()
                        .getReadableDatabase();
                db.beginTransaction();
                try {
                    if (recordArray != null) {
                        Dao<DailyReportTable, Long> dao = AccountManager
                                .getInstance().getDbHelper()
                                .getTableDao(DailyReportTable.class);

                        for (int i = 0; i < recordArray.length(); i++) {
                            // createOrUpdate matches rows by id, so a record received again
                            // overwrites the local copy instead of duplicating it.
                            dao.createOrUpdate(JsonRecordImporter
                                    .parseDailyReport(
                                            recordArray.getJSONObject(i),
                                            AccountManager.getInstance()
                                                    .getDbHelper()));
                        }
                    }

                    db.setTransactionSuccessful();
                    // A missing hsMr counts as false and ends the loop after this page.
                    flag = responseJson.optBoolean("hsMr", false);
                } finally {
                    db.endTransaction();
                }

                if (!flag)
                    break;

                // Advances the version only after a page has been committed, so the next request
                // continues from where this page ended.
                startTime = tableVersion;
            } catch (ClientProtocolException e) {
                Log.e(logTag, "pollTable() open http fail, err="
                        + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
                // Protocol and I/O failures end the sync without retrying.
                break;
            } catch (IOException e) {
                Log.e(logTag, "pollTable() get http response fail, err="
                        + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
                break;
            } catch (JSONException e) {
                Log.e(logTag, "pollTable() parse json fail, err="
                        + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
            } catch (SQLException e) {
                Log.e(logTag, "pollTable() store to db fail, err="
                        + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
            }
        }
    }

    /**
     * Rebuilds reports from the local table, newest first, keeping only non-disabled rows whose
     * operationType is NONE, ADD or UPDATE; rows in any other state are left out.
     */
    final void loadReports() {
        reports = new ArrayList<DailyReportTable>();

        try {
            UserTable user = getCurrentUser();
            List<DailyReportTable> list;
            ArrayList<OperationTypeEnum> ops = new ArrayList<OperationTypeEnum>();
            ops.add(OperationTypeEnum.NONE);
            ops.add(OperationTypeEnum.ADD);
            ops.add(OperationTypeEnum.UPDATE);
            // Own-reports mode matches on the current user as creator; the read filter applies
            // only in the other branch.
            if (ownerIds == null) {
                //我自己创建的日报
                Dao<DailyReportTable, Long> dao = getDatabaseHelper().getTableDao(DailyReportTable.class);

                QueryBuilder<DailyReportTable, Long> qb = dao.queryBuilder().orderBy("createTime", false);

                Where<DailyReportTable, Long> where = qb.where();
                where.eq("creator", user);

                where.and();
                where.eq("disabled", false);

                where.and();
                where.in("operationType", ops);

                list = dao.query(qb.prepare());
            } else {
                Dao<DailyReportTable, Long> dao = getDatabaseHelper().getTableDao(DailyReportTable.class);
                QueryBuilder<DailyReportTable, Long> qb = dao.queryBuilder().orderBy("createTime", false);
                Where<DailyReportTable, Long> where = qb.where();
                // With one id this is a single equality. With n ids, n equality clauses are added
                // and where.or(n) joins the last n of them, so ids a, b, c give (creator=a OR
                // creator=b OR creator=c) before the following AND clauses.
                if (1 == ownerIds.length) {
                    where.eq("creator", ownerIds[0]);
                } else {
                    for (long id : ownerIds) {
                        where.eq("creator", id);
                    }
                    where.or(ownerIds.length);
                }

                where.and();
                where.eq("disabled", false);

                where.and();
                where.in("operationType", ops);
                // filterType 1 keeps unread reports and 2 keeps read ones; for example, filterType
                // 2 adds AND readTime > 0.
                if (1 == filterType) {
                    where.and();
                    where.eq("readTime", 0);
                } else if (2 == filterType) {
                    where.and();
                    where.gt("readTime", 0);
                }

                Log.e(logTag, qb.prepareStatementString());
                list = dao.query(qb.prepare());
            }

            // reports was replaced at the top of the method, so an empty result or an exception
            // leaves it empty, with no rows from the previous load.
            if (list != null && !list.isEmpty())
                reports.addAll(list);

        } catch (Exception e) {
            Log.e(logTag, "load customers fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but still before setContentView, which is the point Android
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_daily_report_list);

        MainApplication.getPrefs();

        initViews();

        if (loadingDialog != null && loadingDialog.isShowing())
            return;

        adapter = new DailyReportListAdapter(this);
        reportList.setAdapter(adapter);
        // Only the multi-creator mode starts the refresher thread here; own-reports mode depends
        // on the loadReports call in onResume.
        if (null != ownerIds) {
            loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            loadThread = new Thread(new DailyReportListRefresher(this));
            loadThread.start();
        }
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Interrupting only signals the thread; any work in progress is left to the refresher to
        // stop.
        if (loadThread != null) {
            try {
                loadThread.interrupt();
                loadThread = null;
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after closing the editor, so new or
        // changed local reports appear; the query runs on the UI thread.
        loadReports();
        // Null guard: the adapter is created in onCreate, which returns early without creating it
        // when a loading dialog is already showing.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
