/*
 * Applies a confirmed multi-select dialog to the field state. Each option's selection row is
 * enabled or disabled from its tick, the ticked labels are joined for the TextView, and the
 * attribute is enabled only when at least one option is ticked. Dependent options are refreshed
 * only if some tick differs from the dialog's starting state.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.util.Log;

class MultiSelectConfirmListener implements DialogInterface.OnClickListener {
    final boolean[] checked;
    final String[] labels;
    final boolean[] initialChecked;
    final int[] indexes;
    final DynamicFormState holder;
    final MultiSelectClickListener parent;

    MultiSelectConfirmListener(MultiSelectClickListener parent, boolean[] checkedItems, boolean[] initialItems, String[] itemLabels, DynamicFormState state, int[] itemIndexes) {
        this.parent = parent;
        this.checked = checkedItems;
        this.initialChecked = initialItems;
        this.labels = itemLabels;
        this.holder = state;
        this.indexes = itemIndexes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // text stays null while nothing is ticked, and that null is what later disables the
        // attribute.
        String text = null;
        int hasChanged = 0;
        for (int i = 0; i < this.checked.length; i++) {
            // hasChanged becomes 1 at the first differing tick and is never reset.
            if (hasChanged == 0 && this.initialChecked[i] != this.checked[i]) {
                hasChanged = 1;
            }
            if (this.checked[i]) {
                // Labels are joined in sorted order with a comma and space, e.g. ticks on A and C
                // give "A, C".
                if (text == null) {
                    text = this.labels[i];
                } else {
                    text = text + ", " + this.labels[i];
                }
                this.holder.multiSelections.get(this.indexes[i]).setDisabled(false);
                // A ticked row with a negative id has it made positive, e.g. -8 becomes 8.
                if (this.holder.multiSelections.get(this.indexes[i]).getId() < 0) {
                    this.holder.multiSelections.get(this.indexes[i]).setId(-this.holder.multiSelections.get(this.indexes[i]).getId());
                }
            } else {
                Log.e(this.parent.activity.logTag, "dev " + this.holder.templateAttributeType.getName());
                this.holder.multiSelections.get(this.indexes[i]).setDisabled(true);
            }
        }
        // With no ticks the attribute is disabled and the view text is set to null.
        if (text == null) {
            this.holder.attribute.setDisabled(true);
        } else {
            if (this.holder.attribute.getId() < 0) {
                this.holder.attribute.setId(-this.holder.attribute.getId());
            }
            this.holder.attribute.setDisabled(false);
        }
        this.parent.view.setText(text);
        dialog.dismiss();
        // When no tick changed, updateDependentOptions is skipped, so a plain OK leaves dependent
        // fields as they were.
        if (hasChanged != 0) {
            this.parent.activity.updateDependentOptions(this.holder, this.parent.optionMap);
        }
    }
}
