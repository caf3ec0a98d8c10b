package com.zalronix.remotemanager.common;

/**
 * 客户扩展属性输入约束枚举。The codes are the keys of the attribute type's input constraint JSON.
 */
public enum CustomerAttributeInputConstraintEnum {
    MAX(1), MIN(2), DECIMAL_DIGITS(3), MANDATORY(4)
    ;

    private int value; //客户扩展属性输入约束枚举值
    private String name; //客户扩展属性输入约束枚举名称

    private CustomerAttributeInputConstraintEnum(int value) {
        this.value = value;
        switch (value) {
            case 1:
                name = "最大/最长值(含)";
                break;
            case 2:
                name = "最小/最短值(含)";
                break;
            case 3:
                name = "小数位数";
                break;
            case 4:
                name = "是否必填";
                break;
            default:
                break;
        }
    }

    /**
     * 获取客户扩展属性输入约束枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取客户扩展属性输入约束枚举值
     */
    public int getValue() {
        return this.value;
    }
}
