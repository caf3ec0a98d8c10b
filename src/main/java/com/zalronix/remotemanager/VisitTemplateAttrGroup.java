package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * One template attribute type with its options. Only unconditional groups are added to the visit
 * screen.
 */
public final class VisitTemplateAttrGroup {
	public VisitationTemplateAttributeTypeTable attrType;
	public boolean unconditional;
	public ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> options;
	/**
	 * Per attribute type, maps each option to a set of options.
	 */
	public HashMap<VisitationTemplateAttributeTypeTable, 
	HashMap<VisitationTemplateAttributeTypeSelectionOptionTable, HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>>> 
	optionSelections;

	protected VisitTemplateAttrGroup() {
	}
}
