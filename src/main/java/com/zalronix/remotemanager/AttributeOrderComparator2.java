/*
 * Orders visit field items ascending by their order value; CheckoutClickListener sorts with it
 * before checking mandatory fields.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class AttributeOrderComparator2 implements Comparator {

    public AttributeOrderComparator2(CheckoutClickListener owner) {
        this.owner = owner;
    }

    public int compareAttributes(VisitFieldItem attribute1, VisitFieldItem attribute2) {
        int a1ord = attribute1.order;
        int a2ord = attribute2.order;

        // Negative when the first item's order is lower, zero on a tie.
        return a1ord - a2ord;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareAttributes((VisitFieldItem) object1, (VisitFieldItem) object2);
    }

    final CheckoutClickListener owner;
}
