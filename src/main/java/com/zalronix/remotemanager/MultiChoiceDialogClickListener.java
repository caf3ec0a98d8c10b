/*
 * Opens a multi-choice dialog for a selection attribute when its view is tapped, and only when the
 * attribute is editable. It sorts a copy of the holder's allowed options and builds parallel
 * arrays: labels, current checked states, a snapshot of those states, and for each option the
 * index of the matching attribute record in the package's list. MultiChoiceListener receives the
 * checked array. The confirm button passes every array, together with the holder, to
 * SelectionConfirmListener.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Opens the multi-choice dialog of a selection attribute.
 */
class MultiChoiceDialogClickListener implements View.OnClickListener {
    final ProductInspectionListActivity activity;
    final boolean editable;
    final ProductPackageTable packageTable;
    final TextView textView;

    MultiChoiceDialogClickListener(ProductInspectionListActivity activity, boolean editable, ProductPackageTable packageTable, TextView textView) {
        this.activity = activity;
        this.editable = editable;
        this.packageTable = packageTable;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // When the attribute is not editable, a tap does nothing.
        if (editable) {
            // The holder is read from the tapped view's tag, so that view must be tagged with its
            // TemplateViewHolder.
            TemplateViewHolder attrHolder = (TemplateViewHolder)view.getTag();
            // A sorted copy, so the holder's allowedOptions keeps its own order.
            ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> sortedOpts = new ArrayList<>(attrHolder.allowedOptions.size());
            for (ProductInspectionTemplateAttributeTypeSelectionOptionTable table : attrHolder.allowedOptions) {
                sortedOpts.add(table);
            }
            // The comparator's order becomes the order of the dialog's items and of all the
            // parallel arrays.
            Collections.sort(sortedOpts, new TemplateSelectionOptionComparator(this));

            boolean[] isChecked = new boolean[sortedOpts.size()];
            boolean[] wasChecked = new boolean[sortedOpts.size()];
            // Holds a position in the package's attribute list, not an option id. An option that
            // no record holds keeps the array default of 0.
            int[] optionIds = new int[sortedOpts.size()];
            String[] options = new String[sortedOpts.size()];

            int i = 0;
            for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : sortedOpts) {
                isChecked[i] = false;
                options[i] = option.getValue();

                // Find the attribute holding this option
                int j = 0;
                // Scans the package's records in list order, with j counting positions. If the
                // third record holds the option, optionIds[i] becomes 2. A record that holds the
                // option but is disabled still gets its index, yet its box shows unchecked.
                for (ProductInspectionAttributeTable table : attrHolder.attributesByPackage.get(packageTable.getId())) {
                    if (table.getOptionValue() != null && table.getOptionValue().getId() == option.getId()) {
                        optionIds[i] = j;
                        if (!table.getDisabled()) {
                            isChecked[i] = true;
                        }
                        break;
                    }
                    ++j;
                }

                // Copied before the dialog opens, so later changes to isChecked leave wasChecked
                // holding the starting states.
                wasChecked[i] = isChecked[i];
                ++i;
            }

            DialogBuilder dialog = new DialogBuilder(activity.getContext());
            dialog.setTitle(attrHolder.attributeType.getName())
                    .setMultiChoiceItems(options, isChecked, new MultiChoiceListener(this, isChecked))
                    .setPositiveButton("确定", new SelectionConfirmListener(this, isChecked, wasChecked, options, attrHolder, optionIds))
                    .show();
        }
    }
}
