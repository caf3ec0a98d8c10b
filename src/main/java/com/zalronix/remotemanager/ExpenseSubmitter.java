package com.zalronix.remotemanager;

import android.util.Log;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the edited expense as a form on a worker thread, then passes the server's response code to
 * SubmitResultPresenter on the UI thread.
 */
class ExpenseSubmitter implements Runnable {
    final ExpenseEditActivity activity;

    ExpenseSubmitter(ExpenseEditActivity activity) {
        this.activity = activity;
    }

    public void run() {
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("server.example")
                .port(443)
                .addPathSegment("expense");
        // Every request carries the account token under "access".
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken());
        try {
            // An expenseId of 0 posts to expense/add. Any other id posts to expense/report.
            if (0 == this.activity.expenseId) {
                urlBuilder = urlBuilder.addPathSegment("add");
            } else {
                urlBuilder = urlBuilder.addPathSegment("report");
                // Cell fields are sent only for a report whose latitude and longitude are both
                // positive, and only if the cell list is not empty.
                if (activity.expense.getLatitude() > 0.0 && activity.expense.getLongitude() > 0.0) {
                    List<PollConfig> cells = MainApplication.getCellInfoList();
                    if (!cells.isEmpty()) {
                        // The first list entry fills the flat fields. Each key takes the
                        // PollConfig field on its own line, so reordering these lines changes what
                        // the server receives.
                        formBuilder = formBuilder.add("cellId", String.valueOf(cells.get(0).cellId));
                        formBuilder = formBuilder.add("mcc", String.valueOf(cells.get(0).mcc));
                        formBuilder = formBuilder.add("mncORnid", String.valueOf(cells.get(0).mncORnid));
                        formBuilder = formBuilder.add("lacORsid", String.valueOf(cells.get(0).lacORsid));
                        formBuilder = formBuilder.add("radioType", String.valueOf(cells.get(0).radioType));
                        formBuilder = formBuilder.add("radioTechnology", String.valueOf(cells.get(0).radioTechnology));
                        // Entries from index 1 on go into neighborCells as one JSON array. With a
                        // single entry the key is left out.
                        if (cells.size() > 1) {
                            // Neighbor cells are optional, so a failure here is ignored.
                            try {
                                JSONArray neighborCells = new JSONArray();
                                int i = 1;
                                while (i < cells.size()) {
                                    neighborCells.put(TableJsonMapper.cellInfoToJson(cells.get(i)));
                                    ++i;
                                }
                                formBuilder = formBuilder.add("neighborCells", neighborCells.toString());
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            // If building the form throws, the error is only logged and the request still goes out
            // with the fields added so far.
            formBuilder = formBuilder.add("json", TableJsonMapper.expenseToJson(activity.expense).toString());
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
        Log.v(activity.logTag, "params=" + formBuilder.toString());
        String body = null;
        // 3 is kept when the call throws, the HTTP status is not a success, or the body is not
        // JSON with responseCode. The presenter then shows the network-error dialog.
        int responseCode = ResponseCode.INVALID_ID;
        boolean needResetOfflineDb;
        try {
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                body = response.body().string();
                Log.v(activity.logTag, "response=" + body);
                JSONObject result = new JSONObject(body);
                responseCode = result.getInt("responseCode");
                if (responseCode != ResponseCode.OK) {
                    // Only code 1003 reads ndRstOffDb, defaulting to false. Every other path sends
                    // false.
                    if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                        needResetOfflineDb = result.optBoolean("ndRstOffDb", false);
                    } else {
                        needResetOfflineDb = false;
                    }
                } else {
                    // Code 0 is success, and the whole response goes to saveExpense.
                    this.activity.saveExpense(result);
                    needResetOfflineDb = false;
                }
            } else {
                response.body().close();
                LoggerManager.getInstance().getErrorLogger().logError(this.activity.logTag +
                        " submitting expense json failed, http code:" + response.code());
                needResetOfflineDb = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(this.activity.logTag + " convert delete expense response json fail " + body);
            needResetOfflineDb = false;
        }

        // The result is posted only while submitThread is set.
        if (this.activity.submitThread != null) {
            this.activity.runOnUiThread(new SubmitResultPresenter(this, responseCode, needResetOfflineDb));
        }
    }
}
