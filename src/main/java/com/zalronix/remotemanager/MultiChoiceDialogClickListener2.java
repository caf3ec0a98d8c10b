/*
 * Opens a multi-choice dialog for one attribute of one package, reading the holder from the
 * clicked view's tag. The allowed options are copied and sorted by display order. For each option,
 * the attribute value with the same option id supplies the row's initial checked state and its
 * list index. The selections array is shared: MultiChoiceItemListener writes to it as rows are
 * toggled, and MultiChoiceConfirmListener compares it with originalSelections.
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

class MultiChoiceDialogClickListener2 implements View.OnClickListener
{
    final ProductSelectForInspectionActivity activity;
    final long packageId;
    final TextView valueView;
    final ProductPackageTable pkg;

    MultiChoiceDialogClickListener2(ProductSelectForInspectionActivity activity, long packageId, TextView valueView,
                                    ProductPackageTable pkg)
    {
        this.activity = activity;
        this.packageId = packageId;
        this.valueView = valueView;
        this.pkg = pkg;
    }

    @Override
    public void onClick(View v)
    {
        InspectionAttributeViewState holder = (InspectionAttributeViewState) v.getTag();
        // Sorts a copy so the dialog follows display order while holder.allowedOptions keeps its
        // own order.
        ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options = new ArrayList<>(holder.allowedOptions.size());
        for (ProductInspectionTemplateAttributeTypeSelectionOptionTable opt : holder.allowedOptions) {
            options.add(opt);
        }
        Collections.sort(options, new OptionSortComparator(this));
        final boolean[] originalSelections = new boolean[options.size()];
        final boolean[] selections = new boolean[options.size()];
        final int[] optionIndexes = new int[options.size()];
        String[] optionValues = new String[options.size()];
        int optionIndex = 0;
        for (ProductInspectionTemplateAttributeTypeSelectionOptionTable opt : options) {
            // index counts positions in the package's value list so that the confirm listener can
            // address the matching entry. If no value matches, optionIndexes keeps 0 and the row
            // starts unchecked.
            int index = 0;
            selections[optionIndex] = false;
            optionValues[optionIndex] = opt.getValue();
            for (ProductInspectionAttributeTable attr : holder.attributeValues.get(packageId)) {
                if (attr.getOptionValue() != null && attr.getOptionValue().getId() == opt.getId()) {
                    optionIndexes[optionIndex] = index;
                    if (!attr.getDisabled()) {
                        selections[optionIndex] = true;
                    }
                    break;
                }
                index++;
            }
            // This snapshot is taken before the dialog changes selections, so that the confirm
            // step can tell whether anything changed.
            originalSelections[optionIndex] = selections[optionIndex];
            optionIndex++;
        }
        new DialogBuilder(activity.getContext()).setTitle(holder.attributeType.getName())
                .setMultiChoiceItems(optionValues, selections, new MultiChoiceItemListener(this, selections))
                .setPositiveButton("确定", new MultiChoiceConfirmListener(this, selections, originalSelections,
                        optionValues, holder, optionIndexes)).show();
    }
}
