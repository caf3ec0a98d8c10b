package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds, per attribute type, its options, whether it is unconditional (shown from the start), and
 * option sets keyed by type and then by option.
 */
public final class EditOptionHolder {
	public CustomerAttributeTypeTable attributeType;
	public ArrayList<CustomerAttributeTypeSelectionOptionTable> options;
	
	//无前提条件时为真，该属性一开始就显示在界面上
	public boolean unconditional;
	
	public HashMap<CustomerAttributeTypeTable, HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>> optionSelections;

	protected EditOptionHolder() {
		super();
	}
}
