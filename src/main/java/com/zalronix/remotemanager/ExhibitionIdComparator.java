/*
 * Orders exhibition rows by ascending id; the list loader sorts with it before regrouping rows by
 * template type, so rows of one type stay in id order.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;

import java.util.Comparator;

class ExhibitionIdComparator implements Comparator {
	final ExhibitionListLoader loader;
	ExhibitionIdComparator(ExhibitionListLoader loader) {
		this.loader = loader;
	}
	public int compareById(ExhibitionTable e1, ExhibitionTable e2) {
		return e1.getId() < e2.getId() ? -1 : 1;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareById((ExhibitionTable)lhs, (ExhibitionTable)rhs);
	}
}
