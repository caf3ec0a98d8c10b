/*
 * Sorts selection options by display order, with the option id deciding when display orders are
 * equal, for use on the customer view activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class OptionOrderComparator2 implements Comparator {
	final CustomerInfoViewActivity activity;

	OptionOrderComparator2(CustomerInfoViewActivity activity) {
		this.activity = activity;
	}

	public int compareByDisplayOrder(CustomerAttributeTypeSelectionOptionTable item1, CustomerAttributeTypeSelectionOptionTable item2) {
		// Starts at -1 (item1 first). E.g. display orders 1 and 4 give -1, and 4 and 1 give 1;
		// with equal order 2 and ids 8 and 3, the result is 1, placing item1 after item2.
		int result = -1;
		if(item1.getDisplayOrder() == item2.getDisplayOrder()) {
			if(item1.getId() >= item2.getId()) {
				result = 1;
			}
		} else if(item1.getDisplayOrder() >= item2.getDisplayOrder()){
			result = 1;
		}

		return result;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		CustomerAttributeTypeSelectionOptionTable item1 = (CustomerAttributeTypeSelectionOptionTable)lhs;
		CustomerAttributeTypeSelectionOptionTable item2 = (CustomerAttributeTypeSelectionOptionTable)rhs;

		return compareByDisplayOrder(item1, item2);
	}
}
