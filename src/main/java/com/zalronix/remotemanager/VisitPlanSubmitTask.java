/*
 * Submits the visit plan being edited to the server and keeps the local ORMLite tables in step
 * with the result. It makes blocking database and HTTP calls and hands its outcome to the UI
 * thread through runOnUiThread with SubmitResultRunnable4. First it rewrites local rows: a new
 * plan is marked ADD, while an edited plan trades customers and roles with backupVisitPlan so that
 * visitPlan becomes the row to submit. It then rebuilds the plan's execution rows, converts the
 * plan to JSON and posts it to the add or update path. The response code decides whether the plan
 * is marked for review, the user is logged out, or the earlier local state is restored.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.VisitPlanStateEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class VisitPlanSubmitTask implements Runnable {

    final VisitPlanEditActivity activity;

    VisitPlanSubmitTask(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // addPathSegment changes this builder and returns it, so submitBuilder below is the same
        // builder with one more segment.
        HttpUrl.Builder builder = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("VisitPlan");
        // The access token is the first field of the form posted here.
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken());
        // Holds the execution rows deleted below, so that the restore branch can write them back
        // if the server refuses the change.
        ArrayList<VisitPlanExecutionTable> executions = new ArrayList<>();
        Dao<VisitPlanTable, Long> visitPlanTableDao;
        Dao<VisitPlanCustomerTable, Long> visitPlanCustomerDao;
        HttpUrl.Builder submitBuilder;
        JSONObject visitPlanJson;
        FormEncodingBuilder submitForm;
        Request request;
        String responseBody;
        String toastText;
        try {
            visitPlanTableDao = this.activity.getDatabaseHelper().getDao(VisitPlanTable.class);
            visitPlanCustomerDao = this.activity.getDatabaseHelper().getDao(VisitPlanCustomerTable.class);
            // A visitPlanId of zero or below sends the plan to the add path; any other value sends
            // it to the update path.
            if (this.activity.visitPlanId <= 0) {
                submitBuilder = builder.addPathSegment("add");
                this.activity.visitPlan.setOperationType(OperationTypeEnum.ADD);
                visitPlanTableDao.update(this.activity.visitPlan);
            } else {
                submitBuilder = builder.addPathSegment("update");
                // Customers of backupVisitPlan move onto visitPlan, the edited customers move onto
                // backupVisitPlan, visitPlan is disabled and backupVisitPlan is marked UPDATE. The
                // references are then swapped, so visitPlan is the row to submit and now holds the
                // edited customers.
                if (this.activity.backupVisitPlan.getCustomersToVisit() != null && !this.activity.backupVisitPlan.getCustomersToVisit().isEmpty()) {
                    for (VisitPlanCustomerTable c : this.activity.backupVisitPlan.getCustomersToVisit()) {
                        c.setVisitPlan(this.activity.visitPlan);
                        visitPlanCustomerDao.update(c);
                    }
                }
                for (VisitPlanCustomerTable c : this.activity.planCustomers) {
                    c.setVisitPlan(this.activity.backupVisitPlan);
                    visitPlanCustomerDao.update(c);
                }
                this.activity.visitPlan.setDisabled(Boolean.valueOf(true));
                visitPlanTableDao.update(this.activity.visitPlan);
                this.activity.backupVisitPlan.setOperationType(OperationTypeEnum.UPDATE);
                visitPlanTableDao.update(this.activity.backupVisitPlan);
                // After the swap, backupVisitPlan holds the disabled row with the earlier
                // customers, which the restore branch below depends on.
                VisitPlanTable temp = this.activity.visitPlan;
                this.activity.visitPlan = this.activity.backupVisitPlan;
                this.activity.backupVisitPlan = temp;

            }
            // Reloaded so that the customer collection read below reflects the reassignments
            // above.
            visitPlanTableDao.refresh(this.activity.visitPlan);
            Dao<VisitPlanExecutionTable, Long> executionDao = this.activity.getDatabaseHelper().getDao(VisitPlanExecutionTable.class);
            QueryBuilder<VisitPlanExecutionTable, Long> qb = executionDao.queryBuilder();
            Where where = qb.where();
            where.eq("visitPlan", this.activity.visitPlan);
            // Existing executions are kept in memory and then deleted, so each submit leaves one
            // execution per enabled customer of this plan.
            List<VisitPlanExecutionTable> existingExecutions = qb.query();
            if (existingExecutions != null && !existingExecutions.isEmpty()) {
                executions.addAll(existingExecutions);
                executionDao.delete(existingExecutions);
            }
            for (VisitPlanCustomerTable c : this.activity.visitPlan.getCustomersToVisit()) {
                // Disabled customers get no execution. Each new row starts with NONE, no
                // visitation, a visitedOrder of 0 and the customer's planned order, and its id is
                // made from the current user's id.
                if (!c.getDisabled()) {
                    VisitPlanExecutionTable execution = new VisitPlanExecutionTable();
                    execution.setId(DistributedIDGenerator.getId(this.activity.currentUser.getId()));
                    execution.setOperationType(OperationTypeEnum.NONE);
                    execution.setCustomer(c.getCustomer());
                    execution.setTargetDate(this.activity.visitPlan.getTargetDate());
                    execution.setOwner(this.activity.currentUser);
                    execution.setVisitPlan(this.activity.visitPlan);
                    execution.setVisitation(null);
                    execution.setVisitPlanCustomer(c);
                    execution.setPlanedOrder(c.getPlanedOrder());
                    execution.setVisitedOrder(0);
                    executionDao.create(execution);
                }
            }
            // Reloaded again after the executions are created, just before the plan is turned into
            // JSON.
            visitPlanTableDao.refresh(this.activity.visitPlan);
            visitPlanJson = TableJsonMapper.visitPlanToJson(this.activity.visitPlan, this.activity.getDatabaseHelper());
        } catch (Exception e) {
            // Any failure while preparing logs the error and returns before a request is sent. The
            // dialog is shown only while workThread is set, and its OK button finishes the
            // activity.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(this.activity.logTag + " get submit url or convert visit plan json fail, err=" + e.toString());
            if (this.activity.workThread != null) {
                DialogBuilder dialogAlert = new DialogBuilder(this.activity.getContext());
                dialogAlert.setMessage("数据异常，请重启应用或重置数据后再试").
                        setPositiveButton("确定", new SubmitErrorClickListener(this)).
                        show();
            }
            return;
        }
        // Three more fields follow the token: the current time as epoch millis, the plan id and
        // the plan JSON; the millis value is the same whichever time zone the Calendar uses.
        submitForm = formBuilder.add("currTime", String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis()))
                .add("id", String.valueOf(this.activity.visitPlan.getId())).add("json", visitPlanJson.toString());
        request = new Request.Builder().url(submitBuilder.build()).post(submitForm.build()).build();
        LoggerManager.getInstance().getActionLogger().log(this.activity.logTag + " submit visit plan response=" + null);
        // toastText stays null only on success, which SubmitResultRunnable4 reads as success.
        toastText = null;
        boolean resetOfflineDatabase = false;
        responseBody = null;
        try {
            // execute blocks this thread until the server answers or the call fails.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                responseBody = response.body().string();
                JSONObject rsp = new JSONObject(responseBody);
                int responseCode = rsp.getInt("responseCode");
                // When accepted, the plan is cleared of its pending operation and set to
                // TO_REVIEW.
                if (responseCode == ResponseCode.OK) {
                    this.activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    this.activity.visitPlan.setState(VisitPlanStateEnum.TO_REVIEW);
                    visitPlanTableDao.update(this.activity.visitPlan);
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                    // This exact text makes SubmitResultRunnable4 log out; ndRstOffDb, when
                    // present and true, tells that logout to reset offline data.
                    toastText = "口令过期";
                    resetOfflineDatabase = rsp.optBoolean("ndRstOffDb", false);
                } else if (ResponseCode.VISIT_PLAN_APPROVED == responseCode || ResponseCode.INVALID_REAL_TIME == responseCode) {
                    boolean updateLocal;
                    if (ResponseCode.VISIT_PLAN_APPROVED == responseCode) {
                        toastText = "该计划已被批准，不能修改";
                        this.activity.visitPlan.setState(VisitPlanStateEnum.APPROVED);
                        updateLocal = true;
                    } else {
                        toastText = "您的系统时间有误，请校正时间后重新操作";
                        updateLocal = true;
                        // A new plan refused because of a wrong clock is kept as a DRAFT_ADD row
                        // instead of being restored.
                        if (this.activity.visitPlanId <= 0) {
                            updateLocal = false;
                            this.activity.visitPlan.setOperationType(OperationTypeEnum.DRAFT_ADD);
                            visitPlanTableDao.update(this.activity.visitPlan);
                        }
                    }
                    // The restore disables the submitted customers and moves them to
                    // backupVisitPlan. It then returns backupVisitPlan's enabled customers to
                    // visitPlan and replaces the plan's executions with the ones saved before the
                    // submit.
                    if (updateLocal) {
                        this.activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                        visitPlanTableDao.update(this.activity.visitPlan);
                        if (this.activity.visitPlan.getCustomersToVisit() != null && !this.activity.visitPlan.getCustomersToVisit().isEmpty()) {
                            for (VisitPlanCustomerTable c : this.activity.visitPlan.getCustomersToVisit()) {
                                c.setDisabled(Boolean.valueOf(true));
                                c.setVisitPlan(this.activity.backupVisitPlan);
                                visitPlanCustomerDao.update(c);
                            }
                        }
                        // Refreshed so that its customer list includes both its earlier customers
                        // and the disabled ones just moved over; the enabled check below leaves
                        // the disabled ones behind.
                        visitPlanTableDao.refresh(this.activity.backupVisitPlan);
                        if (this.activity.backupVisitPlan.getCustomersToVisit() != null && !this.activity.backupVisitPlan.getCustomersToVisit().isEmpty()) {
                            for (VisitPlanCustomerTable c : this.activity.backupVisitPlan.getCustomersToVisit()) {
                                if (!c.getDisabled()) {
                                    c.setVisitPlan(this.activity.visitPlan);
                                    visitPlanCustomerDao.update(c);
                                }
                            }
                        }
                        Dao<VisitPlanExecutionTable, Long> vpeDao = this.activity.getDatabaseHelper().getDao(VisitPlanExecutionTable.class);
                        DeleteBuilder<VisitPlanExecutionTable, Long> db = vpeDao.deleteBuilder();
                        Where<VisitPlanExecutionTable, Long> w = db.where();
                        w.eq("visitPlan", this.activity.visitPlan);
                        db.delete();
                        visitPlanTableDao.refresh(this.activity.visitPlan);
                        // createOrUpdate is used because the saved rows still carry their earlier
                        // ids.
                        for (VisitPlanExecutionTable execution : executions) {
                            execution.setVisitPlan(this.activity.visitPlan);
                            vpeDao.createOrUpdate(execution);
                        }
                    }
                } else {
                    toastText = "未知错误，请通过 设置->报告错误 提交错误报告";
                }
            } else {
                // For a non-2xx status, the body is closed unread and the user gets the network
                // error message.
                response.body().close();
                toastText = "网络异常，请稍后通过 设置->同步数据 提交";
            }
        } catch (JSONException e) {
            // A response that is not the expected JSON is reported the same way as a network
            // failure.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(this.activity.logTag + " parse visitation response fail, err=" + e.toString());
            toastText = "网络异常，请稍后通过 设置->同步数据 提交";
        } catch (Exception e) {
            // Other failures, including database errors in the branches above, log the raw body,
            // which is still null if the failure happened before it was read.
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(responseBody);
            toastText = "提交失败，请通过 设置->报告错误 提交错误报告";
        }
        // The result is posted only while workThread is set; otherwise the task ends without any
        // dialog.
        if (this.activity.workThread != null) {
            this.activity.runOnUiThread(new SubmitResultRunnable4(this, toastText, resetOfflineDatabase));
        }
    }

}// end class VisitPlanSubmitTask
