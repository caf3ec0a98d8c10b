/*
 * Codes what kind of entity an examination refers to, numbered 0 to 2, each with a display label
 * set in the constructor. getState turns a code back into its constant and returns null for any
 * other number. For example, getState(2) gives PHOTO and getState(3) gives null.
 */
package com.zalronix.remotemanager.common;

public enum ExamineEntityTypeEnum {
    NONE(0),//0:无效状态
    DYNAMIC_FORM(1),//1:动态表单
    PHOTO(2);//2:照片

    private int value;
    private String name;

    ExamineEntityTypeEnum(int value) {
        this.value = value;
        switch (value) {
            case 0: {
                this.name = "无";
            }
            break;
            case 1: {
                this.name = "动态表单";
            }
            break;
            case 2: {
                this.name = "照片";
            }
            break;
        }
    }

    public static ExamineEntityTypeEnum getState(int value) {
        ExamineEntityTypeEnum state=null;
        switch (value) {
            case 0:{
                state = ExamineEntityTypeEnum.NONE;
            }
            break;
            case 1:{
                state = ExamineEntityTypeEnum.DYNAMIC_FORM;
            }
            break;
            case 2:{
                state = ExamineEntityTypeEnum.PHOTO;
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
