/*
 * Orders InspectionAttributeViewState slots for display, first by their position field ascending
 * and then, when positions tie, by the attribute type's id.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class AttributeSlotComparator implements Comparator<InspectionAttributeViewState> {

    final ProductSelectForInspectionActivity activity;

    AttributeSlotComparator(ProductSelectForInspectionActivity activity) {
        this.activity = activity;
    }

    public int compareSlots(InspectionAttributeViewState slot1, InspectionAttributeViewState slot2) {
        // Example: positions 3 and 5 give -2, so the slot at position 3 sorts first; equal
        // positions fall through to the id test.
        int match = slot1.position - slot2.position;
        if (match == 0) {
            match = slot1.attributeType.getId() < slot2.attributeType.getId() ? -1 : 1;
        }
        return match;
    }

    @Override
    public int compare(InspectionAttributeViewState slot1, InspectionAttributeViewState slot2) {
        return compareSlots(slot1, slot2);
    }
}
