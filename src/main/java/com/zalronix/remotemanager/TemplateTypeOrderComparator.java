/*
 * Orders template-owns-attribute-type rows by their own display order, then by attribute type id;
 * the stored activity is not read.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateOwnsAttributeTypeTable;

import java.util.Comparator;

class TemplateTypeOrderComparator implements Comparator<DynamicFormTemplateOwnsAttributeTypeTable> {
	TemplateTypeOrderComparator(final DynamicFormActivity activity) {
		this.activity = activity;
	}

	public int compareDisplayOrder(final DynamicFormTemplateOwnsAttributeTypeTable left,
			final DynamicFormTemplateOwnsAttributeTypeTable right) {
		// Starts at -1 and becomes 1 only when left sorts at or after right: orders 3 and 3 with
		// type ids 8 and 5 give 1; orders 2 and 6 give -1.
		int retValue = -1;
		if (left.getDisplayOrder() == right.getDisplayOrder()) {
			if (left.getAttributeType().getId() >= right.getAttributeType().getId()) {
				retValue = 1;
			}
		} else if (left.getDisplayOrder() >= right.getDisplayOrder()) {
			retValue = 1;
		}
		return retValue;
	}

	@Override
	public int compare(final DynamicFormTemplateOwnsAttributeTypeTable lhs,
			final DynamicFormTemplateOwnsAttributeTypeTable rhs) {
		return compareDisplayOrder(lhs, rhs);
	}

	private final DynamicFormActivity activity;
}
