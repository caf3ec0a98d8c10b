/*
 * Sorts template-type links by ascending display order, ties by ascending id, so the loader lists
 * types and regroups exhibitions in template order. Example: links with orders 3, 1, 3 and ids 8,
 * 5, 2 sort to ids 5, 2, 8.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateOwnsExhibitionTypeTable;

import java.util.Comparator;

class TemplateTypeOrderComparator2 implements Comparator {
	final ExhibitionListLoader loader;
	TemplateTypeOrderComparator2(ExhibitionListLoader loader) {
		this.loader = loader;
	}
	public int compareByDisplayOrder(ExhibitionTemplateOwnsExhibitionTypeTable owns1, ExhibitionTemplateOwnsExhibitionTypeTable owns2) {
		int t = -1;
		if (owns1.getDisplayOrder() == owns2.getDisplayOrder()) {
			t = owns1.getId() >= owns2.getId() ? 1 : -1;
		}
		else {
			t = owns1.getDisplayOrder() >= owns2.getDisplayOrder() ? 1 : -1;
		}
		return t;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDisplayOrder((ExhibitionTemplateOwnsExhibitionTypeTable)lhs, (ExhibitionTemplateOwnsExhibitionTypeTable)rhs);
	}
}
