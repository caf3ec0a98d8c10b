/*
 * Orders allowed options for the multi-choice dialog by display order, then by id; compare just
 * casts its arguments and calls compareOptions.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class CustomerOptionComparator implements Comparator {
	
	final CustomerAttributeClickListener owner;
	
	CustomerOptionComparator(CustomerAttributeClickListener owner) {
		this.owner = owner;
	}
	
	/**
	 * The result is always -1 or 1. Orders 5 and 2 give 1, and equal orders compare ids instead,
	 * so ids 3 and 6 give -1.
	 */
	public int compareOptions(CustomerAttributeTypeSelectionOptionTable option1, CustomerAttributeTypeSelectionOptionTable option2) {
		int order = 0;
		if (option1.getDisplayOrder() == option2.getDisplayOrder()) {
			order = option1.getId() < option2.getId() ? -1 : 1;
		} else {
			order = option1.getDisplayOrder() < option2.getDisplayOrder() ? -1 : 1;
		}
		return order;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareOptions((CustomerAttributeTypeSelectionOptionTable) lhs, (CustomerAttributeTypeSelectionOptionTable) rhs);
	}

}
