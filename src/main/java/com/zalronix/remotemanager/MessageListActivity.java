/*
 * Lists notices in a ListView with a footer showing load status, and passes item clicks and
 * scrolling to separate listener classes. Loads run on a background thread built from
 * loadRunnable. The package-visible flags loading, hasMore and loadFailed hold the paging state.
 */
package com.zalronix.remotemanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.List;

public class MessageListActivity extends BaseActivity {
    List<NoticeTable> notices;
    NoticeAdapter adapter;
    TextView footerLoadText;
    boolean loading = false;
    boolean hasMore = true;
    boolean loadFailed = false;
    Runnable loadRunnable = new MessageLoadTask(this);
    Runnable refreshRunnable = new MessageRefreshTask(this);
    Thread loadThread;

    private boolean reloadOnResume;
    @Override
    public void onBackPressed() {
        // Interrupts any running load thread and drops it before finishing, so a load in progress
        // can stop; exceptions from the interrupt are ignored.
        try {
            if (loadThread != null) {
                loadThread.interrupt();
                loadThread = null;
            }
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        TextView title = (TextView) this.findViewById(R.id.tvTitle);
        title.setText((R.string.message_list_title));

        ListView lv = (ListView) this.findViewById(R.id.messageList);
        View footer = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.message_list_footer, null, false);
        footerLoadText = (TextView) footer.findViewById(R.id.message_list_footer_load);

        // The footer is added before setAdapter, as ListView requires on older Android versions;
        // passing false makes it unselectable.
        lv.addFooterView(footer, null, false);
        adapter = new NoticeAdapter(this, 0, System.currentTimeMillis());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new MessageItemClickListener(MessageListActivity.this));
        lv.setOnScrollListener(new MessageScrollListener(MessageListActivity.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // When reloadOnResume is set, replaces the adapter with a fresh one, marks loading and
        // starts a new load thread. It then clears the flag so this happens once per request.
        if (reloadOnResume) {
            adapter = new NoticeAdapter(this, 0, System.currentTimeMillis());
            ListView lv = (ListView) this.findViewById(R.id.messageList);
            lv.setAdapter(adapter);
            loading = true;
            loadThread = new Thread(loadRunnable);
            loadThread.start();
            reloadOnResume = false;
        }
    }
}
