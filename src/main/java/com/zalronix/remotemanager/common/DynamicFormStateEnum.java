/*
 * Lists the states of a dynamic form, each with an integer code and a display label. The
 * constructor picks the label from the code, getState maps a code back to a constant, and getValue
 * and getName read the two fields. Codes 0 to 7 run without a gap, and any other number gives null
 * from getState.
 */
package com.zalronix.remotemanager.common;

public enum DynamicFormStateEnum {
    NONE(0),//0:无效状态
    EDITING(1),//1:编辑中
    TO_EXAMINE(2),//2:待审批
    NODE_APPROVED(3),//3:节点已批准
    NODE_DENIED(4),//4:节点已否决
    CLOSED_APPROVED(5),//5:已批准
    CLOSED_DENIED(6),//6:已否决
    NO_NEED_EXAMINE(7);//7:无需审批

    private int value;
    private String name;

    /**
     * The label comes from a switch over the code, so a new constant needs a case here as well as
     * in getState. Without one, its getName returns null.
     */
    DynamicFormStateEnum(int value) {
        this.value = value;
        switch (value) {
            case 0: {
                this.name = "非法状态";
            }
            break;
            case 1: {
                this.name = "编辑中";
            }
            break;
            case 2: {
                this.name = "待审批";
            }
            break;
            case 3: {
                this.name = "审核中";
            }
            break;
            // NODE_DENIED (4) and CLOSED_DENIED (6) get the same label, so getName cannot tell
            // these two apart or stand in for the code.
            case 4: {
                this.name = "已否决";
            }
            break;
            case 5: {
                this.name = "已批准";
            }
            break;
            case 6: {
                this.name = "已否决";
            }
            break;
            case 7: {
                this.name = "无需审批";
            }
            break;
        }
    }

    /**
     * Matches the code exactly: getState(2) gives TO_EXAMINE and getState(8) gives null.
     */
    public static DynamicFormStateEnum getState(int value) {
        DynamicFormStateEnum state = null;
        switch (value) {
            case 0: {
                state = DynamicFormStateEnum.NONE;
            }
            break;
            case 1: {
                state = DynamicFormStateEnum.EDITING;
            }
            break;
            case 2: {
                state = DynamicFormStateEnum.TO_EXAMINE;
            }
            break;
            case 3: {
                state = DynamicFormStateEnum.NODE_APPROVED;
            }
            break;
            case 4: {
                state = DynamicFormStateEnum.NODE_DENIED;
            }
            break;
            case 5: {
                state = DynamicFormStateEnum.CLOSED_APPROVED;
            }
            break;
            case 6: {
                state = DynamicFormStateEnum.CLOSED_DENIED;
            }
            break;
            case 7: {
                state = DynamicFormStateEnum.NO_NEED_EXAMINE;
            }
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
