/*
 * Handles a tap on a notice in the message list: it marks the notice read, saves that locally,
 * reports the read on a background thread and opens MessageInfoActivity. With loadFailed set, the
 * list rows come from the local database, so the tapped row is updated directly and the detail
 * screen gets the item id. Otherwise the stored copy is looked up by id, and the detail screen
 * gets the notice as JSON.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.sql.SQLException;

import org.json.JSONObject;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageListActivity activity;
    MessageItemClickListener(MessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        NoticeTable notice = (NoticeTable) (activity.adapter.getItem(position));
        // A report is needed only when the notice was unread, so tapping a notice that is already
        // read sends nothing to the server.
        boolean report = false;
        if (!notice.isRead()) {
            notice.setRead(true);
            notice.setOperationType(OperationTypeEnum.READ);
            report = true;
        }

        try {
            if(activity.loadFailed) {
                activity.getDatabaseHelper().getTableDao(NoticeTable.class).update(notice);
            }
            else {

                // Server-loaded notices are separate objects, so the stored row with the same id
                // is fetched and marked read; a notice not stored locally is skipped.
                NoticeTable toUpdate = activity.getDatabaseHelper().getTableDao(NoticeTable.class).queryForId(notice.getId());
                if (toUpdate != null) {

                    toUpdate.setRead(true);
                    activity.getDatabaseHelper().getTableDao(NoticeTable.class).update(toUpdate);
                }
            }
            // Redraws the list so the tapped row's content switches to the read colour.
            activity.adapter.notifyDataSetChanged();
        }
        catch (SQLException e) {

            e.printStackTrace();
            Log.e(activity.logTag, "update notice fail, err=" + e.toString());

            LoggerManager.getInstance().getErrorLogger().logError(e);
        }

        if (report) {
            new Thread(new ReportReadTask(this, notice)).start();
        }

        Intent intent = new Intent(activity, MessageInfoActivity.class);
        if(activity.loadFailed) {
            // Local mode passes the list item id, which NoticeAdapter.getItemId sets to the notice
            // id.
            intent.putExtra(MessageInfoActivity.EXTRA_ID, id);
        }
        else {
            // Fields are copied under the server's own key names; if a put throws, the keys after
            // it are left out.
            JSONObject json = new JSONObject();
            try {
                json.put("sbj", notice.getTitle());
                json.put("sender", notice.getCreator().getName());
                json.put("sendTime", notice.getSentTime());
                json.put("cnt", notice.getContent());
            } catch (Exception e) {}

            intent.putExtra(MessageInfoActivity.EXTRA_JSON, json.toString());
        }
        activity.startActivity(intent);
    }
}
