/*
 * Orders DynamicSubFormItem objects by group, then position, then the id of their attribute type,
 * each ascending.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class DynamicSubFormComparator implements Comparator {

    final SubFormListLoader loader;

    DynamicSubFormComparator(SubFormListLoader loaderArg) {
        loader = loaderArg;
    }

    /**
     * Starts at -1 and becomes 1 or 0 only when lhs is not smaller at each level in turn. For
     * example, groups 2 and 2 with positions 3 and 1 give 1. It returns 0 only when group,
     * position and type id all match.
     */
    public int compareItems(DynamicSubFormItem lhs, DynamicSubFormItem rhs) {
        int ret = -1;
        if (lhs.group >= rhs.group) {
            if (lhs.group > rhs.group) {
                ret = 1;
            } else if (lhs.position >= rhs.position) {
                if (lhs.position > rhs.position) {
                    ret = 1;
                } else if (lhs.type.getId() >= rhs.type.getId()) {
                    ret = lhs.type.getId() > rhs.type.getId() ? 1 : 0;
                }
            }
        }
        return ret;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((DynamicSubFormItem)lhs, (DynamicSubFormItem)rhs);
    }
}
