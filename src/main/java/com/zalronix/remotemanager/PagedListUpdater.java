/*
 * UI-thread step that applies one loaded page of product packages to the selection list: it hides
 * the loading dialog, drops the footer once no more data remains, and appends the page to the
 * activity's shared list before refreshing the adapter.
 */
package com.zalronix.remotemanager;

import java.util.ArrayList;

class PagedListUpdater implements Runnable {
    
    final LoadListRunnable loader;
    final ArrayList loadedItems;
    
    
    PagedListUpdater(LoadListRunnable loader, ArrayList loadedItems) {
        this.loader = loader;
        this.loadedItems = loadedItems;
    }

    public void run() {
        // 隐藏加载圈或加载中列表项
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        } 
        // The footer is removed only while one is attached, so later pages do not try to remove it
        // again.
        if (loader.activity.noMoreData && (loader.activity.selectingListView.getFooterViewsCount() > 0)) {
            loader.activity.selectingListView.removeFooterView(loader.activity.footerView);
        }

        if (!loadedItems.isEmpty()) { // 加载到了记录
            // 添加到数组并刷新列表
            loader.activity.loadedPackages.addAll(loadedItems);
            loader.activity.selectingAdapter.notifyDataSetChanged();
        }
    }
}
