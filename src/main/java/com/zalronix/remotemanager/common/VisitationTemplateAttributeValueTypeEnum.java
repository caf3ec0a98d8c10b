/*
 * Value kinds for a visitation template attribute, each with an integer code and a Chinese label.
 * The codes 0 to 4 and 20 to 23 form two groups. getEnum maps a code back to its constant.
 */
package com.zalronix.remotemanager.common;

public enum VisitationTemplateAttributeValueTypeEnum {

    NONE(0),
    DOUBLE(1),
    TEXT(2),
    SINGLE_SELECTION_OPTION(3),
    MULTI_SELECTION_OPTION(4),
    /**
     * DATE, TIME and DATE_TIME are marked UTC here and in their labels, while ARBITRARY_DATE at
     * code 23 carries no such marker.
     */
    DATE(20), /* UTC */
    TIME(21), /* UTC */
    DATE_TIME(22), /* UTC */
    ARBITRARY_DATE(23);


    private int value;
    private String name;

    /**
     * Each code has a case that sets the label; an unlisted code would leave name null.
     */
    VisitationTemplateAttributeValueTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0: this.name = "无"; break;
            case 1: this.name = "数值"; break;
            case 2: this.name = "文本"; break;
            case 3: this.name = "单选选项值"; break;
            case 4: this.name = "多选选项值"; break;
            case 20: this.name = "日期(UTC)"; break;
            case 21: this.name = "时间(UTC)"; break;
            case 22: this.name = "日期和时间(UTC)"; break;
            case 23: this.name = "任意日期"; break;
        }
    }

    /**
     * Returns null for codes 5 to 19, for negative codes and for codes above 23; getEnum(10)
     * returns null.
     */
    public static VisitationTemplateAttributeValueTypeEnum getEnum(int value) {
        VisitationTemplateAttributeValueTypeEnum r = null;
        switch (value) {
            case 0:
                r = NONE;
                break;
            case 1:
                r = DOUBLE;
                break;
            case 2:
                r = TEXT;
                break;
            case 3:
                r = SINGLE_SELECTION_OPTION;
                break;
            case 4:
                r = MULTI_SELECTION_OPTION;
                break;
            case 20:
                r = DATE;
                break;
            case 21:
                r = TIME;
                break;
            case 22:
                r = DATE_TIME;
                break;
            case 23:
                r = ARBITRARY_DATE;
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
