/*
 * Sorts visit field items by their order value and breaks ties by attribute type id.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class ViewFieldComparator implements Comparator<VisitFieldItem> {
	final VisitRefreshRunnable owner;
	ViewFieldComparator(VisitRefreshRunnable owner) {
		this.owner = owner;
	}
	@Override
	public int compare(VisitFieldItem first, VisitFieldItem second) {
		if (first.order == second.order)
			return first.attrType.getId() < second.attrType.getId() ? -1 : 1;
		// Orders 2 and 5 give -3, which places the first item earlier.
		return first.order - second.order;
	}
}
