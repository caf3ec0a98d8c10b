/*
 * Orders attribute items on the view screen by their type's display order, then by type id when
 * display orders are equal.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class ViewAttributeOrderComparator implements Comparator {
	final CustomerViewUiUpdater parent;

	ViewAttributeOrderComparator(CustomerViewUiUpdater parent) {
		this.parent = parent;
	}

	public int compareByDisplayOrder(CustomerAttributeItem item1, CustomerAttributeItem item2) {
		// E.g. display orders 1 and 3 give -1; with equal order 4 and type ids 10 and 6, the
		// result is 1, placing item1 after item2.
		int result = -1;
		if(item1.attributeType.getDisplayOrder() == item2.attributeType.getDisplayOrder()) {
			if(item1.attributeType.getId() >= item2.attributeType.getId()) {
				result = 1;
			}
		} else if(item1.attributeType.getDisplayOrder() >= item2.attributeType.getDisplayOrder()){
			result = 1;
		}

		return result;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		CustomerAttributeItem item1 = (CustomerAttributeItem)lhs;
		CustomerAttributeItem item2 = (CustomerAttributeItem)rhs;

		return compareByDisplayOrder(item1, item2);
	}
}
