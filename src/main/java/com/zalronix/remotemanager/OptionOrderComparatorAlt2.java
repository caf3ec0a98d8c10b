/*
 * Orders selection options for the customer view activity by display order, and by option id when
 * display orders are equal.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class OptionOrderComparatorAlt2 implements Comparator {
	final CustomerInfoViewActivity activity;

	OptionOrderComparatorAlt2(CustomerInfoViewActivity activity) {
		this.activity = activity;
	}

	public int compareByDisplayOrder(CustomerAttributeTypeSelectionOptionTable item1, CustomerAttributeTypeSelectionOptionTable item2) {
		// The default -1 keeps item1 ahead. E.g. display orders 3 and 6 give -1, and 6 and 3 give
		// 1; with equal order 5 and ids 2 and 9, the result stays -1.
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
