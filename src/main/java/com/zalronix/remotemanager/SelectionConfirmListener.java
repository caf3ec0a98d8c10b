/*
 * Works from parallel arrays indexed by dialog row: checkedStates and originalStates hold the
 * ticks after and before the dialog, optionNames holds the labels, and optionIndexes maps each row
 * to its attribute in the holder's list for the current package.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Positive-button handler of the multi-choice dialog. It enables checked rows, disables unchecked
 * ones, joins the checked names into the text view, and refreshes the dependent rows only on change.
 */
class SelectionConfirmListener implements DialogInterface.OnClickListener {

    final MultiChoiceDialogClickListener outer;
    final boolean[] checkedStates;
    final boolean[] originalStates;
    final String[] optionNames;
    final TemplateViewHolder holder;
    /**
     * Each of the four arrays must be at least as long as checkedStates, because the loop indexes
     * all of them by the same row.
     */
    final int[] optionIndexes;

    SelectionConfirmListener(MultiChoiceDialogClickListener outer, boolean[] checkedStates, boolean[] originalStates, String[] optionNames, TemplateViewHolder holder, int[] optionIndexes) {
        this.outer = outer;
        this.checkedStates = checkedStates;
        this.originalStates = originalStates;
        this.optionNames = optionNames;
        this.holder = holder;
        this.optionIndexes = optionIndexes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String selection = null;
        boolean changed = false;
        for (int i = 0; i < this.checkedStates.length; ++i) {
            // Once any row differs from its original tick, changed stays true, and
            // short-circuiting skips the comparison for the remaining rows.
            changed = changed || this.originalStates[i] != this.checkedStates[i];
            if (this.checkedStates[i]) {
                // Joins the ticked names in row order, so rows A and C ticked give "A, C"; if
                // nothing is ticked, selection stays null and null is passed to the text view.
                if (null == selection) {
                    selection = this.optionNames[i];
                } else {
                    selection += ", " + this.optionNames[i];
                }
                holder.attributesByPackage.get(outer.packageTable.getId()).get(this.optionIndexes[i]).setDisabled(Boolean.FALSE);
                // A ticked attribute with a negative id has its sign flipped, so -42 becomes 42;
                // TemplateLoadTask gives the attributes it creates itself negative ids.
                if (holder.attributesByPackage.get(outer.packageTable.getId()).get(this.optionIndexes[i]).getId() < 0) {
                    holder.attributesByPackage.get(outer.packageTable.getId()).get(this.optionIndexes[i]).setId(-holder.attributesByPackage.get(outer.packageTable.getId()).get(this.optionIndexes[i]).getId());
                }
            } else {
                // Unticked rows are only marked disabled; their id keeps its sign.
                holder.attributesByPackage.get(outer.packageTable.getId()).get(this.optionIndexes[i]).setDisabled(Boolean.TRUE);
            }
        }
        outer.textView.setText(selection);
        dialog.dismiss();
        // When the user confirms without changing any tick, the dependent rows are not refreshed.
        if (changed) {
            outer.activity.refreshDisabledOptions(holder, outer.packageTable);
        }
    }
}
