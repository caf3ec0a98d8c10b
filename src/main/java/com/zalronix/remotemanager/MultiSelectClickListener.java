/*
 * Opens a multi-choice dialog for a multi-select form field. Allowed options are sorted by display
 * order, then each option is matched by option id to its DynamicFormMultiSelectionTable row to
 * build labels, ticks and row indices. The tick array is shared with MultiChoiceListener3, which
 * updates it live, and with MultiSelectConfirmListener, which compares it with an initial copy on
 * confirm.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class MultiSelectClickListener implements View.OnClickListener {
    final DynamicFormActivity activity;
    final HashMap optionMap;
    final TextView view;

    MultiSelectClickListener(DynamicFormActivity activity, TextView textView, HashMap optionMap) {
        this.activity = activity;
        this.view = textView;
        this.optionMap = optionMap;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the form is view-only or under examination.
        if (!this.activity.viewOnly && !this.activity.doExamination) {
            // The field's DynamicFormState is read from the clicked view's tag, so the view must
            // carry one.
            DynamicFormState tag = (DynamicFormState) v.getTag();
            // Options are copied before sorting, so tag.allowedOptions keeps its own order.
            ArrayList<DynamicFormTemplateAttributeTypeSelectionOptionTable> options = new ArrayList(tag.allowedOptions.size());
            for (DynamicFormTemplateAttributeTypeSelectionOptionTable item : tag.allowedOptions) {
                options.add(item);
            }
            // Sorting uses display order, then id, e.g. orders 2, 1, 1 with ids 9, 4, 3 end up as
            // ids 3, 4, 9.
            Collections.sort(options, new MultiSelectOptionComparator(this));
            // initialItems snapshots the starting ticks so the confirm step can tell whether
            // anything changed.
            boolean[] initialItems = new boolean[options.size()];
            boolean[] items = new boolean[options.size()];
            int[] indices = new int[options.size()];
            String[] labels = new String[options.size()];
            int index = 0;
            for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : options) {
                items[index] = false;
                labels[index] = option.getValue();
                // i counts positions in tag.multiSelections, and a selection with a null option
                // value never matches. If no row matches, indices keeps its default 0 and the tick
                // stays false.
                int i = 0;
                for (DynamicFormMultiSelectionTable selection : tag.multiSelections) {
                    if (selection.getOptionValue() == null || selection.getOptionValue().getId() != option.getId()) {
                        i++;
                    } else {
                        indices[index] = i;
                        // A matched but disabled row counts as unticked.
                        if (!selection.getDisabled()) {
                            items[index] = true;
                        }
                        break;
                    }
                }
                initialItems[index] = items[index];
                index++;
            }
            DialogBuilder builder = new DialogBuilder(this.activity.getContext());
            // The same items array goes to the dialog and to both listeners, so confirm sees the
            // user's final ticks.
            builder.setTitle(tag.templateAttributeType.getName())
                   .setMultiChoiceItems(labels, items, new MultiChoiceListener3(this, items))
                   .setPositiveButton("确定", new MultiSelectConfirmListener(this, items, initialItems, labels, tag, indices));
            builder.show();
        }
    }
}
