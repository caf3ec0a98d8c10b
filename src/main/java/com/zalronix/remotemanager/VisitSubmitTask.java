/*
 * Submits a finished visitation from a background thread. It saves the edited attributes locally,
 * stamps the leave time, makes sure the visited customer exists on the server, then posts the
 * visitation and, on a fresh acceptance, a visit-plan execution record. All state is shared
 * through host.activity: the visitation, database helper, current user, device coordinates,
 * submitDialog and submitThread are read or changed here. Local data failures end the run with
 * DataErrorRunnable, and an unconfirmed customer ends it with UnsubmittedCustomerRunnable. Every
 * server outcome is posted as SubmitResultRunnable2 with a message, a reset flag and the pending
 * photos, but only while submitThread is non-null.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.VisitHooks;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VisitSubmitTask implements Runnable {

    final VisitSubmitChecker host;
    /**
     * attributes holds VisitationAttributeTable rows. Each row is cast and saved with
     * createOrUpdate, so an element of any other type throws and ends the run through the
     * data-error path.
     */
    final ArrayList attributes;
    /**
     * invalidAttributes is passed unchanged to VisitActivity.disableAttributes after all the
     * saves.
     */
    final ArrayList invalidAttributes;

    VisitSubmitTask(VisitSubmitChecker host, ArrayList attributes, ArrayList invalidAttributes) {
        this.host = host;
        this.attributes = attributes;
        this.invalidAttributes = invalidAttributes;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {

        // 保存所有修改的属性
        try {
            // Attribute saving comes first. If it fails, nothing about the visitation is changed
            // or sent.
            Dao attrDao = host.activity.getDatabaseHelper().getTableDao(
                    VisitationAttributeTable.class);
            for (Object obj : attributes) {
                VisitationAttributeTable attr = (VisitationAttributeTable) obj;
                attrDao.createOrUpdate(attr);
            }

            // Disabling runs inside the same try as the saves, so a failure in either step reaches
            // the data-error path.
            VisitActivity.disableAttributes(invalidAttributes, host.activity.getDatabaseHelper());
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(host.activity.logTag + " save visitation attributes fail, err=" + e.toString());
            // The error dialog is only posted while submitThread is still set; otherwise the task
            // ends without telling the user.
            if (null != host.activity.submitThread) {
                host.activity.runOnUiThread(new DataErrorRunnable(this));
            }
            return;
        }

        boolean submitCustomer = false;
        try {
            // The leave time and the ADD type are written before any network call. Any failed or
            // unanswered submission therefore leaves the visitation stored with the ADD type.
            host.activity.visitation.setTimeStampLeave(System.currentTimeMillis());
            host.activity.visitation.setOperationType(OperationTypeEnum.ADD);
            host.activity.getDatabaseHelper().getTableDao(VisitationTable.class)
                    .update(host.activity.visitation);

            // The customer is refreshed from the database, so its operation type and coordinates
            // come from the stored row rather than the in-memory copy.
            host.activity.getDatabaseHelper().getTableDao(CustomerTable.class)
                    .refresh(host.activity.visitation.getCustomer());

            // A customer typed NONE counts as already on the server, and ADD triggers the upload
            // below. Any other type leaves submitCustomer false.
            submitCustomer = OperationTypeEnum.NONE == host.activity.visitation.getCustomer()
                    .getOperationType();

            // Coordinates are filled only when the stored latitude or longitude is exactly 0.0 and
            // both device values are positive. For example, a stored (0.0, 121.5) with device
            // values (31.2, 121.4) is overwritten with the device pair.
            if (0.0 == host.activity.visitation.getCustomer().getLatitude()
                    || 0.0 == host.activity.visitation.getCustomer().getLongitude()) {
                // customer location is missed
                if (host.activity.latitude > 0 && host.activity.longitude > 0) {
                    host.activity.visitation.getCustomer().setLatitude(host.activity.latitude);
                    host.activity.visitation.getCustomer().setLongitude(host.activity.longitude);
                    host.activity.getDatabaseHelper().getTableDao(CustomerTable.class)
                            .update(host.activity.visitation.getCustomer());
                }
            }
        } catch (Exception e) {
        }

        // Exceptions in the block above are swallowed, so submitCustomer can stay false. Only a
        // customer still typed ADD is uploaded, and both OK and ID_EXISTS from customer/add count
        // as present; the local customer's type is not changed here.
        if (OperationTypeEnum.ADD == host.activity.visitation.getCustomer()
                .getOperationType()) {
            // submit customer to cloud service
            try {
                JSONObject objCustomer = TableJsonMapper.customerToJson(
                        host.activity.visitation.getCustomer(), host.activity.getDatabaseHelper());
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                        .host("api.example")
                        .port(443)
                        .addPathSegment("customer")
                        .addPathSegment("add");
                FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                        .add("access", AccountManager.getInstance().getToken())
                        .add("json", objCustomer.toString());
                Request request = new Request.Builder()
                        .url(urlBuilder.build())
                        .post(formBuilder.build())
                        .build();

                // execute() blocks this background thread until the server replies or the call
                // fails.
                Response response = MainApplication.getHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    String strResponse = response.body().string();
                    Log.v(host.activity.logTag, "submit customer response=" + strResponse);
                    JSONObject objResponse = new JSONObject(strResponse);
                    int responseCode = objResponse.getInt("responseCode");
                    if (ResponseCode.OK == responseCode || ResponseCode.ID_EXISTS == responseCode) {
                        submitCustomer = true;
                    }
                } else {
                    // On an HTTP failure the unread body is closed and submitCustomer stays false.
                    response.body().close();
                }
            } catch (Exception e) {
            }
        }

        // Without a confirmed customer the visitation is not sent. Unlike the other result paths,
        // this notice is posted even when submitThread is null.
        if (!submitCustomer) {
            host.activity.runOnUiThread(new UnsubmittedCustomerRunnable(this));
            return;
        }

        JSONObject objVisitation = null;
        try {
            // The visitation is reloaded so the JSON reflects what was just written, including the
            // leave time and the ADD type.
            host.activity.getDatabaseHelper().getTableDao(VisitationTable.class)
                    .refresh(host.activity.visitation);

            objVisitation = TableJsonMapper.visitationToJson(host.activity.visitation,
                    host.activity.getDatabaseHelper());
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(host.activity.logTag + " convert visitation to json fail, err=" + e.toString());
            if (null != host.activity.submitThread) {
                host.activity.runOnUiThread(new DataErrorRunnable(this));
            }
            return;
        }

        // The visitation is posted only when submitThread is set; otherwise run() ends after the
        // local updates without showing any dialog.
        if (null != host.activity.submitThread) {
            // http post visitation to cloud server
            List<PollConfig> cells = MainApplication.getCellInfoList();
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                    .host("api.example")
                    .port(443)
                    .addPathSegment("Visitation")
                    .addPathSegment("add");
            FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                    .add("access", AccountManager.getInstance().getToken())
                    .add("currTime", String
                            .valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                    .getTimeInMillis()))
                    .add("json", objVisitation.toString());
            // The first cell from MainApplication.getCellInfoList() is sent as separate form
            // fields. The remaining cells go into a neighborCells JSON array.
            if (!cells.isEmpty()) {
                formBuilder = formBuilder.add("cellId", String.valueOf(cells.get(0).cellId))
                        .add("mcc", String.valueOf(cells.get(0).mcc))
                        .add("mncORnid", String.valueOf(cells.get(0).mncORnid))
                        .add("lacORsid", String.valueOf(cells.get(0).lacORsid))
                        .add("radioType", String.valueOf(cells.get(0).radioType))
                        .add("radioTechnology", String.valueOf(cells.get(0).radioTechnology));
                // A failure while converting a neighbour cell drops only the neighborCells field;
                // the serving-cell fields already added are kept.
                if (cells.size() > 1) {
                    try {
                        JSONArray neighborCells = new JSONArray();
                        for (int i = 1; i < cells.size(); ++i) {
                            neighborCells.put(TableJsonMapper.cellInfoToJson(cells.get(i)));
                        }
                        formBuilder = formBuilder.add("neighborCells", neighborCells.toString());
                    } catch (Exception e) {
                    }
                }
            }
            // The full visitation JSON is written to the action log before sending.
            LoggerManager.getInstance().getActionLogger()
                    .log(host.activity.logTag + " visit to submit=" + objVisitation.toString());
            Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .post(formBuilder.build())
                    .build();

            // message ends as null on acceptance and as user-facing text otherwise. resetDatabase
            // only becomes true from the expired-token reply.
            String message = "";
            String strResponse = null;
            boolean resetDatabase = false;
            // availPhotos stays empty unless the server accepts the visitation.
            ArrayList availPhotos = new ArrayList<>();

            // The do/while(false) runs exactly once. Each break jumps straight to posting the
            // result with the message and flags set so far.
            do {
                try {
                    Response response = MainApplication.getHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        // 解析提交的结果
                        strResponse = response.body().string();
                        LoggerManager.getInstance().getActionLogger()
                                .log(host.activity.logTag + " response=" + strResponse);
                        JSONObject objResponse = new JSONObject(strResponse);
                        int responseCode = objResponse.getInt("responseCode");
                        // ID_EXISTS is treated as acceptance, so a resubmitted visitation is
                        // marked done locally. The plan execution below, however, is only recorded
                        // for OK.
                        if (ResponseCode.OK == responseCode || ResponseCode.ID_EXISTS == responseCode) {
                            Dao visitationDao = host.activity.getDatabaseHelper().getTableDao(
                                    VisitationTable.class);

                            // The customer's last visit time becomes the visitation's enter time,
                            // not its leave time.
                            host.activity.visitation.getCustomer().setLastVisitTime(
                                    host.activity.visitation.getTimeStampEnter());
                            host.activity.getDatabaseHelper().getTableDao(CustomerTable.class)
                                    .update(host.activity.visitation.getCustomer());

                            // Setting NONE replaces the ADD type that was stored before the call.
                            host.activity.visitation.setOperationType(OperationTypeEnum.NONE);
                            visitationDao.update(host.activity.visitation);

                            // Pending photos are all of the current user's photos that are not
                            // disabled, committed or lost, not only the photos of this visitation.
                            final QueryBuilder qb = host.activity.getDatabaseHelper()
                                    .getTableDao(PhotoTable.class).queryBuilder();
                            final Where where = qb.where();
                            where.eq("disabled", false);
                            where.and();
                            where.eq("committed", false);
                            where.and();
                            where.eq("lost", false);
                            where.and();
                            where.eq("creator", host.activity.currentUser);
                            final List result = qb.query();
                            if (null != result && !result.isEmpty()) {
                                availPhotos.addAll(result);
                            }


                            // 提交拜访计划的完成情况
                            if (ResponseCode.OK == responseCode) {
                                // visitPlanExecution starts null. It is non-null after the plan
                                // block only when a record was created or updated and must be
                                // posted.
                                VisitPlanExecutionTable visitPlanExecution = null;
                                // targetDate is truncated to midnight in the device's default time
                                // zone, and timeStamp takes that value. Every plan and execution
                                // query below therefore matches on the start of today.
                                final Calendar targetDate = Calendar.getInstance();
                                long timeStamp = targetDate.getTimeInMillis();
                                targetDate.set(Calendar.MILLISECOND, 0);
                                targetDate.set(Calendar.SECOND, 0);
                                targetDate.set(Calendar.MINUTE, 0);
                                targetDate.set(Calendar.HOUR_OF_DAY, 0);
                                final long modifiedTimeStamp = targetDate.getTimeInMillis();
                                timeStamp = modifiedTimeStamp;

                                Dao visitPlanDao = host.activity.getDatabaseHelper().getTableDao(
                                        VisitPlanTable.class);
                                Dao visitPlanExecutionDao = host.activity.getDatabaseHelper()
                                        .getTableDao(VisitPlanExecutionTable.class);

                                final QueryBuilder planQb = visitPlanDao.queryBuilder();
                                final Where planWhere = planQb.where();
                                planWhere.eq("targetDate", timeStamp);
                                planWhere.and();
                                planWhere.eq("owner", host.activity.currentUser);
                                planWhere.and();
                                planWhere.eq("disabled", false);
                                planWhere.and();

                                // operationTypes collects every OperationTypeEnum whose value lies
                                // in [NONE, DRAFT_ADD). Draft and higher values are excluded from
                                // both the plan lookup and the visit count.
                                final List<OperationTypeEnum> operationTypes = new ArrayList<OperationTypeEnum>();
                                for (OperationTypeEnum operationType : OperationTypeEnum.values()) {
                                    if (operationType.getValue() >= OperationTypeEnum.NONE
                                            .getValue()
                                            && operationType.getValue() < OperationTypeEnum.DRAFT_ADD
                                            .getValue()) {
                                        operationTypes.add(operationType);
                                    }
                                }
                                planWhere.in("operationType", operationTypes);

                                // Only the first matching plan is used, and that plan must itself
                                // be typed NONE.
                                VisitPlanTable visitPlan = (VisitPlanTable) planQb.queryForFirst();
                                if (null != visitPlan
                                        && OperationTypeEnum.NONE == visitPlan.getOperationType()) {
                                    // 1. 统计今天计划内已拜访的客户数量
                                    QueryBuilder qbVisitPlanCustomer = visitPlanExecutionDao.queryBuilder()
                                            .setCountOf(true);
                                    Where whereVisitPlanCustomer = qbVisitPlanCustomer.where();
                                    whereVisitPlanCustomer.eq("targetDate", timeStamp);
                                    whereVisitPlanCustomer.and();
                                    whereVisitPlanCustomer.isNotNull("visitPlanCustomer");
                                    whereVisitPlanCustomer.and();
                                    whereVisitPlanCustomer.isNotNull("visitation");
                                    whereVisitPlanCustomer.and();
                                    whereVisitPlanCustomer.eq("disabled", false);
                                    // totalVisited counts today's non-disabled executions that
                                    // have both a plan customer and a visitation. totalPlaned
                                    // below counts those that have a plan customer at all; neither
                                    // count filters by owner or plan.
                                    int totalVisited = (int) qbVisitPlanCustomer.countOf();

                                    // 2. 计算计划拜访的客户总数
                                    QueryBuilder qbPlanedVisit = visitPlanExecutionDao.queryBuilder()
                                            .setCountOf(true);
                                    Where wherePlanedVisit = qbPlanedVisit.where();
                                    wherePlanedVisit.eq("targetDate", timeStamp);
                                    wherePlanedVisit.and();
                                    wherePlanedVisit.isNotNull("visitPlanCustomer");
                                    wherePlanedVisit.and();
                                    wherePlanedVisit.eq("disabled", false);
                                    int totalPlaned = (int) qbPlanedVisit.countOf();

                                    // 3. 查询该客户在此拜访计划中的执行记录
                                    QueryBuilder visitPlanExecutionQueryBuilder = visitPlanExecutionDao.queryBuilder();
                                    Where whereVisitPlanExecution = visitPlanExecutionQueryBuilder.where();
                                    // The execution lookup matches on the customer and the plan
                                    // object only.
                                    whereVisitPlanExecution.eq("customer", host.activity.visitation.getCustomer());
                                    whereVisitPlanExecution.and();
                                    whereVisitPlanExecution.eq("visitPlan", visitPlan);
                                    whereVisitPlanExecution.and();
                                    whereVisitPlanExecution.eq("disabled", false);

                                    // An existing execution for this customer and plan is reused.
                                    // If its visitation is already set, the customer counts as
                                    // visited and nothing is recorded.
                                    visitPlanExecution = (VisitPlanExecutionTable) visitPlanExecutionQueryBuilder
                                            .queryForFirst();

                                    if (null == visitPlanExecution
                                            || null == visitPlanExecution.getVisitation()) {
                                        // 4. 计算今天已拜访的次数
                                        final QueryBuilder queryBuilderVisit = visitationDao
                                                .queryBuilder().setCountOf(true);
                                        final Where whereVisit = queryBuilderVisit.where();
                                        whereVisit.eq("visitor", host.activity.currentUser);
                                        whereVisit.and();
                                        whereVisit.ge("timeStampEnter", timeStamp);
                                        whereVisit.and();
                                        whereVisit.lt("timeStampEnter", 86400000L + timeStamp);
                                        whereVisit.and();
                                        whereVisit.eq("disabled", false);
                                        whereVisit.and();
                                        whereVisit.in("operationType", operationTypes);
                                        // visitedOrder is the number of non-disabled visitations
                                        // the current user entered within [midnight, midnight +
                                        // 86400000 ms), that is one day, with types in
                                        // operationTypes. The current visitation, just saved as
                                        // NONE, is included when its enter time falls today.
                                        final int visitedOrder = (int) queryBuilderVisit.countOf();
                                        assert 0 < visitedOrder;
                                        // planned records whether an execution row existed before
                                        // this visit. It decides whether this visit adds one to
                                        // the progress numerator.
                                        final boolean planned = null != visitPlanExecution;

                                        // A new execution has no plan customer and a planed order
                                        // of Integer.MAX_VALUE. Both counts were taken before it
                                        // is created and both require a plan customer, so it is
                                        // counted in neither.
                                        if (null == visitPlanExecution) {
                                            // create
                                            visitPlanExecution = new VisitPlanExecutionTable();
                                            // The id comes from DistributedIDGenerator, keyed by
                                            // the current user's id.
                                            visitPlanExecution.setId(DistributedIDGenerator
                                                    .getId(host.activity.currentUser.getId()));
                                            visitPlanExecution
                                                    .setOperationType(OperationTypeEnum.EXECUTE);
                                            visitPlanExecution
                                                    .setCustomer(host.activity.visitation
                                                            .getCustomer());
                                            visitPlanExecution.setTargetDate(timeStamp);
                                            visitPlanExecution.setOwner(host.activity.currentUser);
                                            visitPlanExecution.setVisitPlan(visitPlan);
                                            visitPlanExecution
                                                    .setVisitation(host.activity.visitation);
                                            visitPlanExecution.setVisitPlanCustomer(null);
                                            visitPlanExecution.setPlanedOrder(Integer.MAX_VALUE);
                                            visitPlanExecution.setVisitedOrder(visitedOrder);

                                            visitPlanExecutionDao.create(visitPlanExecution);
                                        } else {
                                            // An existing execution keeps its plan customer and
                                            // planed order; only its type, visitation and visited
                                            // order change.
                                            visitPlanExecution
                                                    .setOperationType(OperationTypeEnum.EXECUTE);
                                            visitPlanExecution
                                                    .setVisitation(host.activity.visitation);
                                            visitPlanExecution.setVisitedOrder(visitedOrder);

                                            visitPlanExecutionDao.update(visitPlanExecution);
                                        }

                                        // 刷新拜访进度
                                        final int progress = 0 == totalPlaned ? 100
                                                : (100 * (totalVisited + (planned ? 1 : 0))) / totalPlaned;
                                        // progress is an integer percentage computed from the
                                        // counts taken before this write, plus one when the
                                        // execution already existed. For example, 3 visited of 8
                                        // planned with planned true gives 100 * 4 / 8 = 50, and
                                        // zero planned customers gives 100.
                                        visitPlan.setProgress(progress);
                                        visitPlanDao.update(visitPlan);
                                    } else {
                                        // already visited, do not create plan execution
                                        visitPlanExecution = null;
                                    }
                                } else {
                                    // do not create plan execution
                                    visitPlanExecution = null;
                                }

                                // The execution is posted to VisitPlan/execute, and only an OK
                                // reply sets it back to NONE locally. Any failure leaves it stored
                                // with the EXECUTE type and does not change the visitation result
                                // shown to the user.
                                if (null != visitPlanExecution) {
                                    final JSONObject objVisitPlanExecution = TableJsonMapper
                                            .visitPlanExecutionToJson(visitPlanExecution);
                                    HttpUrl.Builder urlVisitPlanBuilder = new HttpUrl.Builder().scheme("https")
                                            .host("api.example")
                                            .port(443)
                                            .addPathSegment("VisitPlan")
                                            .addPathSegment("execute");
                                    FormEncodingBuilder formVisitPlanBuilder = new FormEncodingBuilder()
                                            .add("access", AccountManager.getInstance().getToken())
                                            .add("currTime", String.valueOf(Calendar
                                                    .getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                                    .getTimeInMillis()))
                                            .add("json", objVisitPlanExecution.toString());

                                    Request requestVisitPlan = new Request.Builder()
                                            .url(urlVisitPlanBuilder.build())
                                            .post(formVisitPlanBuilder.build())
                                            .build();
                                    LoggerManager
                                            .getInstance()
                                            .getActionLogger()
                                            .log(host.activity.logTag + " plan execution to submit="
                                                    + objVisitPlanExecution.toString());
                                    try {
                                        Response responseVP = MainApplication.getHttpClient()
                                                .newCall(requestVisitPlan)
                                                .execute();
                                        if (responseVP.isSuccessful()) {
                                            // strResponse is reused here, so the generic catch
                                            // below may log this reply instead of the visitation
                                            // reply.
                                            strResponse = responseVP.body().string();
                                            JSONObject objVPResponse = new JSONObject(
                                                    strResponse);
                                            int response_code = objVPResponse
                                                    .getInt("responseCode");
                                            if (ResponseCode.OK == response_code) {
                                                visitPlanExecution
                                                        .setOperationType(OperationTypeEnum.NONE);
                                                visitPlanExecutionDao.update(visitPlanExecution);
                                            }
                                        } else {
                                            // 提交拜访计划的完成情况 网络错误,
                                            // 不影响整体逻辑
                                            responseVP.body().close();
                                            LoggerManager
                                                    .getInstance()
                                                    .getErrorLogger()
                                                    .log(host.activity.logTag
                                                            + " submit visit plan execution fail, http code:" + responseVP.code());
                                        }
                                    } catch (Exception e) {
                                        // 网络异常 或 JSON解析异常,不影响整体逻辑
                                        LoggerManager.getInstance().getErrorLogger()
                                                .log(e);
                                        LoggerManager
                                                .getInstance()
                                                .getErrorLogger()
                                                .log(host.activity.logTag
                                                        + " submit visit plan execution fail, err="
                                                        + e.toString());
                                    }
                                }

                                // VisitHooks.onVisitSubmitted runs for every OK reply, whether or
                                // not a plan execution was recorded or posted.
                                VisitHooks.onVisitSubmitted();
                            }

                            // A null message is what SubmitResultRunnable2 reads as success.
                            resetDatabase = false;
                            message = null;
                        } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                            message = "口令过期";
                            // resetDatabase is read from the optional ndRstOffDb flag and is later
                            // passed to logout. The visitation stays typed ADD.
                            resetDatabase = objResponse.optBoolean(
                                    "ndRstOffDb",
                                    false);
                            break;
                        } else if (ResponseCode.CUSTOMER_VISITING_INVALID_CUSTOMER == responseCode || ResponseCode.CUSTOMER_VISITING_DISABLED_CUSTOMER == responseCode) {
                            // The rejected visitation is stored as disabled with type NONE, which
                            // drops the ADD type set before the call.
                            host.activity.visitation.setOperationType(OperationTypeEnum.NONE);
                            host.activity.visitation.setDisabled(true);
                            host.activity.getDatabaseHelper().getTableDao(VisitationTable.class)
                                    .update(host.activity.visitation);
                            message = "该客户已被删除，\n请同步数据";
                            break;
                        } else if (ResponseCode.CUSTOMER_VISITING_INVALID_EXHIBITION_TYPE == responseCode || ResponseCode.CUSTOMER_VISITING_DISABLED_EXHIBITION_TYPE == responseCode
                                || ResponseCode.ORDER_INVALID_PRODUCT == responseCode || ResponseCode.CUSTOMER_VISITING_INVALID_ATTRIBUTE == responseCode
                                || ResponseCode.CUSTOMER_VISITING_INVALID_TEMPLATE == responseCode || ResponseCode.CUSTOMER_VISITING_INVALID_ENTER_TIME == responseCode
                                || ResponseCode.CUSTOMER_VISITING_INVALID_LEAVE_TIME == responseCode || ResponseCode.CUSTOMER_VISITING_INVALID_VISITATION_ID == responseCode) {
                            // These codes get the same local handling as the rejected-customer
                            // case, with a message asking the user to sync and visit again.
                            host.activity.visitation.setOperationType(OperationTypeEnum.NONE);
                            host.activity.visitation.setDisabled(true);
                            host.activity.getDatabaseHelper().getTableDao(VisitationTable.class)
                                    .update(host.activity.visitation);
                            message = "数据异常，请同步数据后重新拜访";
                            break;
                        } else if (ResponseCode.INVALID_REAL_TIME == responseCode) {
                            // current date on device is invalid
                            message = "您的系统时间有误，请校正时间后重新拜访客户";
                            host.activity.visitation.setOperationType(OperationTypeEnum.NONE);
                            host.activity.visitation.setDisabled(true);
                            host.activity.getDatabaseHelper().getTableDao(VisitationTable.class)
                                    .update(host.activity.visitation);
                            break;
                        } else {
                            // unknown error
                            message = "未知错误，请通过 设置->报告错误 提交错误报告";
                            // Unknown codes leave the visitation stored with the ADD type.
                            break;
                        }
                    } else {
                        // A non-2xx reply keeps the visitation typed ADD. Its body is closed
                        // because it is never read.
                        response.body().close();
                        message = "网络异常，请稍后通过 设置->同步数据 提交";
                        break;
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks responseCode is reported to the user
                    // as a network problem.
                    LoggerManager.getInstance().getErrorLogger().log(e);
                    LoggerManager.getInstance().getErrorLogger()
                            .log(host.activity.logTag + " parse visitation response fail, err=" + e.toString());
                    message = "网络异常，请稍后通过 设置->同步数据 提交";
                    break;
                } catch (Exception e) {
                    // Any other exception ends here with the generic failure message. This
                    // includes database errors raised after the server already accepted the
                    // visitation and it was marked NONE.
                    e.printStackTrace();
                    LoggerManager.getInstance().getErrorLogger().log(e);
                    LoggerManager.getInstance().getErrorLogger().log(strResponse);
                    message = "提交失败，请通过 设置->报告错误 提交错误报告";
                    break;
                }
            } while (false);

            // show result to user
            if (null != host.activity.submitThread) {
                // submitThread is checked again after the network calls. If it is null by now, the
                // result is dropped and no dialog is shown.
                host.activity.runOnUiThread(new SubmitResultRunnable2(this, message,
                        resetDatabase, availPhotos));
            }
        }
    }
}
