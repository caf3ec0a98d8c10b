/*
 * Mutable holder of one row's state on the exhibition screen: its view and position, an attribute
 * type with its allowed options, option sets per type, photos, attributes, an inspection count and
 * a JSON object.
 */
package com.zalronix.remotemanager;

import android.view.View;

public final class ExhibitionItemHolder {
	public int position;
	public View view;
	public boolean unconditional;
	public com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable type;
	public java.util.HashSet<com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable> allowedOptions;
	java.util.List<com.zalronix.remotemanager.common.offlinedb.PhotoTable> photos;
	/**
	 * The focus listener reads and edits element 0 of this list.
	 */
	public java.util.ArrayList<com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable> attributes;
	public java.util.HashMap<com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable, java.util.HashSet<com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable>> optionsByType;
	public int inspectionCount;
	public org.json.JSONObject json;
	
	protected ExhibitionItemHolder() {}
}
