/*
 * Completes a sub-form list load. It dismisses and clears the loading dialog if one is showing,
 * then sets the title from the template name. Finally it swaps the loaded items in as the
 * activity's forms and tells the list adapter to redraw.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.List;

class SubFormListUpdater implements Runnable {

    final SubFormListLoader loader;
    final List items;

    SubFormListUpdater(SubFormListLoader loaderArg, List itemsArg) {
        loader = loaderArg;
        items = itemsArg;
    }

    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }
        ((TextView)loader.activity.findViewById(R.id.tvTitle)).setText(loader.activity.template.getName());
        loader.activity.forms = items;
        ((BaseAdapter)(loader.activity.formListView.getAdapter())).notifyDataSetChanged();
    }
}
