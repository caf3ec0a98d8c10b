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
 * Plain mutable holder tying an attribute type to its view, JSON, stored attribute rows, unconditional
 * flag and allowed options; optionsByType groups option sets per type.
 */
public final class CustomerAttributeItem {
    public View view;
    public CustomerAttributeTypeTable attributeType;
    public JSONObject json;
    public ArrayList<CustomerAttributeTable> attributes;
    public boolean unconditional;
    public HashSet<CustomerAttributeTypeSelectionOptionTable> allowedOptions;
    public HashMap<CustomerAttributeTypeTable, HashSet<CustomerAttributeTypeSelectionOptionTable>> optionsByType;
}
