/*
 * Visitation template attribute kinds, each with an integer code and a Chinese label. The codes
 * fall into separate ranges: 0 to 4, 100 and 101, then 110, 120, 130 and 131, 140 and 150. The
 * constructor and getEnum each switch over the same code list, so a new constant needs a case in
 * both places.
 */
package com.zalronix.remotemanager.common;

public enum VisitationTemplateAttributeTypeEnum {
    NONE(0),
    INPUT(1),
    SINGLE_SELECTION(2),
    MULTI_SELECTION(3),
    SELECT_TIME(4),
    /**
     * The codes jump from 4 to 100 here, and getEnum returns null for any code from 5 to 99.
     */
    PHOTO(100),
    VIDEO(101),
    PRODUCT_INSPECTION(110),
    EXHIBITION(120),
    /**
     * CHECKIN and CHECKOUT take the consecutive codes 130 and 131, while the codes around them
     * step by ten.
     */
    CHECKIN(130),
    CHECKOUT(131),
    ADD_ORDER(140),
    ADD_SALE_AMOUNT_REPORT(150);

    /**
     * Integer code that getEnum maps back to the constant.
     */
    private int value;
    private String name;

    /**
     * The name comes from this switch, so a constant whose code has no case would have a null
     * label.
     */
    VisitationTemplateAttributeTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0: this.name = "无"; break;
            case 1: this.name = "输入"; break;
            case 2: this.name = "单项选择"; break;
            case 3: this.name = "多项选择"; break;
            case 4: this.name = "选择时间"; break;
            case 100: this.name = "拍照"; break;
            case 101: this.name = "视频"; break;
            case 110: this.name = "检查产品"; break;
            case 120: this.name = "检查陈列"; break;
            case 130: this.name = "进店签到"; break;
            case 131: this.name = "离店签出"; break;
            case 140: this.name = "订单上报"; break;
            case 150: this.name = "销量上报"; break;
        }
    }

    /**
     * Any code without a case returns null, for example 5, 102 or 151, so callers must check
     * before using the result.
     */
    public static VisitationTemplateAttributeTypeEnum getEnum(int value) {
        VisitationTemplateAttributeTypeEnum r = null;
        switch (value) {
            case 0:
                r = NONE;
                break;
            case 1:
                r = INPUT;
                break;
            case 2:
                r = SINGLE_SELECTION;
                break;
            case 3:
                r = MULTI_SELECTION;
                break;
            case 4:
                r = SELECT_TIME;
                break;
            case 100:
                r = PHOTO;
                break;
            case 101:
                r = VIDEO;
                break;
            case 110:
                r = PRODUCT_INSPECTION;
                break;
            case 120:
                r = EXHIBITION;
                break;
            case 130:
                r = CHECKIN;
                break;
            case 131:
                r = CHECKOUT;
                break;
            case 140:
                r = ADD_ORDER;
                break;
            case 150:
                r = ADD_SALE_AMOUNT_REPORT;
                break;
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
