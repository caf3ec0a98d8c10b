/*
 * Opens a multi-choice dialog of the holder's allowed options when its view is clicked, unless the
 * activity is view-only. The options are sorted with ExhibitionOptionOrderComparator. For each
 * option the listener finds the holder attribute that carries it, then records that attribute's
 * index and whether it is enabled. The checked array is shared with ExhibitionOptionCheckListener,
 * which updates it on each tick. It is also shared with ExhibitionOptionsConfirmListener, which
 * compares it with the initial copy when the user confirms.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

class ExhibitionOptionsDialogListener implements View.OnClickListener {

    final ExhibitionActivity activity;
    final TextView selectedText;

    ExhibitionOptionsDialogListener(ExhibitionActivity activityArg, TextView selectedTextArg) {
        activity = activityArg;
        selectedText = selectedTextArg;
    }

    @Override
    public void onClick(View view) {
        if (!activity.viewOnly) {
            ExhibitionItemHolder holder = (ExhibitionItemHolder)view.getTag();
            // The options are copied into a new list, so sorting does not reorder
            // holder.allowedOptions.
            ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable> options =
                    new ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable>(holder.allowedOptions.size());
            for (ExhibitionTypeAttributeTypeSelectionOptionTable option : holder.allowedOptions) {
                options.add(option);
            }
            Collections.sort(options, new ExhibitionOptionOrderComparator(this));
            boolean[] initialChecked = new boolean[options.size()];
            boolean[] checked = new boolean[options.size()];
            int[] attrids = new int[options.size()];
            String[] optionStrings = new String[options.size()];
            int i = 0;
            for (ExhibitionTypeAttributeTypeSelectionOptionTable option : options) {
                checked[i] = false;
                optionStrings[i] = option.getValue();
                // j counts the attributes scanned, and the first attribute whose option id matches
                // is used.
                int j = 0;
                for (ExhibitionAttributeTable attr : holder.attributes) {
                    if (attr.getOptionValue() != null && attr.getOptionValue().getId() == option.getId()) {
                        // When no attribute carries this option, attrids[i] keeps its default of
                        // 0, which points to the holder's first attribute.
                        attrids[i] = j;
                        if (!attr.getDisabled()) {
                            checked[i] = true;
                        }
                        break;
                    }
                    j++;
                }
                // The initial state is saved before the dialog opens, so the confirm listener can
                // tell whether any box changed.
                initialChecked[i] = checked[i];
                i++;
            }
            // checked goes both to the dialog as its initial ticks and to the check listener,
            // which writes into that same array.
            new DialogBuilder(activity.getContext())
                    .setTitle(holder.type.getName())
                    .setMultiChoiceItems(optionStrings, checked, new ExhibitionOptionCheckListener(this, checked))
                    .setPositiveButton("确定", new ExhibitionOptionsConfirmListener(this, checked, initialChecked, optionStrings, holder, attrids))
                    .show();
        }
    }
}
