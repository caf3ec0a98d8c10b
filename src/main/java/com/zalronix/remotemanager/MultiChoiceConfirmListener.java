/*
 * Applies the result of the multi-choice dialog when the user confirms. Each checked option's
 * attribute value is enabled and a negative id is made positive; each unchecked one is disabled.
 * The checked labels are joined into the value view, and dependents are updated only if some row
 * differs from its state when the dialog opened.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MultiChoiceConfirmListener implements DialogInterface.OnClickListener {
    final MultiChoiceDialogClickListener2 parent;
    final boolean[] checked;
    final boolean[] originalChecked;
    final String[] labels;
    final InspectionAttributeViewState holder;
    /**
     * Holds, for each dialog row, the position of its entry in the package's list of attribute
     * values.
     */
    final int[] indexes;

    MultiChoiceConfirmListener(MultiChoiceDialogClickListener2 parent, boolean[] checked, boolean[] originalChecked, String[] labels, InspectionAttributeViewState holder, int[] indexes) {
        this.parent = parent;
        this.checked = checked;
        this.originalChecked = originalChecked;
        this.labels = labels;
        this.holder = holder;
        this.indexes = indexes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean valueChanged = false;
        String values = null;
        for (int i = 0; i < checked.length; i++) {
            // The short-circuit keeps valueChanged true once any row has been found to differ.
            valueChanged = valueChanged || (originalChecked[i] != checked[i]);
            if (checked[i]) {
                if (null == values) {
                    values = labels[i];
                } else {
                    // For example, checking labels A and C gives "A, C"; if nothing is checked,
                    // the text is set to null.
                    values = values + ", " + labels[i];
                }
                holder.attributeValues.get(parent.packageId).get(indexes[i]).setDisabled(false);
                if (holder.attributeValues.get(parent.packageId).get(indexes[i]).getId() < 0) {
                    holder.attributeValues.get(parent.packageId).get(indexes[i]).setId(-holder.attributeValues.get(parent.packageId).get(indexes[i]).getId());
                }
            } else {
                holder.attributeValues.get(parent.packageId).get(indexes[i]).setDisabled(true);
            }
        }
        parent.valueView.setText(values);
        dialog.dismiss();
        if (valueChanged) {
            parent.activity.updateDisabledDependents(holder, parent.pkg);
        }
    }
}
