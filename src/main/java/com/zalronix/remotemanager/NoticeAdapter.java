/*
 * Backs the message list with an in-memory list of notices that only grows, with each loaded page
 * appended by addNotices. getView shows each row's sender, time, title and content, and marks read
 * state by the content's text colour. The start and end timestamps are fixed at construction and
 * read by MessageLoadTask for the server query, and getCount doubles as its paging offset.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class NoticeAdapter extends BaseAdapter {

    /**
     * Holds every loaded page and is never cleared here, so its size equals the number of rows
     * already loaded.
     */
    private List<NoticeTable> notices = null;
    private long startTimestamp;
    private long endTimestamp;

    final MessageListActivity activity;
    public NoticeAdapter(MessageListActivity activity, long startTimestamp, long endTimestamp)
    {
        this.activity = activity;
        this.notices = new ArrayList<NoticeTable>();
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void addNotices(List<NoticeTable> notices) {

        // In local mode, each creator is refreshed from UserTable to load its stored fields, such
        // as the name that getView shows. Failures are ignored, and the rows are still appended.
        if(activity.loadFailed) {
            try {
                for (NoticeTable itm : notices) {
                    activity.getDatabaseHelper().getTableDao(UserTable.class).refresh(itm.getCreator());
                }
            }
            catch (Exception e){

            }
        }
        this.notices.addAll(notices);
    }

    public long getEndTimestamp() {
        return  endTimestamp;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the notice id as the item id, which MessageItemClickListener passes on in local
        // mode.
        return notices.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        // Recycled rows are reused, and a new row is inflated only when convertView is null.
        if(convertView == null) {
            convertView = LayoutInflater.from(container. getContext()).inflate(R.layout.message_list_item, null);
        }
        NoticeTable info = notices.get(position);

        TextView textView = (TextView) (convertView.findViewById(R.id.message_item_sender));
        textView.setText(info.getCreator().getName());

        textView = (TextView) (convertView.findViewById(R.id.message_item_time));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(info.getSentTime());
        // Formats the sent time as month.day hour:minute in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd HH:mm");
        textView.setText(dateFormat.format(calendar.getTime()));

        textView = (TextView) (convertView.findViewById(R.id.message_item_title));
        textView.setText(info.getTitle());

        textView = (TextView) (convertView.findViewById(R.id.message_item_content));
        textView.setText(info.getContent());

        // Only the content text changes colour: unread uses the edit-text colour and read uses
        // gray. Both branches set a colour, so a recycled row never keeps the previous row's
        // colour.
        if(!info.isRead()) {
            textView.setTextColor(container.getContext().getResources().getColor(R.color.edit_text));
        }
        else {
            textView.setTextColor(container.getContext().getResources().getColor(R.color.gray));
        }

        return convertView;
    }
}
