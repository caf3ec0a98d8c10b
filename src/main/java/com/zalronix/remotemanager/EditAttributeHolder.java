package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * One attribute row on the edit screen: its view, type, stored values and allowed options. The
 * focus listener reads attributeValues index 0, whose id may be negative.
 */
public final class EditAttributeHolder {
	public View view;

	public CustomerAttributeTypeTable attributeType;

	public boolean unconditional;
	
	public ArrayList<CustomerAttributeTable> attributeValues;
	public HashSet<CustomerAttributeTypeSelectionOptionTable> allowedOptions;

	public JSONObject extraJson;
	
	public HashMap<CustomerAttributeTypeTable, HashSet<CustomerAttributeTypeSelectionOptionTable>> optionsByType;

	protected EditAttributeHolder() {
		super();
	}
}
