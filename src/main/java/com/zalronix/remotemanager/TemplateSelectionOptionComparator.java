/*
 * Orders selection options by display order ascending and, for equal orders, by id ascending; the
 * held MultiChoiceDialogClickListener reference is not read by compare.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class TemplateSelectionOptionComparator implements Comparator<ProductInspectionTemplateAttributeTypeSelectionOptionTable> {

    final MultiChoiceDialogClickListener outer;

    TemplateSelectionOptionComparator(MultiChoiceDialogClickListener outer) {
        this.outer = outer;
    }

    public int compareOptions(ProductInspectionTemplateAttributeTypeSelectionOptionTable opt1, ProductInspectionTemplateAttributeTypeSelectionOptionTable opt2) {
        // The result is 1 only when opt1 belongs after opt2. Example: orders 4 and 2 give 1; equal
        // orders with ids 3 and 9 keep -1, so id 3 comes first.
        int result = -1;
        if (opt1.getDisplayOrder() == opt2.getDisplayOrder()) {
            if (opt1.getId() >= opt2.getId()) {
                result = 1;
            }
        } else if (opt1.getDisplayOrder() >= opt2.getDisplayOrder()) {
            result = 1;
        }
        return result;
    }

    @Override
    public int compare(ProductInspectionTemplateAttributeTypeSelectionOptionTable opt1, ProductInspectionTemplateAttributeTypeSelectionOptionTable opt2) {
        return compareOptions(opt1, opt2);
    }
}
