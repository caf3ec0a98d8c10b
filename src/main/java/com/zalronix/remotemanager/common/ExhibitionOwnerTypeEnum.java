/*
 * Codes which kind of entity owns an exhibition, numbered 0 to 2; unlike its sibling enums, it
 * keeps no display label. getEnum maps a code back, so getEnum(1) gives VISITATION, and returns
 * null for any other number.
 */
package com.zalronix.remotemanager.common;

public enum ExhibitionOwnerTypeEnum {
    NONE(0),//无
    VISITATION(1),//拜访
    DYNAMIC_FORM(2);//动态表单
    private int value;

    ExhibitionOwnerTypeEnum(int value) {
        this.value = value;
    }

    public static ExhibitionOwnerTypeEnum getEnum(int value){
        ExhibitionOwnerTypeEnum type = null;
        switch(value) {
            case 0: {
                type = ExhibitionOwnerTypeEnum.NONE;
            }
            break;
            case 1: {
                type = ExhibitionOwnerTypeEnum.VISITATION;
            }
            break;
            case 2: {
                type = ExhibitionOwnerTypeEnum.DYNAMIC_FORM;
            }
            break;
        }
        return type;
    }

    public int getValue() {
        return this.value;
    }
}
