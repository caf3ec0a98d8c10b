/*
 * Feeds the template list view straight from the activity's templates list, reading it on every
 * call rather than holding a copy. Each row shows the template name, hides its bottom separator on
 * the last row and carries its template as the view tag.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.enterpriseedition.R;

class DynamicFormTemplateAdapter extends BaseAdapter {
    //this adaptor used for the listview of dynamic form template list
    DynamicFormTemplateAdapter(DynamicFormTemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before the templates have been
        // loaded.
        return activity.templates == null ? 0 : activity.templates.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.getContext()).inflate(R.layout.dynamic_form_template_list_item, null);
        }
        DynamicFormTemplateTable template = activity.templates.get(position);
        ((TextView)convertView.findViewById(R.id.tvName)).setText(template.getName());

        // Both branches set the separator's visibility because a recycled row may come from any
        // earlier position, including the last one.
        if (position == activity.templates.size()-1) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }

        convertView.setTag(template);
        return convertView;
    }

    final DynamicFormTemplateListActivity activity;
}
