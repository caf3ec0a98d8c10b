/*
 * Orders selection options for the multi-select dialog by display order, then by id.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class MultiSelectOptionComparator implements Comparator {
    final MultiSelectClickListener parent;

    MultiSelectOptionComparator(MultiSelectClickListener parent) {
        this.parent = parent;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((DynamicFormTemplateAttributeTypeSelectionOptionTable) lhs, (DynamicFormTemplateAttributeTypeSelectionOptionTable) rhs);
    }

    public int compareByOrder(DynamicFormTemplateAttributeTypeSelectionOptionTable lhs, DynamicFormTemplateAttributeTypeSelectionOptionTable rhs) {
        // The result is never 0: equal display orders fall back to id and equal ids give 1, e.g.
        // order 2 with ids 5 and 7 gives -1, and order 3 against order 2 gives 1.
        if (lhs.getDisplayOrder() == rhs.getDisplayOrder()) {
            return lhs.getId() >= rhs.getId() ? 1 : -1;
        } else {
            return lhs.getDisplayOrder() >= rhs.getDisplayOrder() ? 1 : -1;
        }
    }
}
