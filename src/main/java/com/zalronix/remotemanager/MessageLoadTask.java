/*
 * Loads the next page of up to 20 notices into the activity's notices list, then posts
 * refreshRunnable to the UI thread. With loadFailed set, it pages through the local NoticeTable
 * from newest to oldest. Otherwise it calls the server's Message/get4web endpoint with the access
 * token, the adapter's time window and the current item count as offset. hasMore is set from
 * whether the page returned any rows.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageLoadTask implements Runnable {

    final MessageListActivity activity;
    MessageLoadTask(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // The list holds only the page being loaded, while the adapter keeps the accumulated rows,
        // so the list is cleared rather than appended to.
        if (activity.notices != null) {
            activity.notices.clear();
        }
        else {
            activity.notices = new ArrayList<NoticeTable>();
        }

        try {
            if(activity.loadFailed) {

                Dao<NoticeTable, Long> dao = activity.getDatabaseHelper().getTableDao(NoticeTable.class);
                List<NoticeTable> temp = dao.query(dao.queryBuilder()
                        .orderBy("sentTime", false)
                        .offset(Long.valueOf(activity.adapter.getCount()))
                        .limit(Long.valueOf(20))
                        .prepare());
                // An empty or null page ends paging by clearing hasMore.
                if (temp != null && temp.size() > 0) {
                    activity.notices.addAll(temp);
                    activity.hasMore = true;
                } else {
                    activity.hasMore = false;
                }
            }
            else{

                // Sends the adapter's fixed start and end timestamps, an offset equal to the item
                // count, and a page size of 20, mirroring the local query.
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                        .scheme("https")
                        .host("api.server.example")
                        .port(443)
                        .addPathSegment("Message")
                        .addPathSegment("get4web")
                        .addQueryParameter("access", AccountManager.getInstance().getToken())
                        .addQueryParameter("startTimestamp", String.valueOf(activity.adapter.getStartTimestamp()))
                        .addQueryParameter("endTimestamp", String.valueOf(activity.adapter.getEndTimestamp()))
                        .addQueryParameter("offset", String.valueOf(activity.adapter.getCount()))
                        .addQueryParameter("limit", String.valueOf(20));

                Request request = new Request.Builder()
                        .url(urlBuilder.build())
                        .build();

                // The call runs synchronously and blocks until the response arrives, so this task
                // must not run on the UI thread.
                Response response = MainApplication.getHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {

                    String bodyString = response.body().string();
                    Log.v(activity.logTag, "response=" + bodyString);
                    JSONObject responseObj = new JSONObject(bodyString);
                    // count stays 0 unless the response code is OK and rcdLst is non-empty, so any
                    // other reply ends paging through hasMore.
                    int count = 0;
                    if (responseObj.getInt("responseCode") == ResponseCode.OK) {

                        JSONArray results = responseObj.getJSONArray("rcdLst");
                        if (results != null && results.length() > 0) {

                            count = results.length();
                            for (int i = 0; i < count; i++) {

                                // The getJSON and get calls throw on a missing key. Control then
                                // drops to the catch below, which keeps the notices parsed so far
                                // and leaves hasMore unchanged.
                                JSONObject item = results.getJSONObject(i);
                                NoticeTable notice = new NoticeTable();
                                notice.setId(item.getLong("id"));
                                notice.setSentTime(item.getLong("sendTime"));
                                notice.setTitle(item.getString("sbj"));
                                notice.setContent(item.getString("cnt"));
                                notice.setForwardable(item.getBoolean("forwardable"));

                                JSONObject sender = item.getJSONObject("sender");
                                UserTable user = new UserTable();
                                user.setId(sender.getLong("id"));
                                user.setName(sender.getString("name"));
                                notice.setCreator(user);

                                // Sets the current user's read state. If the user sent the notice,
                                // it first counts as read. If the user appears in rcvrs, their
                                // rdTm decides instead, and only a value above 0 means read. If
                                // rcvrs is empty, the notice keeps NoticeTable's default.
                                JSONArray readers = item.getJSONArray("rcvrs");
                                if (readers != null && readers.length() > 0) {

                                    boolean read = true;
                                    long id = AccountManager.getInstance().getCurrentUser().getId();
                                    if(user.getId() == id){
                                        notice.setRead(read);
                                        read = false;
                                    }

                                    for (int j = 0; j < readers.length(); j++) {

                                        JSONObject row = readers.getJSONObject(j);
                                        if (id == row.getLong("id")) {

                                            long readTime = row.getLong("rdTm");
                                            read = readTime > 0;
                                            notice.setRead(read);
                                            break;
                                        }
                                    }
                                }
                                activity.notices.add(notice);
                            }
                        }
                    }
                    activity.hasMore = count > 0;
                } else {
                    // A failed HTTP status only closes the body; the list stays cleared and
                    // hasMore is left unchanged.
                    response.body().close();
                }
            }
        } catch (Exception e) {

            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " query notice fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logError(e);
        }

        // Reached both after success and after caught exceptions, so the UI step runs even when
        // loading fails.
        activity.runOnUiThread(activity.refreshRunnable);
    }
}
