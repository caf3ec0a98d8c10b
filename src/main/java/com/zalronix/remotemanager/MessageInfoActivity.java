/*
 * Shows one message's title, sender, send time and content, taken either from the local notice
 * table by row id or from a JSON string passed in the intent. A positive id takes priority. The
 * JSON is used only when the id extra is missing or not positive. If neither is usable, the
 * content view shows a not-found message. Load errors are logged and can leave the views partly
 * filled.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class MessageInfoActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate.
     */
    public static String EXTRA_ID = "id";
    public static String EXTRA_JSON = "json";
    private long messageId;
    private JSONObject messageJson;

    private void initData() {
        TextView titleTv = (TextView) this.findViewById(R.id.message_info_title);
        TextView senderTv = (TextView) this.findViewById(R.id.message_info_sender);
        TextView timeTv = (TextView) this.findViewById(R.id.message_info_time);
        TextView contentTv = (TextView) this.findViewById(R.id.message_info_content);
        // Loads the notice by id and refreshes its creator from the user table so the sender name
        // is filled in before it is read.
        if (messageId > 0) {
            try {
                NoticeTable notice = getDatabaseHelper().getTableDao(NoticeTable.class)
                        .queryForId(messageId);
                titleTv.setText(notice.getTitle());
                getDatabaseHelper().getCachedDao(UserTable.class).refresh(notice.getCreator());
                senderTv.setText(notice.getCreator().getName());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(notice.getSentTime());
                // Formats as month.day hour:minute in 24-hour time, so 7 March at 14:05 shows as
                // 03.07 14:05.
                timeTv.setText(new SimpleDateFormat("MM.dd HH:mm").format(calendar.getTime()));
                contentTv.setText(notice.getContent());
            } catch (SQLException e) {
                LoggerManager.getInstance().getErrorLogger().log(logTag + " initData() fail, err=" + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
            }
        } else if (messageJson != null) {
            try {
                // Expects the keys sbj, sender, sendTime (epoch milliseconds) and cnt. A missing
                // key throws and skips the remaining fields.
                titleTv.setText(messageJson.getString("sbj"));
                senderTv.setText(messageJson.getString("sender"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(messageJson.getLong("sendTime"));
                timeTv.setText(new SimpleDateFormat("MM.dd HH:mm").format(calendar.getTime()));
                contentTv.setText(messageJson.getString("cnt"));
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(logTag + " initData() fail, err=" + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
            }
        } else {
            contentTv.setText(R.string.message_not_exist);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        TextView title = (TextView) this.findViewById(R.id.tvTitle);
        title.setText((R.string.message_detail_title));
        // A missing id extra defaults to 0, which selects the JSON path.
        messageId = getIntent().getLongExtra(EXTRA_ID, 0);
        try {
            // A missing or malformed JSON extra throws here and leaves messageJson null.
            messageJson = new JSONObject(getIntent().getStringExtra(EXTRA_JSON));
        } catch (Exception e) {
        }
        initData();
    }
}
