package com.zalronix.remotemanager;

import java.util.ArrayList;

/**
 * Applies one loaded page to the selection list. It touches views and the adapter, so it must run
 * on the UI thread.
 */
class PagedListUpdater implements Runnable {
    
    final LoadListRunnable activity;
    final ArrayList loadedItems;
    
    
    PagedListUpdater(LoadListRunnable activity, ArrayList loadedItems) {
        this.activity = activity;
        this.loadedItems = loadedItems;
    }

    public void run() {
        // 隐藏加载圈或加载中列表项
        if (activity.activity.loadingDialog != null && activity.activity.loadingDialog.isShowing()) {
            activity.activity.loadingDialog.dismiss();
            // Cleared after dismissing so a later run skips the dialog.
            activity.activity.loadingDialog = null;
        } 
        if (activity.activity.loading && (activity.activity.selectingListView.getFooterViewsCount() > 0)) {
            activity.activity.selectingListView.removeFooterView(activity.activity.footerView);
        }

        // An empty page leaves the list and adapter untouched; the loading footer is still removed
        // above.
        if (!loadedItems.isEmpty()) { // 加载到了记录
            // 添加到数组并刷新列表
            activity.activity.loadedPackages.addAll(loadedItems);
            activity.activity.selectingAdapter.notifyDataSetChanged();
        }
    }
}
