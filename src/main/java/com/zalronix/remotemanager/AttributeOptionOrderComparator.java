/*
 * Sorts selection options by ascending display order, with ties broken by ascending id; compare
 * casts its arguments and hands them to compareOptions.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class AttributeOptionOrderComparator implements Comparator {
	
	final CustomerInfoEditActivity activity;
	
	AttributeOptionOrderComparator(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only -1 or 1 comes back. Orders 2 and 1 give 1; equal orders compare ids instead, so ids 4
	 * and 9 give -1.
	 */
	public int compareOptions(CustomerAttributeTypeSelectionOptionTable option1,
			CustomerAttributeTypeSelectionOptionTable option2) {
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
