package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds, per attribute type, its options, whether it is shown, and option sets keyed by type and
 * then by option.
 */
public final class EditOptionHolder {
	public CustomerAttributeTypeTable attributeType;
	public ArrayList<CustomerAttributeTypeSelectionOptionTable> options;
	
	//为真时该属性显示在界面上
	public boolean selected;
	
	public HashMap<CustomerAttributeTypeTable, HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>> optionSelections;

	protected EditOptionHolder() {
		super();
	}
}
