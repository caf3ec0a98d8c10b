/*
 * Orders form fields for display by displayOrder, then by template attribute id.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class FieldOrderComparator implements Comparator<DynamicFormState> {
	final DynamicFormRenderTask parent;
	
	FieldOrderComparator(DynamicFormRenderTask parent) {
		this.parent = parent;
	}
	
	@Override
	public int compare(DynamicFormState lhs, DynamicFormState rhs) {
		// Lower displayOrder sorts first; ties go by ascending template attribute id.
		if (lhs.displayOrder == rhs.displayOrder) {
			// On equal displayOrder the lower template attribute id comes first; for example, ids
			// 8 and 4 sort as 4, then 8.
			if (lhs.templateAttributeType.getId() < rhs.templateAttributeType.getId()) {
				return -1;
			}
			else {
				return 1;
			}
		}
		else {
			// The sign of the difference decides the order: displayOrder 2 against 5 gives -3, so
			// the first field goes first.
			return lhs.displayOrder - rhs.displayOrder;
		}
	}
}
