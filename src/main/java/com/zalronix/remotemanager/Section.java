package com.zalronix.remotemanager;

import java.util.List;

/**
 * A group of location records with a flag for whether the group is problematic.
 */
class Section {
	boolean problematic;
	List<LocationRecord> items;
}
