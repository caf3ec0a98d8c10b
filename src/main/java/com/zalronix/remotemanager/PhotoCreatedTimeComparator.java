/*
 * Orders photos by creation time, oldest first, with equal times broken by the smaller id. The
 * init task sorts with it before picking which photos to keep.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

import java.util.Comparator;

//Comparator used to order the data by the createdTime in ascending order
class PhotoCreatedTimeComparator implements Comparator {
	
	final StoreFrontStatisticInitTask statisticTask;
	
	PhotoCreatedTimeComparator(final StoreFrontStatisticInitTask statisticTask) {
		this.statisticTask = statisticTask;
	}
	
	public int compareByCreatedTime(PhotoTable photo1, PhotoTable photo2) {
		if (photo1.getCreatedTime() < photo2.getCreatedTime()) {
			return -1;
		} else if (photo1.getCreatedTime() > photo2.getCreatedTime()) {
			return 1;
		} else if (photo1.getId() < photo2.getId()) {
			return -1;
		} else {
			return 1;
		}
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByCreatedTime((PhotoTable) obj1, (PhotoTable) obj2);
	}
}
