/*
 * Applies the same ordering as ExhibitionOptionComparator, display order then id, both ascending,
 * to the options that ExhibitionOptionsDialogListener shows in its multi-choice dialog.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class ExhibitionOptionOrderComparator implements Comparator {

    final ExhibitionOptionsDialogListener optionsDialog;

    ExhibitionOptionOrderComparator(ExhibitionOptionsDialogListener optionsDialogArg) {
        optionsDialog = optionsDialogArg;
    }

    /**
     * The dialog's arrays are built in this sorted order. For example, orders 1, 0, 1 with ids 3,
     * 8, 2 sort to ids 8, 2, 3, so row 0 is the option with id 8.
     */
    public int compareOptions(ExhibitionTypeAttributeTypeSelectionOptionTable a, ExhibitionTypeAttributeTypeSelectionOptionTable b) {
        int ret = -1;
        if (a.getDisplayOrder() == b.getDisplayOrder()) {
            if (a.getId() >= b.getId()) {
                ret = 1;
            }
        } else if (a.getDisplayOrder() >= b.getDisplayOrder()) {
            ret = 1;
        }
        return ret;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareOptions((ExhibitionTypeAttributeTypeSelectionOptionTable)a,
                (ExhibitionTypeAttributeTypeSelectionOptionTable)b);
    }
}
