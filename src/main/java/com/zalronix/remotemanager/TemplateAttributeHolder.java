/*
 * Data holder for one attribute type; TemplateLoadTask reads its attributeType, its unconditional
 * flag and its options list from attrTypeInfoById to build each InspectionAttributeViewState.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 产品巡查属性模板属性类型节点持有类
 */
public final class TemplateAttributeHolder {
    /** 模板属性类型 */
    public ProductInspectionTemplateAttributeTypeTable attributeType;
    /** 选择项属性分类 */
    public HashMap<ProductInspectionTemplateAttributeTypeTable, HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>>> optionsByType;
    /** 选择项列表 */
    public ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options;
    /**
     * When true, TemplateLoadTask copies every entry of options into the view state's allowed
     * options at load time; when false, the allowed set starts empty.
     */
    public boolean unconditional;

    /**
     * 构造函数
     */
    protected TemplateAttributeHolder() {
        super();
    }
}
