/*
 * Sorts selection options by ascending display order, breaking ties by ascending id. Example: for
 * (order 2, id 9) against (order 2, id 4) the orders match, so the call returns 1 and id 4 sorts
 * first; order 1 sorts before order 3.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class ExhibitionOptionOrderComparator2 implements Comparator {
	final ExhibitionActivity activity;
	ExhibitionOptionOrderComparator2(ExhibitionActivity activity) {
		this.activity = activity;
	}
	public int compareByOrder(ExhibitionTypeAttributeTypeSelectionOptionTable opt1, ExhibitionTypeAttributeTypeSelectionOptionTable opt2) {
		int t = -1;
		if (opt1.getDisplayOrder() == opt2.getDisplayOrder()) {
			t = opt1.getId() >= opt2.getId() ? 1 : -1;
		}
		else {
			t = opt1.getDisplayOrder() >= opt2.getDisplayOrder() ? 1 : -1;
		}
		return t;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByOrder((ExhibitionTypeAttributeTypeSelectionOptionTable)lhs, (ExhibitionTypeAttributeTypeSelectionOptionTable)rhs);
	}
}
