/*
 * Plain holder of public fields for the selection state of one inspection attribute type, with
 * option sets grouped per attribute type and then per Long key, plus a dirty flag and the option
 * list.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ProductInspectionAttributeSelection {
    public ProductInspectionTemplateAttributeTypeTable attributeType;
    public HashMap<ProductInspectionTemplateAttributeTypeTable, HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>>> selectionsByOwner;
    public boolean dirty;
    public ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> selectionOptions;
    
    
    protected ProductInspectionAttributeSelection() {
    }
}
