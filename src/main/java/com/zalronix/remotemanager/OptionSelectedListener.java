/*
 * Handles a spinner choice for a single-choice attribute. It stores the chosen option on the
 * current package's first attribute record, or disables that record when the placeholder entry is
 * chosen. It compares the effective option before and after the change, treating a disabled record
 * as having no option. It asks the activity to refresh disabled options only when that effective
 * option really changed.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

import java.util.ArrayList;

/**
 * Handles option selection in spinners.
 */
class OptionSelectedListener implements AdapterView.OnItemSelectedListener {
    final ProductInspectionListActivity activity;
    final ProductPackageTable packageTable;
    final ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options;

    OptionSelectedListener(ProductInspectionListActivity activity, ProductPackageTable packageTable, ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options) {
        this.activity = activity;
        this.packageTable = packageTable;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The holder comes from the spinner's tag, which must be set to a TemplateViewHolder.
        TemplateViewHolder attrHolder = (TemplateViewHolder)parent.getTag();
        ProductInspectionTemplateAttributeTypeSelectionOptionTable prevOption;
        ProductInspectionTemplateAttributeTypeSelectionOptionTable currOption;

        if (attrHolder.attributesByPackage.get(packageTable.getId()).get(0).getDisabled()) {
            prevOption = null;
        } else {
            prevOption = attrHolder.attributesByPackage.get(packageTable.getId()).get(0).getOptionValue();
        }

        // The first entry means no selection
        if (position == 0) {
            // Only the disabled flag changes here. The stored option value stays, but it is
            // ignored because a disabled record counts as no selection.
            attrHolder.attributesByPackage.get(packageTable.getId()).get(0).setDisabled(true);
        } else {
            if (attrHolder.attributesByPackage.get(packageTable.getId()).get(0).getId() < 0) {
                attrHolder.attributesByPackage.get(packageTable.getId()).get(0).setId(-attrHolder.attributesByPackage.get(packageTable.getId()).get(0).getId());
            }
            // Spinner position 3 maps to options index 2, because entry 0 is the placeholder.
            attrHolder.attributesByPackage.get(packageTable.getId()).get(0).setOptionValue(options.get(position - 1));
            attrHolder.attributesByPackage.get(packageTable.getId()).get(0).setDisabled(false);
        }

        if (attrHolder.attributesByPackage.get(packageTable.getId()).get(0).getDisabled()) {
            currOption = null;
        } else {
            currOption = attrHolder.attributesByPackage.get(packageTable.getId()).get(0).getOptionValue();
        }

        // A refresh is triggered in three cases: nothing to something, something to nothing, or
        // one option id to another. Selecting the same option again triggers nothing.
        if (prevOption == null && currOption != null) {
            activity.refreshDisabledOptions(attrHolder, packageTable);
        } else if (prevOption != null && currOption == null) {
            activity.refreshDisabledOptions(attrHolder, packageTable);
        } else if (prevOption != null && prevOption.getId() != currOption.getId()) {
            activity.refreshDisabledOptions(attrHolder, packageTable);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
