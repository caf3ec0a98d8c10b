/*
 * Marks the current package's first attribute record in the holder as active when its input gains
 * focus: a negative id is made positive and the disabled flag is cleared. Losing focus changes
 * nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

/**
 * Enables the attribute when its input gains focus.
 */
class AttributeFocusListener implements View.OnFocusChangeListener {
    final ProductInspectionListActivity activity;
    final TemplateViewHolder attrHolder;
    final ProductPackageTable packageTable;

    AttributeFocusListener(ProductInspectionListActivity activity, TemplateViewHolder attrHolder, ProductPackageTable packageTable) {
        this.activity = activity;
        this.attrHolder = attrHolder;
        this.packageTable = packageTable;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Negation turns id -7 into 7. Save and display only use records whose id is above
            // zero, so this step brings the record back into use.
            if (attrHolder.attributesByPackage.get(packageTable.getId()).get(0).getId() < 0) {
                attrHolder.attributesByPackage.get(packageTable.getId()).get(0).setId(-attrHolder.attributesByPackage.get(packageTable.getId()).get(0).getId());
            }
            attrHolder.attributesByPackage.get(packageTable.getId()).get(0).setDisabled(false);
        }
    }
}
