/*
 * Compares options by their display order, lowest first, and falls back to the id when the orders
 * match. MultiChoiceDialogClickListener2 uses it to arrange its dialog rows. For example, orders 4
 * and 4 with ids 10 and 6 return 1, placing id 6 first.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class OptionSortComparator implements Comparator {
    final MultiChoiceDialogClickListener2 parent;

    OptionSortComparator(MultiChoiceDialogClickListener2 parent) {
        this.parent = parent;
    }

    public int compareByDisplayOrder(ProductInspectionTemplateAttributeTypeSelectionOptionTable val1, ProductInspectionTemplateAttributeTypeSelectionOptionTable val2) {
        if (val1.getDisplayOrder() == val2.getDisplayOrder()) {
            return val1.getId() >= val2.getId() ? 1 : -1;
        }
        return val1.getDisplayOrder() >= val2.getDisplayOrder() ? 1 : -1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDisplayOrder((ProductInspectionTemplateAttributeTypeSelectionOptionTable) o1,
                (ProductInspectionTemplateAttributeTypeSelectionOptionTable) o2);
    }
}
