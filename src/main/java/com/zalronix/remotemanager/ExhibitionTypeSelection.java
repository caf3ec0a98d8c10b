package com.zalronix.remotemanager;

/**
 * Holds one attribute type of an exhibition: whether it is unconditional, its options, and how
 * options link to options of other types.
 */
public final class ExhibitionTypeSelection {
	public com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable type;
	public boolean unconditional;
	public java.util.ArrayList<com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable> options;
	// attribute type -> option -> set of options
	public java.util.HashMap<com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable, java.util.HashMap<com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable, java.util.HashSet<com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable>>> selectionMap;
	protected ExhibitionTypeSelection() {}
}
