/*
 * Orders exhibition item holders for display: lower position first, and equal positions fall back
 * to type id ascending; for example positions 3 and 5 give -2, so 3 comes first.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class AttributeOrderComparator3 implements Comparator {
	final RefreshFieldsTask owner;

	AttributeOrderComparator3(RefreshFieldsTask owner) {
		this.owner = owner;
	}

	public int compareByFieldOrder(ExhibitionItemHolder f1, ExhibitionItemHolder f2) {
		// On a position tie, equal type ids still return 1 rather than 0.
		if (f1.position == f2.position) {
			if (f1.type.getId() < f2.type.getId()) {
				return -1;
			} else {
				return 1;
			}
		} else {
			return f1.position - f2.position;
		}
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByFieldOrder((ExhibitionItemHolder)arg0, (ExhibitionItemHolder)arg1);
	}
}
