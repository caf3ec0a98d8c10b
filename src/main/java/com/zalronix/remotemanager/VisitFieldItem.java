/*
 * Holds the state of one field on the visit screen: its template attribute type, rendered view,
 * stored attribute rows, photos, allowed selection options and per-field counters.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public final class VisitFieldItem {
	public VisitationTemplateAttributeTypeTable attrType;
	public View view;
	public ArrayList<VisitationAttributeTable> attrs;
	/**
	 * Package-private; PhotoTakenCallback appends newly taken photos to this list.
	 */
	List<PhotoTable> photos;
	public HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> allowedOptions;
	public HashMap<VisitationTemplateAttributeTypeTable, 
	HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>> optionMap;
	public JSONObject extra;
	public boolean unconditional;
	public int orderCount;
	public int exhibitionCount;
	public int inspectionCount;
	/**
	 * Primary sort key for ViewFieldComparator, with the attribute type id breaking ties.
	 */
	public int order;
	public int saleReportCount;
	/**
	 * The constructor is protected, so items can only be created within this package or by
	 * subclasses.
	 */
	protected VisitFieldItem() {
		
	}
}
