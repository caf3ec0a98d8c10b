/*
 * Orders an exhibition type's attribute-type ownership rows by display order and then by attribute
 * type id. InitDataTask uses it to sort ownsAttributeTypes.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeOwnsAttributeTypeTable;

import java.util.Comparator;

class DisplayOrderComparator3 implements Comparator {
	final InitDataTask task;
	
	DisplayOrderComparator3(InitDataTask task) {
		this.task = task;
	}
	
	public int compareByDisplayOrder(ExhibitionTypeOwnsAttributeTypeTable own1, ExhibitionTypeOwnsAttributeTypeTable own2) {
		// Orders 2 and 2 with ids 7 and 4 give 1, so id 4 sorts first; equal ids also give 1,
		// never 0.
		if (own1.getDisplayOrder() == own2.getDisplayOrder()) {
			if (own1.getAttributeType().getId() < own2.getAttributeType().getId()) {
				return -1;
			} else {
				return 1;
			}
		} else {
			// Compares instead of subtracting, so the sign is right for any pair of display
			// orders.
			if (own1.getDisplayOrder() < own2.getDisplayOrder()) {
				return -1;
			} else {
				return 1;
			}
		}
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByDisplayOrder((ExhibitionTypeOwnsAttributeTypeTable)arg0, (ExhibitionTypeOwnsAttributeTypeTable)arg1);
	}
}
