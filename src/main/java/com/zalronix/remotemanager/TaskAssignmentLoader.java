/*
 * Background loader for the task assignment screen. When the activity asks for a server fetch, it
 * downloads the record and imports each returned item into the local database. It then reads the
 * task and its enabled photos back from that database, so the screen shows the local copy.
 * Afterwards it may mark the task as read by the assignor or as being executed by the assignee,
 * save that locally and start a thread to report it. Results reach the UI through runOnUiThread,
 * as an error dialog or as TaskAssignmentViewUpdater with the user and photo list.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TaskAssignmentLoader implements Runnable {

    final TaskAssignmentActivity activity;

    TaskAssignmentLoader(TaskAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts empty so the view updater still gets a list when the photo query fails or finds
        // nothing.
        List<PhotoTable> photoList = new ArrayList<PhotoTable>();
        try {
            // Without a fetch the screen relies on whatever is already stored locally.
            if (activity.fetchFromServer) {
                // A GET request whose query carries the session token and the task id.
                HttpUrl.Builder builder = new HttpUrl.Builder().scheme("https").host("server.example").port(443)
                        .addPathSegment("TaskAssignment").addPathSegment("get").addQueryParameter("access", AccountManager.getInstance().getToken())
                        .addQueryParameter("id", String.valueOf(activity.taskId));

                Request request = new Request.Builder().url(builder.build()).build();

                try {
                    Response response = MainApplication.getHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        String jsonStr = response.body().string();
                        Log.v(activity.logTag, "response=" + jsonStr);
                        JSONObject json = new JSONObject(jsonStr);
                        int respCode = json.getInt("responseCode");
                        if (ResponseCode.OK == respCode) {
                            JSONArray jsonArray = json.optJSONArray("rcdLst");
                            // rcdLst may be absent; each entry is written to the local database by
                            // JsonRecordImporter before the local read below.
                            if (null != jsonArray) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    JsonRecordImporter.parseTaskAssignment(jsonObj, activity.getDatabaseHelper());
                                }
                            }
                        } else if (ResponseCode.INVALID_ID == respCode) {
                            // INVALID_ID stops the load with the network error dialog, whose
                            // button finishes the activity; the local read is skipped.
                            activity.runOnUiThread(new NetworkErrorDialogRunnable(this));
                            return;
                        }
                    } else {
                        // A non-2xx status only releases the body and, like any other response
                        // code, falls through to the local copy.
                        response.body().close();
                    }
                } catch (Exception e) {
                    // Network or parse failures are logged and the local copy is still loaded.
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    LoggerManager
                            .getInstance()
                            .getErrorLogger()
                            .logError(activity.logTag + " submit task assignor read time fail, err=" + e.toString());
                }
            }

            // ORMLite returns null for an unknown id; the getId call below then throws, and the
            // outer catch turns that into the data error path.
            activity.task = activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).queryForId(activity.taskId);

            // photos attached to this task assignment
            QueryBuilder<PhotoBelongTable, ?> pmtQb = activity.getDatabaseHelper().getTableDao(PhotoBelongTable.class).queryBuilder();
            // The inner query selects only the photo column of enabled links owned by this task,
            // so it can serve as the IN subquery.
            pmtQb.selectColumns("photo");
            Where<PhotoBelongTable, ?> pmtWhere = pmtQb.where();
            pmtWhere.eq("disabled", false);
            pmtWhere.and();
            pmtWhere.eq("ownerType", PhotoOwnerTypeEnum.TASK_ASSIGNMENT);
            pmtWhere.and();
            pmtWhere.eq("ownerId", activity.task.getId());
            QueryBuilder<PhotoTable, ?> qb = activity.getDatabaseHelper().getTableDao(PhotoTable.class).queryBuilder();
            Where<PhotoTable, ?> pWhere = qb.where();
            pWhere.eq("disabled", false);
            pWhere.and();
            // A photo is listed only if it is enabled itself and referenced by one of those links.
            pWhere.in("id", pmtQb);

            List<PhotoTable> qResult = qb.query();
            if ((null != qResult) && !qResult.isEmpty()) {
                photoList.addAll(qResult);
            }
        } catch (Exception e) {
            // Any failure clears the task, so the data error dialog appears instead of a partly
            // filled screen.
            activity.task = null;
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " load task assignment fail, err=" + e.toString());
        }
        // A null loadThread is treated as a cancelled load: the task is cleared and nothing is
        // posted to the UI.
        if (null == activity.loadThread) {
            activity.task = null;
        } else {
            if (null == activity.task) {
                activity.runOnUiThread(new DataErrorDialogRunnable2(this));
            } else {
                UserTable user = activity.getCurrentUser();
                // Assignor case: the current user created the task, has not read it yet (read time
                // 0 or less) and the task is EXECUTED.
                if ((activity.task.getCreator().getId() == user.getId())
                    && (0 >= activity.task.getAssignorReadTime())
                    && (TaskAssignmentStateEnum.EXECUTED == activity.task.getState())) {
                    // The read time is stamped now in the configured default time zone, and READ
                    // marks the record for sync.
                    activity.task.setOperationType(OperationTypeEnum.READ);
                    activity.task.setAssignorReadTime(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis());
                    try {
                        activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).update(activity.task);
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger()
                                .logError(activity.logTag + " set task state to READ fail, err=" + e.toString());
                    }
                    // The report thread starts even when the local save failed.
                    new Thread(new ReportAssignorReadTask(this)).start();
                } else if ((activity.task.getAssignee().getId() == user.getId())
                    && (0 >= activity.task.getAssigneeReadTime())
                    && (TaskAssignmentStateEnum.TO_EXECUTE == activity.task.getState())) {
                    // Assignee case: the user is the assignee, has not opened the task and it is
                    // TO_EXECUTE; opening it moves it to EXECUTING and marks it EXECUTE for sync.
                    activity.task.setOperationType(OperationTypeEnum.EXECUTE);
                    activity.task.setState(TaskAssignmentStateEnum.EXECUTING);
                    activity.task.setAssigneeReadTime(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis());
                    try {
                        activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).update(activity.task);
                        // Unlike the assignor case, the report thread starts only after the local
                        // save succeeds.
                        new Thread(new ReportAssigneeReadTask(this)).start();
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger()
                                .logError(activity.logTag + " set task state to EXECUTE fail, err=" + e.toString());
                    }
                }

                // The updater runs on the UI thread and reads activity.task, so it shows the state
                // and read times set above.
                activity.runOnUiThread(new TaskAssignmentViewUpdater(this, user, photoList));
            }
        }
    }
}
