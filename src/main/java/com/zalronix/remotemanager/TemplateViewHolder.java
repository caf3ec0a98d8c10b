/*
 * Data holder for one attribute row on screen: its attribute type, constraints and allowed
 * options, the row's View, and the per-package attribute lists that SelectionConfirmListener
 * enables, disables and reads through its attributesByPackage field.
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

/**
 * 产品属性信息显示框持有类
 */
public final class TemplateViewHolder {
    /** 按产品包ID分组的属性 */
    public HashMap<Long, ArrayList<ProductInspectionAttributeTable>> attributesByPackage;
    /** 按属性类型分组的选择项 */
    public HashMap<ProductInspectionTemplateAttributeTypeTable, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> optionsByType;
    /** 模板属性类型 */
    public ProductInspectionTemplateAttributeTypeTable attributeType;
    /** 模板属性约束JSON对象 */
    public JSONObject constraintJson;
    /** 当前允许的选择项集合 */
    public HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> allowedOptions;
    /** 产品属性信息显示框持有类的View实例 */
    public View view;
    /**
     * The row's display slot, stored as an int; InspectionAttributeViewState keeps a field of the
     * same name that AttributeSlotComparator sorts ascending.
     */
    public int position;
    /** 无前提条件时为真，一开始就显示 */
    public boolean unconditional;

    /**
     * 构造函数
     */
    protected TemplateViewHolder() {
        super();
    }
}
