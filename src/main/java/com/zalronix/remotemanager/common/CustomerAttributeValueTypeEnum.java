package com.zalronix.remotemanager.common;

/**
 * 客户扩展属性值类型枚举
 */
public enum CustomerAttributeValueTypeEnum {
    /**
     * DOUBLE and TEXT hold input values. The date and time kinds keep their value in the
     * double column: DATE and DATE_TIME as milliseconds, TIME as milliseconds since midnight,
     * ARBITRARY_DATE as a yyyyMMdd number.
     */
    NONE(0),
    DOUBLE(1),
    TEXT(2),
    DATE(20), /* UTC */
    TIME(21), /* UTC */
    DATE_TIME(22), /* UTC */
    ARBITRARY_DATE(23);

    private int value; //客户扩展属性值类型枚举值
    private String name; //客户扩展属性值类型枚举名称

    private CustomerAttributeValueTypeEnum(int value) {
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
            case 20:
                name = "日期(UTC)";
                break;
            case 21:
                name = "时间(UTC)";
                break;
            case 22:
                name = "日期和时间(UTC)";
                break;
            case 23:
                name = "任意日期";
                break;
            default:
                break;
        }
    }

    /**
     * 根据整型值获得对应的枚举值对象
     */
    public static CustomerAttributeValueTypeEnum getEnum(int value) {
        CustomerAttributeValueTypeEnum cavte;
        switch (value) {
            case 0:
                cavte = NONE;
                break;
            case 1:
                cavte = DOUBLE;
                break;
            case 2:
                cavte = TEXT;
                break;
            case 20:
                cavte = DATE;
                break;
            case 21:
                cavte = TIME;
                break;
            case 22:
                cavte = DATE_TIME;
                break;
            case 23:
                cavte = ARBITRARY_DATE;
                break;
            // Unknown values return null.
            default:
                cavte = null;
                break;
        }
        return cavte;
    }

    /**
     * 获取客户扩展属性值类型枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取客户扩展属性值类型枚举值
     */
    public int getValue() {
        return this.value;
    }
}
