/*
 * Maps a spinner choice onto the field's attribute and refreshes dependent options when the
 * effective choice changes. Position 0 clears the choice by disabling the attribute, and any other
 * position selects options[position - 1].
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;

import java.util.ArrayList;
import java.util.HashMap;

class OptionItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final DynamicFormActivity activity;
    final HashMap optionMap;
    final ArrayList options;

    OptionItemSelectedListener(DynamicFormActivity activity, ArrayList options, HashMap optionMap) {
        this.activity = activity;
        this.options = options;
        this.optionMap = optionMap;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DynamicFormState tag = (DynamicFormState) parent.getTag();
        // oldOption is the effective choice: a disabled attribute counts as no choice even if an
        // option value is still set.
        DynamicFormTemplateAttributeTypeSelectionOptionTable oldOption = tag.attribute.getDisabled() ? null : tag.attribute.getOptionValue();
        if (position == 0) {
            tag.attribute.setDisabled(true);
        } else {
            if (tag.attribute.getId() < 0) {
                tag.attribute.setId(-tag.attribute.getId());
            }
            // Position 0 has no entry in options, so positions shift by one, e.g. position 3 picks
            // options.get(2).
            tag.attribute.setOptionValue((DynamicFormTemplateAttributeTypeSelectionOptionTable) options.get(position - 1));
            tag.attribute.setDisabled(false);
        }
        DynamicFormTemplateAttributeTypeSelectionOptionTable newOption = tag.attribute.getDisabled() ? null : tag.attribute.getOptionValue();
        // A change is none to some, some to none, or a different option id; picking the same
        // option again leaves dependents alone.
        if ((oldOption == null && newOption != null) || ((oldOption != null && newOption == null) || (oldOption != null && oldOption.getId() != newOption.getId()))) {
            activity.updateDependentOptions(tag, optionMap);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
