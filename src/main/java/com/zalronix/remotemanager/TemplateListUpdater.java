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
        if (loader.activity1.loadingDialog != null && loader.activity1.loadingDialog.isShowing()) {
            loader.activity1.loadingDialog.dismiss();
            loader.activity1.loadingDialog = null;
        }
        
        // Assign before notifying, because the adapter reads the activity's list on redraw.
        loader.activity1.templates = this.templates;
        ((BaseAdapter)loader.activity1.templateListView.getAdapter()).notifyDataSetChanged();
    }
    
    final List templates;
    final TemplateListLoader loader;
}
