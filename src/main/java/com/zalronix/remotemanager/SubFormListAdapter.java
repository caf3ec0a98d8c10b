/*
 * Draws the sub-form list from the activity's forms list. Each row is labelled with its 1-based
 * number and the value the loader found for the first title item, or the template name when there
 * is none.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.HashMap;

class SubFormListAdapter extends BaseAdapter {
    //this adaptor used for the listview of sub forms
    SubFormListAdapter(DynamicSubFormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null forms list counts as empty, so getView is not called before loading finishes.
        return activity.forms == null ? 0 : activity.forms.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.forms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.getContext()).inflate(R.layout.dynamic_sub_form_list_item, null);
        }
        DynamicFormTable form = activity.forms.get(position);

        String value = null;
        // items is tested first, so formValues, which the loader only fills when items is
        // non-empty, is not read otherwise.
        if (!activity.items.isEmpty() && !activity.formValues.isEmpty()) {
            // Only the first title item, in the loader's sorted order, names the row.
            long typeId = activity.items.get(0).type.getId();
            // formValues holds one map per form in the same order as forms, so position picks this
            // form's values.
            HashMap<Long, String> currentFormValue = activity.formValues.get(position);
            if (null != currentFormValue) value = currentFormValue.get(typeId);
        }

        // A missing or null value falls back to the template name; for example, position 2 with
        // value Alpha reads "3 Alpha", and with no value it reads 3 followed by the template name.
        if (null == value) value = activity.template.getName();
        ((TextView) convertView.findViewById(R.id.tvName)).setText((position+1) + " " + value);

        // Both branches set the separator's visibility because recycled rows may come from any
        // position.
        if (position == activity.forms.size()-1) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }

        convertView.setTag(form);
        return convertView;
    }

    final DynamicSubFormListActivity activity;
}
