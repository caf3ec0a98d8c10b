package com.zalronix.remotemanager.common;

/**
 * 客户扩展属性类型枚举
 */
public enum CustomerAttributeTypeEnum {
    /**
     * Each value must also appear in the constructor switch and in getEnum.
     */
    NONE(0), INPUT(1), SINGLE_SELECTION(2), MULTI_SELECTION(3), SELECT_TIME(4)
    ;

    private int value; //客户扩展属性类型枚举值
    private String name; //客户扩展属性类型枚举名称

    private CustomerAttributeTypeEnum(int value) {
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
            case 4:
                name = "选择时间";
                break;
            default:
                break;
        }
    }

    /**
     * 根据整型值获得对应的枚举值对象
     */
    public static CustomerAttributeTypeEnum getEnum(int value) {
        CustomerAttributeTypeEnum cate;
        switch (value) {
            case 0:
                cate = NONE;
                break;
            case 1:
                cate = INPUT;
                break;
            case 2:
                cate = SINGLE_SELECTION;
                break;
            case 3:
                cate = MULTI_SELECTION;
                break;
            case 4:
                cate = SELECT_TIME;
                break;
            // Values outside 0 to 4 return null.
            default:
                cate = null;
                break;
        }
        return cate;
    }

    /**
     * 获取客户扩展属性类型枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取客户扩展属性类型枚举值
     */
    public int getValue() {
        return this.value;
    }
}
