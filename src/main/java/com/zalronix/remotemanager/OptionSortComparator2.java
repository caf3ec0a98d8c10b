/*
 * Orders selection options by ascending display order and breaks ties by ascending id. It returns
 * only -1 or 1: orders 2 and 5 give -1, and equal orders with ids 7 and 3 give 1.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class OptionSortComparator2 implements
		Comparator<VisitationTemplateAttributeTypeSelectionOptionTable> {

	final OptionsClickListener owner;

	OptionSortComparator2(OptionsClickListener owner) {
		this.owner = owner;
	}

	public int compare(VisitationTemplateAttributeTypeSelectionOptionTable lhs,
			VisitationTemplateAttributeTypeSelectionOptionTable rhs) {
		return lhs.getDisplayOrder() == rhs.getDisplayOrder() ? (lhs.getId() < rhs
				.getId() ? -1 : 1)
				: (lhs.getDisplayOrder() < rhs.getDisplayOrder() ? -1 : 1);
	}

}
