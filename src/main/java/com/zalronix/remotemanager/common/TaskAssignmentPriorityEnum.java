/*
 * Task-assignment priority as the integer codes 1, 8 and 16, each with a Chinese display label.
 * The constructor picks the label from the code, and getState turns a stored code back into its
 * constant.
 */
package com.zalronix.remotemanager.common;

public enum TaskAssignmentPriorityEnum {
    LOW(1),
    MEDIUM(8),
    HIGH(16);

    private int value;
    private String name;

    TaskAssignmentPriorityEnum(int value) {
        this.value = value;
        // The label comes from this switch, so a constant added with an unlisted code would have a
        // null name.
        switch (value) {
            case 1:
                this.name = "低";
                break;
            case 8:
                this.name = "中";
                break;
            case 16:
                this.name = "高";
                break;
        }
    }

    /**
     * Returns null for any code other than 1, 8 or 16; for example getState(2) gives null, so
     * callers must check the result.
     */
    public static TaskAssignmentPriorityEnum getState(int value) {
        TaskAssignmentPriorityEnum taskAssignmentPriorityEnum = null;
        switch (value) {
            case 1:
                taskAssignmentPriorityEnum = LOW;
                break;
            case 8:
                taskAssignmentPriorityEnum = MEDIUM;
                break;
            case 16:
                taskAssignmentPriorityEnum = HIGH;
                break;
        }
        return taskAssignmentPriorityEnum;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }
}
