/*
 * Codes the value types a dynamic form template attribute can hold, each with an integer code and
 * a display label chosen in the constructor. getEnum maps a stored code back and returns null for
 * anything outside 0, 1, 2, 20 to 23, 50 and 51. getName and getValue read the two fields.
 */
package com.zalronix.remotemanager.common;

public enum DynamicFormTemplateAttributeValueTypeEnum {
    NONE(0),//0:无
    DOUBLE(1),//1:数值
    TEXT(2),//2:文本
    DATE(20),//20:日期
    TIME(21),//21:时间
    DATE_TIME(22),//22:日期和时间
    ARBITRARY_DATE(23),//23:任意日期
    SINGLE_SUB_FORM(50),//50:单个子表
    MULTI_SUB_FORM(51)//51:多个子表
    ;
    private int value;
    private String name;

    DynamicFormTemplateAttributeValueTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0:
                this.name = "无";
                break;
            case 1:
                this.name = "数值";
                break;
            case 2:
                this.name = "文本";
                break;
            // The labels for codes 20, 21 and 22 end with a UTC marker, while the label for 23 has
            // none.
            case 20:
                this.name = "日期(UTC)";
                break;
            case 21:
                this.name = "时间(UTC)";
                break;
            case 22:
                this.name = "日期和时间(UTC)";
                break;
            case 23:
                this.name = "任意日期";
                break;
            case 50:
                this.name = "单个子表";
                break;
            case 51:
                this.name = "多个子表";
                break;
        }
    }

    /**
     * Matches the code exactly: getEnum(22) gives DATE_TIME and getEnum(24) gives null, so callers
     * must check for null before reading a field.
     */
    public static DynamicFormTemplateAttributeValueTypeEnum getEnum(int value) {
        DynamicFormTemplateAttributeValueTypeEnum type = null;
        switch (value) {
            case 0:
                type = DynamicFormTemplateAttributeValueTypeEnum.NONE;
                break;
            case 1:
                type = DynamicFormTemplateAttributeValueTypeEnum.DOUBLE;
                break;
            case 2:
                type = DynamicFormTemplateAttributeValueTypeEnum.TEXT;
                break;
            case 20:
                type = DynamicFormTemplateAttributeValueTypeEnum.DATE;
                break;
            case 21:
                type = DynamicFormTemplateAttributeValueTypeEnum.TIME;
                break;
            case 22:
                type = DynamicFormTemplateAttributeValueTypeEnum.DATE_TIME;
                break;
            case 23:
                type = DynamicFormTemplateAttributeValueTypeEnum.ARBITRARY_DATE;
                break;
            case 50:
                type = DynamicFormTemplateAttributeValueTypeEnum.SINGLE_SUB_FORM;
                break;
            case 51:
                type = DynamicFormTemplateAttributeValueTypeEnum.MULTI_SUB_FORM;
                break;
        }
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the code given to the constructor, which getEnum turns back into the same constant.
     */
    public int getValue() {
        return this.value;
    }


}
