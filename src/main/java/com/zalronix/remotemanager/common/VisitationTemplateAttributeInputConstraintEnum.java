/*
 * Input constraints for a visitation template attribute, coded 1 to 4, each with a Chinese label.
 * The constructor sets the label from the code, and getEnum reverses the mapping.
 */
package com.zalronix.remotemanager.common;

public enum VisitationTemplateAttributeInputConstraintEnum {
    MAX(1),
    MIN(2),
    DECIMAL_DIGITS(3),
    MULTI_LINE(4);

    private int value;
    private String name;

    VisitationTemplateAttributeInputConstraintEnum(int value) {
        this.value = value;
        // The label switch must list every constant's code, or that constant's name is null.
        switch (value) {
            case 1: this.name = "最大/最长值(含)"; break;
            case 2: this.name = "最小/最短值(含)"; break;
            case 3: this.name = "小数位数"; break;
            case 4: this.name = "多行文本"; break;
        }
    }

    /**
     * Returns null for any code other than 1 to 4, for example 0 or 5.
     */
    public static VisitationTemplateAttributeInputConstraintEnum getEnum(int value) {
        VisitationTemplateAttributeInputConstraintEnum r = null;
        switch (value) {
            case 1:
                r = MAX;
                break;
            case 2:
                r = MIN;
                break;
            case 3:
                r = DECIMAL_DIGITS;
                break;
            case 4:
                r = MULTI_LINE;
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
