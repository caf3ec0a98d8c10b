/*
 * Compares selection options by display order first and id second, for sorting inside
 * DynamicFormActivity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class OptionOrderComparatorTwo implements Comparator {
    final DynamicFormActivity activity;

    OptionOrderComparatorTwo(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((DynamicFormTemplateAttributeTypeSelectionOptionTable) lhs, (DynamicFormTemplateAttributeTypeSelectionOptionTable) rhs);
    }

    public int compareByOrder(DynamicFormTemplateAttributeTypeSelectionOptionTable lhs, DynamicFormTemplateAttributeTypeSelectionOptionTable rhs) {
        // Ties in display order are broken by id, and a full tie still returns 1, e.g. order 5
        // against 5 with ids 3 and 8 gives -1, while order 6 against order 1 gives 1.
        if (lhs.getDisplayOrder() == rhs.getDisplayOrder()) {
            return lhs.getId() >= rhs.getId() ? 1 : -1;
        } else {
            return lhs.getDisplayOrder() >= rhs.getDisplayOrder() ? 1 : -1;
        }
    }
}
