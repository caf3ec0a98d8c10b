/*
 * Sources of a user track record with the codes 0 to 3. getSource maps a code back to its
 * constant.
 */
package com.zalronix.remotemanager.common;

public enum UserTrackSourceEnum {
    CUSTOMER_VISITATION(0),
    ROUTINE_TRACING(1),
    BOSS_INSPECTION(2),
    ATTENDANCE_CHECKIN(3);

    private int value;

    UserTrackSourceEnum(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code outside 0 to 3.
     */
    public static UserTrackSourceEnum getSource(int value) {
        UserTrackSourceEnum r = null;
        switch (value) {
            case 0: r = CUSTOMER_VISITATION; break;
            case 1: r = ROUTINE_TRACING; break;
            case 2: r = BOSS_INSPECTION; break;
            case 3: r = ATTENDANCE_CHECKIN; break;
        }
        return r;
    }

    public int getValue() {
        return this.value;
    }
}
