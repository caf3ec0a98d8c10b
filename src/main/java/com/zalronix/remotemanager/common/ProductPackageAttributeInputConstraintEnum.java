/*
 * Maps integer codes 1 to 4 to the constraints a package attribute's input can carry: maximum,
 * minimum, decimal places and whether it is required, each with a display label. The constructor
 * and getEnum hold the same code list in two switches, which must be kept in step when a
 * constraint is added.
 */
package com.zalronix.remotemanager.common;

/**
 * 产品外包装属性输入类型的输入约束枚举
 */
public enum ProductPackageAttributeInputConstraintEnum {
    MAX(1), MIN(2), DECIMAL_DIGITS(3), MANDATORY(4)
    ;

    private int value; //产品外包装属性输入值输入约束枚举值
    private String name; //产品外包装属性输入值输入约束枚举名称

    /**
     * An unlisted code leaves name null, but each of the four declared constants has a case and so
     * a label.
     */
    private ProductPackageAttributeInputConstraintEnum(int value) {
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
     * 根据整型值获得对应的枚举值对象
     */
    public static ProductPackageAttributeInputConstraintEnum getEnum(int value) {
        // Codes start at 1, so getEnum(0) returns null, as does any value above 4.
        ProductPackageAttributeInputConstraintEnum ppaice;
        switch (value) {
            case 1:
                ppaice = MAX;
                break;
            case 2:
                ppaice = MIN;
                break;
            case 3:
                ppaice = DECIMAL_DIGITS;
                break;
            case 4:
                ppaice = MANDATORY;
                break;
            default:
                ppaice = null;
                break;
        }
        return ppaice;
    }

    /**
     * 获取产品外包装属性输入值输入约束枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取产品外包装属性输入值输入约束枚举值
     */
    public int getValue() {
        return this.value;
    }
}
