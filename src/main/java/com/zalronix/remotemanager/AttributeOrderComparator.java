/*
 * Sorts attribute rows by their position field and breaks ties by attribute type id, so rows that
 * share a position still get a fixed order.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

/**
 * Orders attribute rows by position, then by attribute type id.
 */
class AttributeOrderComparator implements Comparator {
    final ProductInspectionItemClickListener owner;

    AttributeOrderComparator(ProductInspectionItemClickListener owner) {
        this.owner = owner;
    }

    public int compareAttributes(TemplateViewHolder a, TemplateViewHolder b) {
        if (a.position == b.position) {
            // Rows both at position 3 with type ids 5 and 8 sort as 5, then 8.
            return (a.attributeType.getId() < b.attributeType.getId() ? -1 : 1);
        } else {
            // Positions 2 and 5 give -3, so the row at 2 comes first.
            return a.position - b.position;
        }
    }

    @Override
    public int compare(Object a, Object b) {
        return compareAttributes((TemplateViewHolder)a, (TemplateViewHolder)b);
    }
}
