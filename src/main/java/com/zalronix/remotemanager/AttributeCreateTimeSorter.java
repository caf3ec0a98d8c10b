/*
 * Comparator that sorts form attributes by their create time; only the two compared attributes are
 * read, never the stored activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;

import java.util.Comparator;

/**
 * Orders attributes by create time, ascending. Equal create times give 0.
 */
class AttributeCreateTimeSorter implements Comparator<DynamicFormAttributeTable> {
	AttributeCreateTimeSorter(final DynamicFormActivity activity) {
		this.activity = activity;
	}

	public int compareCreateTime(final DynamicFormAttributeTable left,
			final DynamicFormAttributeTable right) {
		// Compares with < and > rather than subtracting, so the result is always exactly -1, 0 or
		// 1 whatever the values.
		return (left.getCreateTime() < right.getCreateTime()) ? -1
				: ((left.getCreateTime() > right.getCreateTime()) ? 1 : 0);
	}

	@Override
	public int compare(final DynamicFormAttributeTable lhs,
			final DynamicFormAttributeTable rhs) {
		return compareCreateTime(lhs, rhs);
	}

	private final DynamicFormActivity activity;
}
