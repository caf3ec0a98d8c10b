/*
 * Compares selection options by display order, then by id, for sorting inside DynamicFormActivity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class OptionOrderComparator3 implements Comparator {
    final DynamicFormActivity activity;

    OptionOrderComparator3(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((DynamicFormTemplateAttributeTypeSelectionOptionTable) lhs, (DynamicFormTemplateAttributeTypeSelectionOptionTable) rhs);
    }

    public int compareByOrder(DynamicFormTemplateAttributeTypeSelectionOptionTable lhs, DynamicFormTemplateAttributeTypeSelectionOptionTable rhs) {
        // Never returns 0: equal orders fall back to id and equal ids give 1, e.g. orders 1 and 4
        // give -1, and the same order with ids 9 and 2 gives 1.
        if (lhs.getDisplayOrder() == rhs.getDisplayOrder()) {
            return lhs.getId() >= rhs.getId() ? 1 : -1;
        } else {
            return lhs.getDisplayOrder() >= rhs.getDisplayOrder() ? 1 : -1;
        }
    }
}
