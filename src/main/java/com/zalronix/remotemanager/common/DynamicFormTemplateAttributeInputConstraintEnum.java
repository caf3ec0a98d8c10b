/*
 * Codes the kinds of input constraint a dynamic form template attribute can carry, numbered 1 to 5
 * with no zero constant, each with a display label set in the constructor. getEnum maps a code
 * back to its constant, so 0, negative numbers and anything above 5 yield null. Only the kind of
 * constraint is held here, not its limit or digit count.
 */
package com.zalronix.remotemanager.common;

public enum DynamicFormTemplateAttributeInputConstraintEnum {
    MAX(1),//1:最大/最长值(含)
    MIN(2),//2:最小/最短值(含)
    DECIMAL_DIGITS(3), // 3: 小数位数
    MULTI_LINE(4), // 4: 多行文本
    FAST_PRODUCT_SELECTION(5); // 5: 商品选择界面快捷模式
    private int value;
    private String name;

    /**
     * Codes 1 to 5 each have a label here; any other code would leave name null. A new constant
     * needs a case both in this switch and in getEnum.
     */
    DynamicFormTemplateAttributeInputConstraintEnum(int value) {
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
            case 4:
                this.name = "多行文本";
                break;
            case 5:
                this.name = "快速产品选择模式";
                break;
        }
    }

    public static DynamicFormTemplateAttributeInputConstraintEnum getEnum(int value) {
        DynamicFormTemplateAttributeInputConstraintEnum state = null;
        switch (value) {
            case 1:
                state = DynamicFormTemplateAttributeInputConstraintEnum.MAX;
                break;
            case 2:
                state = DynamicFormTemplateAttributeInputConstraintEnum.MIN;
                break;
            case 3:
                state = DynamicFormTemplateAttributeInputConstraintEnum.DECIMAL_DIGITS;
                break;
            case 4:
                state = DynamicFormTemplateAttributeInputConstraintEnum.MULTI_LINE;
                break;
            case 5:
                state = DynamicFormTemplateAttributeInputConstraintEnum.FAST_PRODUCT_SELECTION;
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
