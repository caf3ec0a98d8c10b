/*
 * Maps integer codes 0 to 4 to the kinds of value a package attribute can hold, from none through
 * number and text to single and multiple selection options. It uses the same codes and labels as
 * the inspection template value type enum, but it is a separate type, so a value of one cannot be
 * passed where the other is expected and each code must go through the matching getEnum.
 */
package com.zalronix.remotemanager.common;

/**
 * 产品外包装属性值枚举
 */
public enum ProductPackageAttributeValueTypeEnum {
    NONE(0), DOUBLE(1), TEXT(2), SINGLE_SELECTION_OPTION(3), MULTI_SELECTION_OPTION(4)
    ;

    private int value; //产品外包装属性值枚举值
    private String name; //产品外包装属性值枚举名称

    /**
     * A code with no case here leaves name null.
     */
    private ProductPackageAttributeValueTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0:
                name = "无";
                break;
            case 1:
                name = "数值";
                break;
            case 2:
                name = "文本";
                break;
            case 3:
                name = "单选选项值";
                break;
            case 4:
                name = "多选选项值";
                break;
            default:
                break;
        }
    }

    /**
     * 根据整型值获得对应的枚举值对象
     */
    public static ProductPackageAttributeValueTypeEnum getEnum(int value) {
        // getEnum(1) gives DOUBLE, and any code outside 0 to 4 gives null.
        ProductPackageAttributeValueTypeEnum ppavte;
        switch (value) {
            case 0:
                ppavte = NONE;
                break;
            case 1:
                ppavte = DOUBLE;
                break;
            case 2:
                ppavte = TEXT;
                break;
            case 3:
                ppavte = SINGLE_SELECTION_OPTION;
                break;
            case 4:
                ppavte = MULTI_SELECTION_OPTION;
                break;
            default:
                ppavte = null;
                break;
        }
        return ppavte;
    }

    /**
     * 获取产品外包装属性值枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取产品外包装属性值枚举值
     */
    public int getValue() {
        return this.value;
    }
}
