/*
 * Applies loaded templates on the UI thread: it closes the loading dialog, swaps in the new list
 * and tells the list adapter to redraw.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;

import java.util.List;

class TemplateListUpdater implements Runnable {

    TemplateListUpdater(TemplateListLoader loader, List templateList) {
        this.loader = loader;
        this.templates = templateList;
    }

    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }
        
        // The adapter reads activity.templates directly, so assigning it before
        // notifyDataSetChanged is what makes the new rows appear.
        loader.activity.templates = this.templates;
        ((BaseAdapter)loader.activity.templateListView.getAdapter()).notifyDataSetChanged();
    }
    
    final List templates;
    final TemplateListLoader loader;
}
