/*
 * Sorts attribute-type ids ascending by their display order from the given map. Ids with no entry
 * go last. Equal orders are broken by the smaller id. The init task uses it to order the
 * exhibition rows.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;
import java.util.HashMap;

//Comparator used to order the data by the display order in ascending order
class DisplayOrderComparator2 implements Comparator {
	
	/* VARIABLE DEFINITION */
	final StoreFrontStatisticInitTask statisticTask;
	final HashMap displayOrders;
	
	DisplayOrderComparator2(
			final StoreFrontStatisticInitTask statisticTask,
			final HashMap displayOrders) {
		this.statisticTask = statisticTask;
		this.displayOrders = displayOrders;
	}
	
	public int compareByDisplayOrder(Long id1, Long id2) {
		Integer displayOrder1 = (Integer) displayOrders.get(id1);
		Integer displayOrder2 = (Integer) displayOrders.get(id2);
		// A missing order counts as Integer.MAX_VALUE. With orders {5→2}, id 5 sorts before id 9,
		// which has no order.
		if (null == displayOrder1) {
			displayOrder1 = Integer.MAX_VALUE;
		}
		if (null == displayOrder2) {
			displayOrder2 = Integer.MAX_VALUE;
		}
		if (displayOrder1 < displayOrder2) {
			return -1;
		} else if (displayOrder1 > displayOrder2) {
			return 1;
		} else if (id1 < id2) {
			return -1;
		}  else {
			return 1;
		}
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByDisplayOrder((Long) obj1, (Long) obj2);
	}
}
