package com.zalronix.remotemanager;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.List;

/**
 * Puts the loaded sub-form list into the activity, closes the loading dialog and sets the title.
 */
class SubFormListUpdater implements Runnable {

    final SubFormListLoader loader;
    final List items;

    SubFormListUpdater(SubFormListLoader loaderArg, List itemsArg) {
        loader = loaderArg;
        items = itemsArg;
    }

    @Override
    public void run() {
        if (loader.activity1.loadingDialog != null && loader.activity1.loadingDialog.isShowing()) {
            loader.activity1.loadingDialog.dismiss();
            loader.activity1.loadingDialog = null;
        }
        ((TextView)loader.activity1.findViewById(R.id.tvTitle)).setText(loader.activity1.template.getName());
        // The list is assigned before notifyDataSetChanged, so the adapter reloads from the new
        // items.
        loader.activity1.forms = items;
        ((BaseAdapter)(loader.activity1.formListView.getAdapter())).notifyDataSetChanged();
    }
}
