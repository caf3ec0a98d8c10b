/*
 * Sorts selection options by display order from low to high; when two orders are equal, the option
 * with the lower id goes first. For example, orders 3 and 7 give -1, and equal orders with ids 8
 * and 2 give 1.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;

import java.util.Comparator;

class OptionOrderComparatorAlt implements Comparator
{
	final ProductSelectForInspectionActivity activity;

	OptionOrderComparatorAlt(ProductSelectForInspectionActivity activity)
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
