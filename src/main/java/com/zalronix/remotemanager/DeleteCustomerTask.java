/*
 * Sends a customer delete request and reports the outcome. The okhttp call runs synchronously, so
 * this must run off the UI thread. It parses responseCode and the ndRstOffDb flag and marks the
 * local customer row disabled on success. It then posts a DeleteResultUiTask to the UI thread, but
 * only while the activity still holds deleteThread.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

class DeleteCustomerTask implements Runnable {
    final CustomerInfoViewActivity activity;
    final JSONObject body;

    DeleteCustomerTask(CustomerInfoViewActivity activity, JSONObject body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void run() {
        // Stays PERMISSION_DENIED when the call fails, the status is not 2xx or the reply has no
        // readable code. DeleteResultUiTask then shows its unknown-error text.
        int errCode = ResponseCode.PERMISSION_DENIED;
        boolean resetOffline = false;
        String json = null;
        com.squareup.okhttp.HttpUrl.Builder urlBuilder = new com.squareup.okhttp.HttpUrl.Builder()
                .scheme("https")
                .host("service.example")
                .port(443)
                .addPathSegment("customer")
                .addPathSegment("delete");

        com.squareup.okhttp.FormEncodingBuilder b = new com.squareup.okhttp.FormEncodingBuilder();
        // The access token and the JSON body are sent as form fields in the POST body, not as URL
        // parameters.
        b.add("access", AccountManager.getInstance().getToken());
        b.add("json", body.toString());

        Request request = new Request.Builder().url(urlBuilder.build())
                .post(b.build()).build();
        try {
            Response resp = MainApplication.getHttpClient().newCall(request).execute();
            if (resp.isSuccessful()) {
                json = resp.body().string();

                Log.v(activity.logTag, "delete customer response=" + json);
                JSONObject jobj = new JSONObject(json);
                errCode = jobj.getInt("responseCode");
                // A missing flag reads as false. It is only used when the code is the
                // expired-token one.
                resetOffline = jobj.optBoolean("ndRstOffDb", false);

                // An already-disabled customer counts as deleted too, so either way the operation
                // type is reset to NONE and the row is disabled and saved.
                if (errCode == ResponseCode.OK || ResponseCode.CUSTOMER_ALREADY_DISABLED == errCode) {
                    activity.customer.setOperationType(OperationTypeEnum.NONE);
                    activity.customer.setDisabled(true);
                    activity.getDatabaseHelper().getDao(CustomerTable.class).update(activity.customer);
                }
            } else {
                // Closing the unread body releases the connection; errCode keeps its default.
                resp.body().close();
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " parse response fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger().log(json);
        }

        // A null deleteThread skips the result dialog entirely, even though the local update above
        // has already happened.
        if (null != activity.deleteThread) {
            activity.runOnUiThread(new DeleteResultUiTask(this, errCode, resetOffline));
        }
    }
}
