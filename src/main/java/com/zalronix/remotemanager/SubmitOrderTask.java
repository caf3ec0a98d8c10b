/*
 * Submits the order being edited to the server, blocking the calling thread. It first updates the
 * local product preference weights for the order's receiver and saves the order marked ADD. It
 * then posts the order JSON with the account token to customerorder/add. The server's response
 * code decides whether the order is marked submitted, deleted locally or left pending, and which
 * message is shown. The message and the reset flag go to SubmitResultTask3 on the UI thread, but
 * only while activity.submitThread is set.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Calendar;

import org.json.JSONObject;

class SubmitOrderTask implements Runnable{
    final OrderEditActivity activity;

    SubmitOrderTask(OrderEditActivity orderEditActivity) {
        this.activity = orderEditActivity;
    }

    @Override
    public void run() {
        //request URL
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("api.server.example")
                .port(443)
                .addPathSegment("customerorder")
                .addPathSegment("add");

        //build request params
        FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                .add("access", AccountManager.getInstance().getToken());

        // All local work shares one try block. A failure is logged, and the request is still sent
        // with whatever form fields were added before the failure.
        try{
            Calendar now = Calendar.getInstance();
            // The clock is moved back by a fixed 43 years and 8 months. The elapseInterval below
            // is this shifted time in whole seconds (milliseconds / 1000, fraction dropped), so it
            // grows as real time passes.
            now.add(Calendar.YEAR, -43);
            now.add(Calendar.MONTH, -8);

            //update the preference relation between this order's receiver and its products
            long elapseInterval = now.getTimeInMillis()/1000;
            Dao<ProductPreferenceTable, Long> preferenceDao = activity.getDatabaseHelper().getTableDao(ProductPreferenceTable.class);
            // Handles one preference per product line, keyed by user, receiver and product
            // package; the first match found is used.
            for(ProductInOrderTable productInOrder: activity.order.getProducts()){
                //first query the database to see if there's an existing relation
                QueryBuilder<ProductPreferenceTable, Long> queryBuilder = preferenceDao.queryBuilder();
                Where<ProductPreferenceTable, Long> where = queryBuilder.where();
                where.eq("user", activity.getCurrentUser());
                where.and();
                where.eq("customer", activity.order.getReceiver());
                where.and();
                where.eq("productPackage", productInOrder.getProductPackage());
                ProductPreferenceTable preference = queryBuilder.queryForFirst();
                // A new preference gets an id from DistributedIDGenerator seeded with the user's
                // id, and is marked ADD and enabled.
                if(preference == null){
                    preference = new ProductPreferenceTable();
                    preference.setUser(activity.getCurrentUser());
                    preference.setId(DistributedIDGenerator.getId(preference.getUser().getId()));
                    preference.setOperationType(OperationTypeEnum.ADD);
                    preference.setCustomer(activity.order.getReceiver());
                    preference.setProductPackage(productInOrder.getProductPackage());
                    preference.setDisabled(false);
                }
                else
                    preference.setOperationType(OperationTypeEnum.UPDATE);
                // The weight accumulates. Each order adds the current elapseInterval, so a weight
                // of 5,000 with an interval of 1,000 becomes 6,000. Pairs ordered more often or
                // more recently end up with larger weights.
                preference.setPreferenceWeight(preference.getPreferenceWeight()+elapseInterval);
                preferenceDao.createOrUpdate(preference);
            }

            //create or update order, with order add or update operation
            if(OperationTypeEnum.DRAFT_ADD == activity.order.getOperationType() || OperationTypeEnum.DRAFT_COPY == activity.order.getOperationType())
                activity.order.setOperationType(OperationTypeEnum.ADD);
            else{
                // Any other operation type is only logged; the order is still saved and sent with
                // its type unchanged.
                Log.e(activity.logTag, "unknown operation type " + activity.order.getOperationType());
                LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " unknown operation type "+activity.order.getOperationType()
                        + " for " + activity.order.getId());
            }
            // Saved before the request, so the local order stays marked ADD even if the request
            // below fails.
            Dao<OrderTable, Long> orderDao = activity.getDatabaseHelper().getTableDao(OrderTable.class);
            orderDao.createOrUpdate(activity.order);

            //add the order json to the request body
            formBuilder = formBuilder.add("json", TableJsonMapper.orderToJson(activity.order).toString());

            //update the content of visitation attached to this order
            if(activity.visitAttrId > 0) {
                // Only when visitAttrId is positive. The linked visitation attribute gets the
                // order id as its text value, and a missing row is skipped.
                Dao<VisitationAttributeTable, Long> visitAttrDao = activity.getDatabaseHelper().getTableDao(VisitationAttributeTable.class);
                VisitationAttributeTable visitAttr = visitAttrDao.queryForId(activity.visitAttrId);
                if(visitAttr != null){
                    visitAttr.setTextValue(String.valueOf(activity.order.getId()));
                    visitAttrDao.update(visitAttr);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(formBuilder.build())
                .build();
        // The default message stays when the call throws, the HTTP status is not successful, or
        // the response code matches none of the branches below.
        String message = "网络异常，请通过 设置->同步数据 提交订单";
        boolean needResetOfflineDb = false;
        String responseString = null;
        //send the add order request and read the response
        try {
            // execute() blocks until the reply arrives, so run() must not be called on the main
            // thread.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if(response.isSuccessful()){
                responseString = response.body().string();
                Log.v(activity.logTag, "response="+responseString);
                JSONObject responseJson = new JSONObject(responseString);
                int responseCode = responseJson.getInt("responseCode");
                // Three codes count as accepted, including a repeated add and an id already on the
                // server, so resubmitting an order the server already has ends the same way as a
                // first submit.
                if(ResponseCode.OK == responseCode || ResponseCode.ORDER_ADDING_REPEAT_REQUEST == responseCode || ResponseCode.ID_EXISTS == responseCode){
                    //order submitted, set operation type to NONE and update to the database
                    activity.order.setOperationType(OperationTypeEnum.NONE);
                    // ordHRId is optional, and lastMT falls back to 0 when missing.
                    if(responseJson.optString("ordHRId", null) != null)
                        activity.order.setReadableSerialNum(responseJson.getString("ordHRId"));
                    activity.order.setLastModifyTime(responseJson.optLong("lastMT"));
                    Dao<OrderTable, Long> orderDao = activity.getDatabaseHelper().getTableDao(OrderTable.class);
                    orderDao.update(activity.order);
                    //show success message
                    message = "提交成功";
                    // Reached only after an accepted submit.
                    JsonRecordImporter.submitProductPreferences();
                }
                else if(ResponseCode.ORDER_INVALID_CUSTOMER == responseCode){
                    //the receiver has been deleted, ask user to refresh account data and order again
                    activity.deleteOrder(activity.order);
                    // For an invalid customer, and below for invalid products, the local order is
                    // deleted and the user must sync and order again. The clock error branch
                    // changes nothing locally, so the order stays marked ADD.
                    message = "收货方已被删除，\n请同步数据后重下订单";
                }
                else if(ResponseCode.ORDER_INVALID_PRODUCT == responseCode){
                    //the product list has been updated, ask user to refresh account data and order again
                    activity.deleteOrder(activity.order);
                    message = "产品表已更新，\n请同步数据后重下订单";
                }
                else if(ResponseCode.INVALID_REAL_TIME == responseCode) {
                    //the client's system clock is inaccurate, notify user to check clock and submit again
                    message = "您的系统时间有误，\n请校准时间后再试";
                }else if(ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                    //no message; pass on whether the offline database needs a reset
                    message = null;
                    // A null message tells SubmitResultTask3 to log out. ndRstOffDb defaults to
                    // false when absent.
                    needResetOfflineDb = responseJson.optBoolean("ndRstOffDb", false);
                }
            }
            else
                response.body().close();
        } catch (Exception e) {
            // responseString is still null here if the failure came before the body was read.
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag+" convert delete order response json fail "+responseString);
        }

        // If submitThread is null, no result is shown.
        if(activity.submitThread != null){
            activity.runOnUiThread(new SubmitResultTask3(this, message, needResetOfflineDb));
        }
    }
}
