/*
 * Handles a choice in a single-select list for an exhibition attribute and writes it into the
 * first attribute of the holder stored as the list's tag. A disabled attribute counts as no
 * choice. The option before the change is compared with the option after it, and
 * ExhibitionActivity.refreshOptions runs only when the two differ.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;

import java.util.ArrayList;

class ExhibitionOptionSelectedListener implements AdapterView.OnItemSelectedListener {

    final ExhibitionActivity activity;
    final ArrayList options;

    ExhibitionOptionSelectedListener(ExhibitionActivity activityArg, ArrayList optionsArg) {
        activity = activityArg;
        options = optionsArg;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        ExhibitionItemHolder holder = (ExhibitionItemHolder)adapterView.getTag();
        // A disabled attribute counts as having no option, whatever optionValue it still holds.
        ExhibitionTypeAttributeTypeSelectionOptionTable prevOption;
        if (holder.attributes.get(0).getDisabled()) {
            prevOption = null;
        } else {
            prevOption = holder.attributes.get(0).getOptionValue();
        }
        // position 0 is the empty choice; the options start at position 1
        if (i == 0) {
            // Picking the empty row only disables the attribute; its old option value stays stored
            // but is ignored.
            holder.attributes.get(0).setDisabled(true);
        } else {
            // A negative id is made positive before the option is stored, so -7 becomes 7, as in
            // the other listeners that enable an attribute.
            if (holder.attributes.get(0).getId() < 0) {
                holder.attributes.get(0).setId(-holder.attributes.get(0).getId());
            }
            // Row i maps to options.get(i - 1), so options must follow the list's row order after
            // the empty row.
            holder.attributes.get(0).setOptionValue((ExhibitionTypeAttributeTypeSelectionOptionTable)options.get(i - 1));
            holder.attributes.get(0).setDisabled(false);
        }
        ExhibitionTypeAttributeTypeSelectionOptionTable option;
        if (holder.attributes.get(0).getDisabled()) {
            option = null;
        } else {
            option = holder.attributes.get(0).getOptionValue();
        }
        // refreshOptions runs only when the choice really changes: none to one, one to none, or
        // a different option id. Reselecting the same option does nothing.
        if (prevOption != null && option == null
                || prevOption == null && option != null
                || prevOption != null && prevOption.getId() != option.getId()) {
            activity.refreshOptions(holder);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
