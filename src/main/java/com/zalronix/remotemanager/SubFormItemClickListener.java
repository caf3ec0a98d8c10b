/*
 * Opens a tapped sub-form. The row position indexes the activity's forms list, the same list the
 * sub-form adapter draws, and that form's stored id goes to openForm.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;

class SubFormItemClickListener implements AdapterView.OnItemClickListener {

    SubFormItemClickListener(DynamicSubFormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DynamicFormTable form = activity.forms.get(position);

        activity.openForm(form.getId());
    }

    final DynamicSubFormListActivity activity;
}
