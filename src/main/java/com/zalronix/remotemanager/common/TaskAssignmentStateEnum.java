/*
 * Task-assignment execution state as the codes 0, 1 and 2, each with a Chinese label. The
 * constructor derives the label from the code, and getState maps a code back to its constant.
 */
package com.zalronix.remotemanager.common;

public enum TaskAssignmentStateEnum {
    TO_EXECUTE(0),
    EXECUTING(1),
    EXECUTED(2);

    private int value;
    private String name;

    TaskAssignmentStateEnum(int value) {
        this.value = value;
        // The labels are keyed by code rather than by constant, so changing a constant's code also
        // changes its label.
        switch (value) {
            case 0:
                this.name = "未执行";
                break;
            case 1:
                this.name = "执行中";
                break;
            case 2:
                this.name = "已执行";
                break;
        }
    }

    /**
     * Returns null for codes outside 0 to 2; getState(3) gives null.
     */
    public static TaskAssignmentStateEnum getState(int value) {
        TaskAssignmentStateEnum taskAssignmentStateEnum = null;
        switch (value) {
            case 0:
                taskAssignmentStateEnum = TO_EXECUTE;
                break;
            case 1:
                taskAssignmentStateEnum = EXECUTING;
                break;
            case 2:
                taskAssignmentStateEnum = EXECUTED;
                break;
        }
        return taskAssignmentStateEnum;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }
}
