/*
 * Orders selection options by ascending display order and breaks ties by id. For example, display
 * orders 2 and 1 compare as 1, so the option with order 1 sorts first. With equal orders and ids 5
 * and 9, the result is -1.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class OptionOrderComparator implements Comparator
{
	final ProductSelectForInspectionActivity activity;

	OptionOrderComparator(ProductSelectForInspectionActivity activity)
	{
		this.activity = activity;
	}

	public int compareByDisplayOrder(ProductInspectionTemplateAttributeTypeSelectionOptionTable opt1, ProductInspectionTemplateAttributeTypeSelectionOptionTable opt2)
	{
		if (opt1.getDisplayOrder() == opt2.getDisplayOrder()) {
			return opt1.getId() >= opt2.getId() ? 1 : -1;
		}
		return opt1.getDisplayOrder() >= opt2.getDisplayOrder() ? 1 : -1;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareByDisplayOrder((ProductInspectionTemplateAttributeTypeSelectionOptionTable) o1,
				(ProductInspectionTemplateAttributeTypeSelectionOptionTable) o2);
	}
}
