/*
 * Codes the kinds of field a dynamic form template attribute can be, pairing each constant with a
 * sparse integer code and a display label. The constructor picks the label from the code, getEnum
 * maps a stored code back to its constant, and getName and getValue read the two fields. Codes
 * jump between ranges (0 to 3, 20, 100 to 120, 200 to 202, 301). The neighbours of a used code are
 * therefore often unassigned, and getEnum returns null for them.
 */
package com.zalronix.remotemanager.common;

public enum DynamicFormTemplateAttributeTypeEnum {
    NONE(0),
    INPUT(1),//1：输入
    SINGLE_SELECTION(2),//2:单项选择
    MULTI_SELECTION(3),//3:多项选择
    LOCATION(20),//20:定位
    PHOTO(100),//100:拍照
    /**
     * VIDEO and EXAMINE carry no trailing comment, but the constructor still gives each a label,
     * from its 101 and 301 cases.
     */
    VIDEO(101),
    SELECT_TIME(110),//110:选择时间
    SELECT_PRODUCT(120),//120:选择产品
    SELECT_USER(200),//200:选择人员
    SELECT_CUSTOMER(201),//201：选择客户
    ADD_SUB_FORM(202),//202：添加子表
    EXAMINE(301)
    ; //301: 审批

    private int value;
    private String name;

    /**
     * Matches the code against the same numbers used in getEnum. A constant added with a new code
     * needs a case in both switches, or its getName returns null.
     */
    DynamicFormTemplateAttributeTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0:
                this.name = "无";
                break;
            case 1:
                this.name = "输入";
                break;
            case 2:
                this.name = "单项选择";
                break;
            case 3:
                this.name = "多项选择";
                break;
            case 20:
                this.name = "定位";
                break;
            case 100:
                this.name = "拍照";
                break;
            case 101:
                this.name = "视频";
                break;
            case 110:
                this.name = "选择时间";
                break;
            case 120:
                this.name = "选择产品";
                break;
            case 200:
                this.name = "选择人员";
                break;
            case 201:
                this.name = "选择客户";
                break;
            case 202:
                this.name = "添加子表";
                break;
            case 301:
                this.name = "审批";
                break;
        }
    }

    /**
     * Matches exactly: getEnum(201) gives SELECT_CUSTOMER, while getEnum(203) or getEnum(300)
     * falls through every case and gives null.
     */
    public static DynamicFormTemplateAttributeTypeEnum getEnum(int value) {
        DynamicFormTemplateAttributeTypeEnum type = null;
        switch (value) {
            case 0:
                type = DynamicFormTemplateAttributeTypeEnum.NONE;
                break;
            case 1:
                type = DynamicFormTemplateAttributeTypeEnum.INPUT;
                break;
            case 2:
                type = DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION;
                break;
            case 3:
                type = DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION;
                break;
            case 20:
                type = DynamicFormTemplateAttributeTypeEnum.LOCATION;
                break;
            case 100:
                type = DynamicFormTemplateAttributeTypeEnum.PHOTO;
                break;
            case 101:
                type = DynamicFormTemplateAttributeTypeEnum.VIDEO;
                break;
            case 110:
                type = DynamicFormTemplateAttributeTypeEnum.SELECT_TIME;
                break;
            case 120:
                type = DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT;
                break;
            case 200:
                type = DynamicFormTemplateAttributeTypeEnum.SELECT_USER;
                break;
            case 201:
                type = DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER;
                break;
            case 202:
                type = DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM;
                break;
            case 301:
                type = DynamicFormTemplateAttributeTypeEnum.EXAMINE;
                break;
        }
        return type;
    }

    /**
     * Returns null only for a code the constructor's switch lacks; every current constant has a
     * case there.
     */
    public String getName() {
        return name;
    }

    public int getValue() {
        return this.value;
    }


}
