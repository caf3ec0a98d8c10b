/*
 * Codes the input constraints an exhibition type attribute can carry, numbered 1 to 3 with no zero
 * constant, each with a display label set in the constructor. getEnum maps a code back, so 0,
 * negatives and anything above 3 give null. The codes and labels match the first three of
 * DynamicFormTemplateAttributeInputConstraintEnum, but the two are separate types, so a constant
 * of one cannot stand in for the other.
 */
package com.zalronix.remotemanager.common;

public enum ExhibitionTypeAttributeInputConstraintEnum {
    MAX(1),//1:最大/最长值(含)
    MIN(2),//2:最小/最短值(含)
    DECIMAL_DIGITS(3); // 3: 小数位数
    private int value;
    private String name;

    ExhibitionTypeAttributeInputConstraintEnum(int value) {
        this.value = value;
        switch (value) {
            case 1:
                this.name = "最大/最长值(含)";
                break;
            case 2:
                this.name = "最小/最短值(含)";
                break;
            case 3:
                this.name = "小数位数";
                break;
        }
    }

    public static ExhibitionTypeAttributeInputConstraintEnum getEnum(int value) {
        ExhibitionTypeAttributeInputConstraintEnum state = null;
        switch (value) {
            case 1:
                state = ExhibitionTypeAttributeInputConstraintEnum.MAX;
                break;
            case 2:
                state = ExhibitionTypeAttributeInputConstraintEnum.MIN;
                break;
            case 3:
                state = ExhibitionTypeAttributeInputConstraintEnum.DECIMAL_DIGITS;
                break;

        }
        return state;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return this.value;
    }


}
