/*
 * Comparator that sorts template attribute types by the display order found in the activity's
 * templateOwnsByTypeId map, breaking ties by the type's id.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;

import java.util.Comparator;

class TemplateAttributeTypeComparator implements Comparator<DynamicFormTemplateAttributeTypeTable> {
	TemplateAttributeTypeComparator(final DynamicFormActivity activity) {
		this.activity = activity;
	}

	public int compareAttributeTypes(final DynamicFormTemplateAttributeTypeTable left,
			final DynamicFormTemplateAttributeTypeTable right) {
		// Lookup is by the type's own id, so every compared type needs an templateOwnsByTypeId
		// entry.
		final int leftDisplayOrder = activity.templateOwnsByTypeId.get(left.getId()).getDisplayOrder();
		final int rightDisplayOrder = activity.templateOwnsByTypeId.get(right.getId()).getDisplayOrder();
		// Example: display orders 2 and 5 give -1; equal orders with ids 9 and 4 give 1. Equal ids
		// also give 1, so the result is never 0.
		return (leftDisplayOrder < rightDisplayOrder) ? -1 :
				((leftDisplayOrder > rightDisplayOrder) ? 1 :
				((left.getId() < right.getId()) ? -1 : 1));
	}

	@Override
	public int compare(final DynamicFormTemplateAttributeTypeTable lhs,
			final DynamicFormTemplateAttributeTypeTable rhs) {
		return compareAttributeTypes(lhs, rhs);
	}

	private final DynamicFormActivity activity;
}
