/*
 * Kinds of usage statistic, numbered 1 to 7, each with a Chinese display label. The constructor
 * chooses the label from the number, and getEnum maps a stored number back to its constant.
 * getName and getValue expose both.
 */
package com.zalronix.remotemanager.common;

public enum UseStatisticDataTypeEnum {

    // 新开客户数
    ATTR_CUSTOMER_ADDED_COUNT(1)

    // 客户总数
    , ATTR_CUSTOMER_COUNT(2)

    // 总拜访次数
    , ATTR_VISIT_COUNT(3)

    // 拜访客户数
    , ATTR_VISITED_CUSTOMER_COUNT(4)

    // 订单数
    , ATTR_ORDER_COUNT(5)

    // 订单额
    , ATTR_ORDER_AMOUNT(6)

    // 订单中的商品种数(SKU数)
    , ATTR_PRODUCT_IN_ORDER_KIND_COUNT(7)
    ;

    /**
     * Numeric code; getEnum converts it back to the constant.
     */
    private int value;
    private String name;

    /**
     * Each of the seven codes has its own case here; any other code would leave name null.
     */
    UseStatisticDataTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 1: this.name = "新开客户数"; break;
            case 2: this.name = "客户总数";break;
            case 3: this.name = "拜访总次数";break;
            case 4: this.name = "拜访客户数";break;
            case 5: this.name = "订单数";break;
            case 6: this.name = "订单额";break;
            case 7: this.name = "订单sku数";break;
        }
    }

    /**
     * Returns null for codes outside 1 to 7, such as 0 or 8, so callers must handle a missing
     * type.
     */
    public static UseStatisticDataTypeEnum getEnum(int value) {
        UseStatisticDataTypeEnum r = null;
        switch (value) {
            case 1: r = ATTR_CUSTOMER_ADDED_COUNT; break;
            case 2: r = ATTR_CUSTOMER_COUNT; break;
            case 3: r = ATTR_VISIT_COUNT; break;
            case 4: r = ATTR_VISITED_CUSTOMER_COUNT; break;
            case 5: r = ATTR_ORDER_COUNT; break;
            case 6: r = ATTR_ORDER_AMOUNT; break;
            case 7: r = ATTR_PRODUCT_IN_ORDER_KIND_COUNT; break;
        }
        return r;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }
}
