/*
 * Click handler that asks the sub-form list screen to open a form, passing 0L where a stored form
 * id would otherwise go.
 */
package com.zalronix.remotemanager;

import android.view.View;

class AddSubFormClickListener implements View.OnClickListener {

    AddSubFormClickListener(DynamicSubFormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openForm(0L);
    }

    final DynamicSubFormListActivity activity;
}
