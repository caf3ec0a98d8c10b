/*
 * Mutable holder that groups one template attribute type with its list of selection options and an
 * unconditional flag.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class AttributeTypeOptions {
	/**
	 * A protected constructor on a final class can only be reached from this package.
	 */
	protected AttributeTypeOptions() {
	}

	public DynamicFormTemplateAttributeTypeTable attributeType;
	public boolean unconditional;
	public ArrayList<DynamicFormTemplateAttributeTypeSelectionOptionTable> selectionOptions;
	/**
	 * Keyed first by attribute type, then by selection option, each leading to a set of options.
	 */
	public HashMap<DynamicFormTemplateAttributeTypeTable,
			HashMap<DynamicFormTemplateAttributeTypeSelectionOptionTable,
					HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable>>> optionDependencies;
}
