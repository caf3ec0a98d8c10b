/*
 * Opens the query screen for a tapped template, passing its id and name as extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;

class TemplateItemClickListener implements AdapterView.OnItemClickListener {

    TemplateItemClickListener(DynamicFormTemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position is used directly as an index into templates, the same list the template
        // adapter draws.
        DynamicFormTemplateTable template = activity.templates.get(position);

        Intent intent = new Intent(activity.getContext(), DynamicFormQueryActivity.class);
        // templateId and templateName are the bundle keys that the query screen receives.
        Bundle bundle = new Bundle();
        bundle.putLong("templateId", template.getId());
        bundle.putString("templateName", template.getName());
        intent.putExtras(bundle);
        // The list screen is started over rather than finished, so going back returns to the
        // template list.
        activity.startActivity(intent);
    }

    final DynamicFormTemplateListActivity activity;
}
