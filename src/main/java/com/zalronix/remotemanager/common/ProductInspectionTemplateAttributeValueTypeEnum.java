/*
 * Maps integer codes 0 to 4 to the kinds of value an inspection template attribute can hold, from
 * none through number and text to single and multiple selection options, each with a display
 * label. The codes match declaration positions here, but neither switch relies on ordinal(), so
 * reordering the constants leaves every code unchanged.
 */
package com.zalronix.remotemanager.common;

/**
 * 产品巡检模板属性值枚举
 */
public enum ProductInspectionTemplateAttributeValueTypeEnum {
    NONE(0), DOUBLE(1), TEXT(2), SINGLE_SELECTION_OPTION(3), MULTI_SELECTION_OPTION(4)
    ;

    private int value; //产品巡检模板属性值枚举值
    private String name; //产品巡检模板属性值枚举名称

    /**
     * The label comes from the code rather than from the constant, so a new constant with an
     * unlisted code gets a null name.
     */
    private ProductInspectionTemplateAttributeValueTypeEnum(int value) {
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
    public static ProductInspectionTemplateAttributeValueTypeEnum getEnum(int value) {
        // getEnum(4) gives MULTI_SELECTION_OPTION, while 5 or -1 gives null rather than an
        // exception.
        ProductInspectionTemplateAttributeValueTypeEnum pitavte;
        switch (value) {
            case 0:
                pitavte = NONE;
                break;
            case 1:
                pitavte = DOUBLE;
                break;
            case 2:
                pitavte = TEXT;
                break;
            case 3:
                pitavte = SINGLE_SELECTION_OPTION;
                break;
            case 4:
                pitavte = MULTI_SELECTION_OPTION;
                break;
            default:
                pitavte = null;
                break;
        }
        return pitavte;
    }

    /**
     * 获取产品巡检模板属性值枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取产品巡检模板属性值枚举值
     */
    public int getValue() {
        return this.value;
    }
}
