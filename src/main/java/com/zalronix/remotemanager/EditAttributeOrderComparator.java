/*
 * Orders attribute holders on the edit screen by their type's display order, falling back to the
 * type id when display orders are equal.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class EditAttributeOrderComparator implements Comparator {
	final CustomerEditUiUpdater parent;

	EditAttributeOrderComparator(CustomerEditUiUpdater parent) {
		this.parent = parent;
	}

	public int compareByDisplayOrder(EditAttributeHolder item1, EditAttributeHolder item2) {
		// E.g. display orders 2 and 5 give -1; with equal order 3 and type ids 7 and 4, the result
		// is 1, placing item1 after item2.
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
		EditAttributeHolder item1 = (EditAttributeHolder)lhs;
		EditAttributeHolder item2 = (EditAttributeHolder)rhs;

		return compareByDisplayOrder(item1, item2);
	}
}
