package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;

class SubFormItemClickListener implements AdapterView.OnItemClickListener {

    SubFormItemClickListener(DynamicSubFormListActivity activity) {
        activity1 = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes forms in the adapter's order, which opens that stored form.
        DynamicFormTable form = activity1.forms.get(position);

        activity1.openForm(form.getId());
    }

    final DynamicSubFormListActivity activity1;
}
