/*
 * Visit-plan review states with the codes 1, 2 and 4, each with a Chinese label. getEnum maps a
 * code back to its constant.
 */
package com.zalronix.remotemanager.common;

public enum VisitPlanStateEnum {
    TO_REVIEW(1),
    DENIED(2),
    APPROVED(4);

    private int value;
    private String name;

    VisitPlanStateEnum(int value) {
        this.value = value;
        switch (value) {
            case 1: this.name = "待审批"; break;
            case 2: this.name = "已否决"; break;
            case 4: this.name = "已批准"; break;
        }
    }

    /**
     * The codes are not contiguous, so getEnum(3) returns null, as do 0 and any code above 4.
     */
    public static VisitPlanStateEnum getEnum(int value) {
        VisitPlanStateEnum visitPlanStateEnum = null;
        switch (value) {
            case 1:
                visitPlanStateEnum = TO_REVIEW;
                break;
            case 2:
                visitPlanStateEnum = DENIED;
                break;
            case 4:
                visitPlanStateEnum = APPROVED;
                break;
        }
        return visitPlanStateEnum;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }
}
