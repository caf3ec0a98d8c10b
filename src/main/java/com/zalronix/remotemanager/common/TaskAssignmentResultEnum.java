/*
 * Task-assignment outcome as code 0 or 1 with a Chinese label. getState maps a stored code back to
 * its constant.
 */
package com.zalronix.remotemanager.common;

public enum TaskAssignmentResultEnum {
    UNFINISHED(0),
    FINISHED(1);

    private int value;
    private String name;

    TaskAssignmentResultEnum(int value) {
        this.value = value;
        // The switch assigns the label, so an unlisted code would leave name null.
        switch (value) {
            case 0:
                this.name = "未完成";
                break;
            case 1:
                this.name = "已完成";
                break;
        }
    }

    /**
     * Returns null for any code other than 0 and 1, for example -1 or 2.
     */
    public static TaskAssignmentResultEnum getState(int value) {
        TaskAssignmentResultEnum taskAssignmentResultEnum = null;
        switch (value) {
            case 0:
                taskAssignmentResultEnum = UNFINISHED;
                break;
            case 1:
                taskAssignmentResultEnum = FINISHED;
                break;
        }
        return taskAssignmentResultEnum;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }
}
