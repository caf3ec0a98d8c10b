/*
 * Orders selection options ascending by display order and uses the option id to break ties. It
 * compares with < instead of subtracting, so large values cannot overflow the int result.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

/**
 * Orders options by display order, then by id.
 */
class OptionDisplayOrderComparator implements Comparator {
    final ProductInspectionListActivity activity;

    OptionDisplayOrderComparator(ProductInspectionListActivity activity) {
        this.activity = activity;
    }

    public int compareDisplayOrder(ProductInspectionTemplateAttributeTypeSelectionOptionTable table1, ProductInspectionTemplateAttributeTypeSelectionOptionTable table2) {
        if (table1.getDisplayOrder() == table2.getDisplayOrder()) {
            // Two options both at display order 2, with ids 9 and 4, sort as 4 and then 9.
            return (table1.getId() < table2.getId() ? -1 : 1);
        } else {
            // Display orders 1 and 3 give -1, so the option at order 1 comes first.
            return (table1.getDisplayOrder() < table2.getDisplayOrder() ? -1 : 1);
        }
    }

    @Override
    public int compare(Object a, Object b) {
        return compareDisplayOrder((ProductInspectionTemplateAttributeTypeSelectionOptionTable)a, (ProductInspectionTemplateAttributeTypeSelectionOptionTable)b);
    }
}
