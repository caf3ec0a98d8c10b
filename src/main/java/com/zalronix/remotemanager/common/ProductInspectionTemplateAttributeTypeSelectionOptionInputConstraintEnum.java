/*
 * Maps the integer codes 1, 2 and 3 to the input constraints a selection option can take, each
 * with a display label. The constructor picks the label from the code, and getEnum turns an
 * integer back into its constant, so both switches must list the same codes.
 */
package com.zalronix.remotemanager.common;

/**
 * 产品巡检模板属性类型单/多项选择选项值类型的输入约束枚举
 */
public enum ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum {
    BEGIN_TIME(1), END_TIME(2), PRODUCT_PACKAGES(3)
    ;

    private int value; //产品巡检模板属性可选选项输入值输入约束枚举值
    private String name; //产品巡检模板属性可选选项输入值输入约束枚举名称

    /**
     * A code with no case here leaves name null, so a new constant needs its label added in this
     * switch.
     */
    private ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum(int value) {
        this.value = value;
        switch (value) {
            case 1:
                name = "起始有效期(含)如2014年3月9日";
                break;
            case 2:
                name = "截止有效期(含)如2014年11月26日";
                break;
            case 3:
                name = "适用产品";
                break;
            default:
                break;
        }
    }

    /**
     * 根据整型值获得对应的枚举值对象
     */
    public static ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum getEnum(int value) {
        // No constant uses 0, so getEnum(0) returns null just as getEnum(4) does, and callers must
        // check the result.
        ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum ppaice;
        switch (value) {
            case 1:
                ppaice = BEGIN_TIME;
                break;
            case 2:
                ppaice = END_TIME;
                break;
            case 3:
                ppaice = PRODUCT_PACKAGES;
                break;
            default:
                ppaice = null;
                break;
        }
        return ppaice;
    }

    /**
     * 获取产品巡检模板属性可选选项输入值输入约束枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取产品巡检模板属性可选选项输入值输入约束枚举值
     */
    public int getValue() {
        return this.value;
    }
}
