package com.zalronix.remotemanager;

import java.util.List;

/**
 * A group of location records with a flag for whether the group is selected.
 */
class Section {
	boolean selected;
	List<LocationRecord> items;
}
