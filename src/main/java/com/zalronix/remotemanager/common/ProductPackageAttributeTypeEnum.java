/*
 * Maps integer codes 0 to 3 to how a package attribute is filled in: none, free input, single
 * selection or multiple selection, each with a display label. getEnum converts a code back to its
 * constant and returns null for any other value.
 */
package com.zalronix.remotemanager.common;

/**
 * 产品外包装属性类型枚举
 */
public enum ProductPackageAttributeTypeEnum {
    NONE(0), INPUT(1), SINGLE_SELECTION(2), MULTI_SELECTION(3)
    ;

    private int value; //产品外包装属性类型枚举值
    private String name; //产品外包装属性类型枚举名称

    /**
     * name is set only by this switch, so a constant whose code lacks a case has a null name.
     */
    private ProductPackageAttributeTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0:
                name = "无";
                break;
            case 1:
                name = "输入";
                break;
            case 2:
                name = "单项选择";
                break;
            case 3:
                name = "多项选择";
                break;
            default:
                break;
        }
    }

    /**
     * 根据整型值获得对应的枚举值对象
     */
    public static ProductPackageAttributeTypeEnum getEnum(int value) {
        // getEnum(2) gives SINGLE_SELECTION, and getEnum(4) gives null, which callers must handle.
        ProductPackageAttributeTypeEnum ppate;
        switch (value) {
            case 0:
                ppate = NONE;
                break;
            case 1:
                ppate = INPUT;
                break;
            case 2:
                ppate = SINGLE_SELECTION;
                break;
            case 3:
                ppate = MULTI_SELECTION;
                break;
            default:
                ppate = null;
                break;
        }
        return ppate;
    }

    /**
     * 获取产品外包装属性类型枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取产品外包装属性类型枚举值
     */
    public int getValue() {
        return this.value;
    }
}
