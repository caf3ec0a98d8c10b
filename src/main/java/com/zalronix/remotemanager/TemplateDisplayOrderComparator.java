/*
 * Orders template attribute links by ascending display order and breaks ties by ascending
 * attribute type id. It returns only -1 or 1, e.g. orders 4 and 1 give 1.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateOwnsAttributeTypeTable;

import java.util.Comparator;

class TemplateDisplayOrderComparator implements
		Comparator<VisitationTemplateOwnsAttributeTypeTable> {

	final VisitActivity activity;

	TemplateDisplayOrderComparator(VisitActivity activity) {
		this.activity = activity;
	}

	public int compare(VisitationTemplateOwnsAttributeTypeTable lhs,
			VisitationTemplateOwnsAttributeTypeTable rhs) {
		return lhs.getDisplayOrder() == rhs.getDisplayOrder() ? (lhs
				.getAttributeType().getId() < rhs.getAttributeType().getId() ? -1
				: 1)
				: (lhs.getDisplayOrder() < rhs.getDisplayOrder() ? -1 : 1);
	}

}
