/*
 * Maps integer codes to summary statistics, each with a display label, in bands that follow the
 * period in the labels: 0 for the customer total, 100 to 104 for today's figures and 200 for this
 * month's order amount. getState converts a code back to its constant and returns null for
 * anything else.
 */
package com.zalronix.remotemanager.common;

/**
 * 统计汇总数据类型枚举
 */
public enum StatisticSummaryTypeEnum {
    CUSTOMER_COUNT(0), TODAY_CREATED_CUSTOMER_COUNT(100), TODAY_VISITATION_COUNT(101), TODAY_VISITED_CUSTOMER_COUNT(
            102), TODAY_ORDER_COUNT(103), TODAY_ORDER_AMOUNT(104), CURRENT_MONTH_CREATED_ORDER_AMOUNT(200)
    ;

    private int value; // 统计汇总数据类型枚举值
    private String name; // 统计汇总数据类型枚举名称

    /**
     * Each code has its own case, so the labels stay correct however the constants are ordered.
     */
    private StatisticSummaryTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0:
                name = "客户总数";
                break;
            case 100:
                name = "今日新开客户数";
                break;
            case 101:
                name = "今日拜访总次数";
                break;
            case 102:
                name = "今日拜访客户数";
                break;
            case 103:
                name = "今日新增订单数";
                break;
            case 104:
                name = "今日新增订单额";
                break;
            case 200:
                name = "本月新增订单额";
                break;
            default:
                break;
        }
    }

    /**
     * 根据整型值获得对应的枚举值对象
     */
    public static StatisticSummaryTypeEnum getState(int value) {
        // getState(104) gives TODAY_ORDER_AMOUNT and getState(105) gives null. Codes differ from
        // positions, so TODAY_CREATED_CUSTOMER_COUNT has ordinal 1 but code 100, and
        // values()[code] would not find it.
        StatisticSummaryTypeEnum sste;
        switch (value) {
            case 0:
                sste = CUSTOMER_COUNT;
                break;
            case 100:
                sste = TODAY_CREATED_CUSTOMER_COUNT;
                break;
            case 101:
                sste = TODAY_VISITATION_COUNT;
                break;
            case 102:
                sste = TODAY_VISITED_CUSTOMER_COUNT;
                break;
            case 103:
                sste = TODAY_ORDER_COUNT;
                break;
            case 104:
                sste = TODAY_ORDER_AMOUNT;
                break;
            case 200:
                sste = CURRENT_MONTH_CREATED_ORDER_AMOUNT;
                break;
            default:
                sste = null;
                break;
        }
        return sste;
    }

    /**
     * 获取统计汇总数据类型枚举名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取统计汇总数据类型枚举值
     */
    public int getValue() {
        // Returns the band code, not ordinal().
        return this.value;
    }
}
