/*
 * Maps integer codes 0 to 3 to the kinds of daily sales statistic: none, dynamic form, order and
 * sales report, each with a display label. The lookup method is named getState rather than getEnum
 * but works the same way, returning null for any code not listed.
 */
package com.zalronix.remotemanager.common;

/**
 * 销售每日统计数据类型枚举
 */
public enum SaleDailyStatisticTypeEnum {
    NONE(0), DYNAMIC_FORM(1), ORDER(2), SALE_AMOUNT_REPORT(3)
    ;

    private int value; // 销售每日统计数据类型枚举值
    private String name; // 销售每日统计数据类型枚举名称

    /**
     * The label is picked from the code, so a new constant needs a case here or its name stays
     * null.
     */
    private SaleDailyStatisticTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0:
                name = "无";
                break;
            case 1:
                name = "动态表单";
                break;
            case 2:
                name = "订单";
                break;
            case 3:
                name = "销量报告";
                break;
            default:
                break;
        }
    }

    /**
     * 根据整型值获得对应的枚举值对象
     */
    public static SaleDailyStatisticTypeEnum getState(int value) {
        // getState(2) gives ORDER, and getState(4) gives null.
        SaleDailyStatisticTypeEnum sdste;
        switch (value) {
            case 0:
                sdste = NONE;
                break;
            case 1:
                sdste = DYNAMIC_FORM;
                break;
            case 2:
                sdste = ORDER;
                break;
            case 3:
                sdste = SALE_AMOUNT_REPORT;
                break;
            default:
                sdste = null;
                break;
        }
        return sdste;
    }

    /**
     * 获取每日统计数据类型枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取每日统计数据类型枚举值
     */
    public int getValue() {
        return this.value;
    }
}
