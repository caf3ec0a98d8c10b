/*
 * Applies the multi-choice dialog's final checkbox state when the user confirms. Row i enables or
 * disables the holder attribute at index attrids[i]. The labels of checked rows are joined into
 * the summary text, and refreshOptions runs only if some row changed.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExhibitionOptionsConfirmListener implements DialogInterface.OnClickListener {

    final ExhibitionOptionsDialogListener optionsDialog;
    final boolean[] checked;
    final boolean[] initialChecked;
    final String[] optionStrings;
    final ExhibitionItemHolder holder;
    final int[] attrids;

    ExhibitionOptionsConfirmListener(ExhibitionOptionsDialogListener optionsDialogArg,
            boolean[] checkedArg, boolean[] initialArg, String[] optionStringsArg,
            ExhibitionItemHolder holderArg, int[] attridsArg) {
        optionsDialog = optionsDialogArg;
        checked = checkedArg;
        initialChecked = initialArg;
        optionStrings = optionStringsArg;
        holder = holderArg;
        attrids = attridsArg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String selected = null;
        boolean changed = false;
        // The parameter i is reused as the row counter in place of the clicked button's index.
        for (i = 0; i < checked.length; i++) {
            // Once a difference is found, changed stays true, and the loop still goes on to update
            // every attribute.
            changed = changed || initialChecked[i] != checked[i];
            if (checked[i]) {
                if (selected == null) {
                    selected = optionStrings[i];
                } else {
                    // Labels are joined in row order with a comma and a space, so ticking A and C
                    // gives "A, C". With nothing checked, selected stays null.
                    selected += ", " + optionStrings[i];
                }
                holder.attributes.get(attrids[i]).setDisabled(false);
                // A negative id is made positive when the attribute is enabled, as in the other
                // option listeners.
                if (holder.attributes.get(attrids[i]).getId() < 0) {
                    holder.attributes.get(attrids[i]).setId(-holder.attributes.get(attrids[i]).getId());
                }
            } else {
                holder.attributes.get(attrids[i]).setDisabled(true);
            }
        }
        optionsDialog.selectedText.setText(selected);
        dialogInterface.dismiss();
        // refreshOptions runs only if some checkbox differs from when the dialog opened.
        if (changed) {
            optionsDialog.activity.refreshOptions(holder);
        }
    }
}
