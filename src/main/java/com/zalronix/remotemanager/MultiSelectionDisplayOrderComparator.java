/*
 * Orders multi-selection rows by the display order of their owner attribute's type, looked up in
 * the activity's templateOwnsByTypeId map, and uses the row id when those orders tie.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;

import java.util.Comparator;

class MultiSelectionDisplayOrderComparator implements Comparator<DynamicFormMultiSelectionTable> {
	MultiSelectionDisplayOrderComparator(final DynamicFormActivity activity) {
		this.activity = activity;
	}

	public int compareMultiSelections(final DynamicFormMultiSelectionTable left,
			final DynamicFormMultiSelectionTable right) {
		// The owner attribute's type id must be in templateOwnsByTypeId, or getDisplayOrder is
		// called on null.
		final int leftDisplayOrder = activity.templateOwnsByTypeId.get(left.getOwnerAttr().getAttributeType().getId()).getDisplayOrder();
		final int rightDisplayOrder = activity.templateOwnsByTypeId.get(right.getOwnerAttr().getAttributeType().getId()).getDisplayOrder();
		// Example: display orders 1 and 1 with ids 20 and 15 give 1; orders 1 and 4 give -1. Equal
		// ids also give 1, so no pair compares as 0.
		return (leftDisplayOrder < rightDisplayOrder) ? -1 :
				((leftDisplayOrder > rightDisplayOrder) ? 1 :
				((left.getId() < right.getId()) ? -1 : 1));
	}

	@Override
	public int compare(final DynamicFormMultiSelectionTable lhs,
			final DynamicFormMultiSelectionTable rhs) {
		return compareMultiSelections(lhs, rhs);
	}

	private final DynamicFormActivity activity;
}
