/*
 * Sorts template-attribute links by display order and breaks ties by id, for the attribute list
 * built during inspection loading.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;

import java.util.Comparator;

class DisplayOrderComparator implements Comparator<ProductInspectionTemplateOwnsAttributeTypeTable> {
	
	final LoadInspectionDataTask owner;

	DisplayOrderComparator(LoadInspectionDataTask owner) {
		this.owner = owner;
	}

	/**
	 * Display order 2 sorts before 5 (result -1). With both orders at 3, ids 4 and 9 give -1, so
	 * the lower id comes first.
	 */
	public int compareDisplayOrder(ProductInspectionTemplateOwnsAttributeTypeTable data1, ProductInspectionTemplateOwnsAttributeTypeTable data2) {
		int ret = 0;
		if (data1.getDisplayOrder() == data2.getDisplayOrder()) {
			ret = (data1.getId() >= data2.getId() ? 1 : -1);
		} else {
			ret = (data1.getDisplayOrder() >= data2.getDisplayOrder() ? 1 : -1);
		}
		return ret;
	}

	public int compare(ProductInspectionTemplateOwnsAttributeTypeTable data1, ProductInspectionTemplateOwnsAttributeTypeTable data2) {
		return compareDisplayOrder(data1, data2);
	}

}
