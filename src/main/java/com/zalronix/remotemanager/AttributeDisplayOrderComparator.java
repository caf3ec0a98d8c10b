/*
 * Orders form attributes by the display order their attribute type has in the activity's
 * templateOwnsByTypeId map, and falls back to the attribute id when those orders tie.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;

import java.util.Comparator;

class AttributeDisplayOrderComparator implements Comparator<DynamicFormAttributeTable> {
	AttributeDisplayOrderComparator(final DynamicFormActivity activity) {
		this.activity = activity;
	}

	public int compareAttributes(final DynamicFormAttributeTable left,
			final DynamicFormAttributeTable right) {
		// Each attribute type id must have an entry in templateOwnsByTypeId. Otherwise
		// getDisplayOrder is called on null.
		final int leftDisplayOrder = activity.templateOwnsByTypeId.get(left.getAttributeType().getId()).getDisplayOrder();
		final int rightDisplayOrder = activity.templateOwnsByTypeId.get(right.getAttributeType().getId()).getDisplayOrder();
		// Example: display orders 3 and 3 with ids 7 and 9 give -1; orders 5 and 2 give 1. Equal
		// ids also give 1, so no two attributes compare as 0.
		return (leftDisplayOrder < rightDisplayOrder) ? -1 :
				((leftDisplayOrder > rightDisplayOrder) ? 1 :
				((left.getId() < right.getId()) ? -1 : 1));
	}

	@Override
	public int compare(final DynamicFormAttributeTable lhs,
			final DynamicFormAttributeTable rhs) {
		return compareAttributes(lhs, rhs);
	}

	private final DynamicFormActivity activity;
}
