/*
 * Plain mutable holder with no behaviour of its own: an attribute type, its unconditional flag and
 * its option list.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class CustomerAttributeSelection {
    public boolean unconditional;
    public CustomerAttributeTypeTable attributeType;
    public ArrayList<CustomerAttributeTypeSelectionOptionTable> options;
    /**
     * Two-level map: attribute type, then option, each leading to a set of options.
     */
    public HashMap<CustomerAttributeTypeTable, HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>> optionDependencies;
}
