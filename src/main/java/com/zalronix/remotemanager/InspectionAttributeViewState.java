/*
 * Plain holder for one attribute's view and data on the product inspection screen, with public
 * fields that the list adapter reads directly.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public final class InspectionAttributeViewState {
    public View view;
    public int position;
    public ProductInspectionTemplateAttributeTypeTable attributeType;
    public HashMap<ProductInspectionTemplateAttributeTypeTable, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> optionsByType;
    /**
     * Keyed by product package id; each list holds that package's recorded attribute values, as
     * the inspection list adapter looks them up.
     */
    public HashMap<Long, ArrayList<ProductInspectionAttributeTable>> attributeValues;
    /**
     * The adapter reads the decimal digits constraint from this with optInt, using the enum value
     * as a string key.
     */
    public JSONObject constraints; // key: constraint type (string), value: constraint value
    public boolean unconditional;
    public HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> allowedOptions;
    
    
    protected InspectionAttributeViewState() {
    }
}
