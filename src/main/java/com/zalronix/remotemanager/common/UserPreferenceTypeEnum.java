/*
 * Preference categories with the codes 0 to 8. Unlike the sibling enums, this one holds no display
 * label, only the code. getEnum reverses the mapping.
 */
package com.zalronix.remotemanager.common;

public enum UserPreferenceTypeEnum {
    NONE(0),
    VISIT_STATISTIC_QUERY(1),
    STORE_FRONT_STATISTIC_QUERY(2),
    USER_TRACK_STATISTIC_QUERY(3),
    USER_STATISTIC_QUERY(4),
    PRODUCT_IN_SALE_REPORT_STATISTIC_QUERY(5),
    CUSTOMER_SALE_STATISTIC_QUERY(6),
    DYNAMIC_FORM_QUERY(7),
    SUODING_VISIT_STATISTIC_QUERY(8);

    private int value;

    /**
     * Stores only the code, and there is no name field to fill.
     */
    UserPreferenceTypeEnum(int value) {
        this.value = value;
    }

    /**
     * NONE is a real constant for code 0 and differs from the null returned for unknown codes such
     * as 9 or -1. Callers must tell the two cases apart.
     */
    public static UserPreferenceTypeEnum getEnum(int value) {
        UserPreferenceTypeEnum r = null;
        switch (value) {
            case 0: r = NONE; break;
            case 1: r = VISIT_STATISTIC_QUERY; break;
            case 2: r = STORE_FRONT_STATISTIC_QUERY; break;
            case 3: r = USER_TRACK_STATISTIC_QUERY; break;
            case 4: r = USER_STATISTIC_QUERY; break;
            case 5: r = PRODUCT_IN_SALE_REPORT_STATISTIC_QUERY; break;
            case 6: r = CUSTOMER_SALE_STATISTIC_QUERY; break;
            case 7: r = DYNAMIC_FORM_QUERY; break;
            case 8: r = SUODING_VISIT_STATISTIC_QUERY; break;
        }
        return r;
    }

    public int getValue() {
        return this.value;
    }
}
