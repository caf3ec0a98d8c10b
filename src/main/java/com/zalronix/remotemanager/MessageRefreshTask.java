/*
 * On the UI thread, appends the loaded page to the adapter and redraws the list. It then clears
 * the loading flag so scrolling can start the next load, and shows the no-more footer once hasMore
 * is false.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

class MessageRefreshTask implements Runnable {

    final MessageListActivity activity;
    MessageRefreshTask(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.adapter.addNotices(activity.notices);
        activity.adapter.notifyDataSetChanged();
        activity.loading = false;
        if (!activity.hasMore) {
            activity.footerLoadText.setText(R.string.message_list_no_more);
        }
    }
}
