/*
 * Gives every customizable configuration item a fixed integer code and converts between the two.
 * Each constant passes its code to the constructor, getValue reads it back, and getEnum turns a
 * code back into a constant through an explicit switch. getEnum returns null for any code it has
 * no case for. The codes are sparse and grouped in blocks by thousands: the 1000s, 2000s, 3000s
 * and 4000s, then single codes at 5000, 8000, 9000 and 9001. Gaps between neighbouring constants
 * are therefore normal. Only the item's identity lives here: no default value, unit or value type
 * is attached to a constant.
 */
package com.zalronix.remotemanager.common;

public enum CustomizedConfigurationItemTypeEnum {
    /**
     * NONE has its own code 0 and its own case in getEnum, so a stored 0 resolves to NONE rather
     * than to null. A null from getEnum means only that the code matched no case.
     */
    NONE(0),//0:无
    ATTENDANCE_CHECKIN_TIME_MAX(1000),//1000:上班打卡最晚时间
    ATTENDANCE_CHECKOUT_TIME_MIN(1001),//1001:下班打卡最早时间
    ATTENDANCE_DURATION_MIN(1002),//1002:考勤数据规定最少时长
    ATTENDANCE_HOLIDAY_DATE(1003),//1003:节假日期，以数组表示
    HIDDEN_BOSS_ATTENDANCE_CHECKIN_TIME_MAX(1004),//1004:隐形老板上班打卡最晚时间
    HIDDEN_BOSS_ATTENDANCE_CHECKOUT_TIME_MIN(1005),//1005:隐形老板下班打卡最早时间
    ATTENDANCE_CHECKIN_NEED_PHOTO(1006),//1006:上下班考勤是否需要照片
    TONGLING_DUTY_TIME_DAILY_REPEAT(1007),//1007:值班时间-天之间重复
    TONGLING_DUTY_TIME_NO_REPEAT(1008),//1008:值班时间-天内不重复

    /**
     * Codes 1009 through 1019 have no constant, so getEnum returns null for them; the 1000 block
     * resumes here at 1020.
     */
    VISIT_PLAN_LAST_MODIFIABLE_TIME_FROM_TARGET_DATE(1020),//1020:拜访计划最晚规划时间(从目标当天算起,分钟)。
    VISIT_PLAN_LAST_APPROVABLE_TIME_FROM_TARGET_DATE(1021),//1021:拜访计划最晚审批时间(从目标当天算起,分钟)。

    /**
     * 1050 stands alone, so 1022 through 1049 and 1051 through 1999 all resolve to null.
     */
    STATISTIC_SUMMARY_TO_SHOW(1050),// 1050：汇总显示内容,如：「删除或补签」，取YES或NO

    /**
     * In the 2000 block, 2004 to 2009 and 2011 to 2040 are unassigned, while 2041 through 2055 run
     * without a gap.
     */
    ROUTINE_TRACE_ENABLE(2000),//2000:常规轨迹记录点开启
    ROUTINE_TRACE_INTERVAL(2001),//2001:常规轨迹记录点时间间隔(分钟)
    HIDDEN_BOSS_ROUTINE_TRACE_ENABLE(2002),//2002:隐形老板轨迹开启
    HIDDEN_BOSS_ROUTINE_TRACE_INTERVAL(2003),//2003:隐形老板轨迹时间间隔(分钟)
    MOBILE_PHONE_BINDING_ENABLE(2010),//2010:是否允许绑定，取YES或NO
    AUTO_SYNC_DB_ENABLE(2041),//2041:是否允许手机自动同步数据库，取YES或NO
    FORBIDDEN_DEL_CUSTOMER_ENABLE(2042),//2042:从客户列表禁止删除客户数据
    VISIT_IN_SEQUENCE_ENABLE(2043),//2043：拜访按顺序进行
    POSITION_ONLINE_STATUS_TIME(2044),//2044：定位在线状态切换时间（秒）
    POSITION_UNSTABLE_STATUS_TIME(2045),//2045：定位在线状态切换时间（秒）
    FORCE_MEDIA_PLAY_SERVICE_RUNNING(2046),//2046：是否强制media保活，取YES或NO
    STOP_MEDIA_PLAY_WHEN_NLS_ENABLED(2047),//2047：是否关闭media保活，取YES或NO
    TIME_PROVIDER_SERVER_SITE1(2048),//2048: 时间提供者服务器1
    TIME_PROVIDER_SERVER_SITE2(2049),//2049: 时间提供者服务器2
    ENABLE_NEW_APK_VERSION_NOTIFICATION(2050),//2050：是否接收新版本apk提醒，取YES或NO
    FORBIDDEN_EDIT_CUSTOMER_ENABLE(2051),//2051: 禁止编辑客户属性
    FORBIDDEN_ADD_CUSTOMER_ENABLE(2052),//2052: 禁止添加客户
    ENABLE_IPHONE_OFFLINE_NOTIFY(2053), //2053: 开启手机离线通知
    IPHONE_OFFLINE_NOTIFY_SUSPEND(2054), //2054: 设置多长时间进入离线状态
    IPHONE_OFFLINE_NOTIFY_USERS(2055), //2055: 设置离线通知的用户


    /**
     * 3000 to 3002 run without a gap; 3003 up to 3999 resolve to null.
     */
    VISIT_POSITION_DEVIATION_MAX(3000),//3000：允许拜访相差最大位置(米计)
    VISIT_STAY_TIME_MIN(3001),//3001: 拜访最少停留时间(分钟)
    VISIT_CUSTOMER_COUNT_PER_DAY_MIN(3002), //3002: 每日最少拜访客户数

    /**
     * Module switches step by 10 from 4000 to 4120, with 4065 placed between 4060 and 4070, so
     * numbers such as 4001 to 4009 are free. A new module code can take any unused number in the
     * block, but it also needs its own case in getEnum.
     */
    MODULE_CHECKIN_ENABLE(4000),//4000: 签到模块开启开关
    MODULE_ATTENDANCE_ENABLE(4010),//4010: 考勤模块开启开关
    MODULE_NOTICE_ENABLE(4020),//4020: 公告模块开启开关
    MODULE_DAILY_REPORT_ENABLE(4030),//4030: 日报模块开启开关
    MODULE_CUSTOMER_ENABLE(4040),//4040: 客户模块开启开关
    MODULE_VISIT_ENABLE(4050),//4050: 拜访模块开启开关
    MODULE_VISIT_PLAN_ENABLE(4060), //4060: 拜访计划模块开启开关
    MODULE_CONTACT_LIST_ENABLE(4065),//4065: 客户联系人模块开启开关
    MODULE_ORDER_ENABLE(4070), //4070: 订单模块开启开关
    MODULE_EXPENSE_ENABLE(4080), //4080: 费用模块开启开关
    MODULE_PROMOTION_ACTIVITY_REPORT_ENABLE(4090), //4090: 促销活动上报模块开启开关
    MODULE_TASK_ASSIGNMENT_ENABLE(4100), //4100: 任务指派模块开启开关
    MODULE_SALE_AMOUNT_REPORT_ENABLE(4110), //4110: 销售额上报模块开启开关
    MODULE_ROUTE_PLAN_ENABLE(4120), //4120: 路线规划模块开启开关

    /**
     * 5000, 8000, 9000 and 9001 are lone codes; everything from 4121 to 4999, 5001 to 7999 and
     * 8001 to 8999 maps to null.
     */
    CUSTOMER_ATTR_VIEW_IGNORED(5000), //5000: 忽略查看客户属性(备用)

    USER_ENABLE_ONLINE_STATE(8000),//8000：用户是否启用在线状态，取YES或NO

    QRCODE_URL(9000), //9000: 生成二维码的URL相关参数
    DOWNLOAD_URL(9001), // 9001: APP下载链接文本相关参数
    /**
     * This lone semicolon ends the constant list, so a new constant goes above it, with a comma
     * after the constant before it.
     */
    ;

    /**
     * The numeric code, not the ordinal, is what getEnum matches, so reordering constants is
     * harmless but changing a code is not.
     */
    private int value;

    /**
     * Nothing here checks that codes are distinct. A repeated number would still fail to compile
     * once its case is added to getEnum, because a switch cannot have two equal case labels.
     */
    CustomizedConfigurationItemTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Finds the constant by an exact match on the code. For example, getEnum(4065) yields
     * MODULE_CONTACT_LIST_ENABLE, while getEnum(4066) or any negative number falls through every
     * case and yields null. Callers must handle null before calling getValue or any other method
     * on the result.
     */
    public static CustomizedConfigurationItemTypeEnum getEnum(int value){
        // Starts as null, so a code without a case comes back as null instead of throwing.
        CustomizedConfigurationItemTypeEnum type = null;
        // Every constant needs its own case here. A constant added above without a case can never
        // be recovered from its code, and getEnum returns null for it.
        switch (value){
            case 0: type = CustomizedConfigurationItemTypeEnum.NONE;
                break;
            case 1000: type = CustomizedConfigurationItemTypeEnum.ATTENDANCE_CHECKIN_TIME_MAX;
                break;
            case 1001: type = CustomizedConfigurationItemTypeEnum.ATTENDANCE_CHECKOUT_TIME_MIN;
                break;
            case 1002: type = CustomizedConfigurationItemTypeEnum.ATTENDANCE_DURATION_MIN;
                break;
            case 1003: type = CustomizedConfigurationItemTypeEnum.ATTENDANCE_HOLIDAY_DATE;
                break;
            case 1004: type = CustomizedConfigurationItemTypeEnum.HIDDEN_BOSS_ATTENDANCE_CHECKIN_TIME_MAX;
                break;
            case 1005: type = CustomizedConfigurationItemTypeEnum.HIDDEN_BOSS_ATTENDANCE_CHECKOUT_TIME_MIN;
                break;
            case 1006: type = CustomizedConfigurationItemTypeEnum.ATTENDANCE_CHECKIN_NEED_PHOTO;
                break;
            case 1007: type = CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_DAILY_REPEAT;
                break;
            case 1008: type = CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_NO_REPEAT;
                break;

            case 1020: type = CustomizedConfigurationItemTypeEnum.VISIT_PLAN_LAST_MODIFIABLE_TIME_FROM_TARGET_DATE;
                break;
            case 1021: type = CustomizedConfigurationItemTypeEnum.VISIT_PLAN_LAST_APPROVABLE_TIME_FROM_TARGET_DATE;
                break;

            case 1050: type = CustomizedConfigurationItemTypeEnum.STATISTIC_SUMMARY_TO_SHOW;
                break;

            case 2000: type = CustomizedConfigurationItemTypeEnum.ROUTINE_TRACE_ENABLE;
                break;
            case 2001: type = CustomizedConfigurationItemTypeEnum.ROUTINE_TRACE_INTERVAL;
                break;
            case 2002: type = CustomizedConfigurationItemTypeEnum.HIDDEN_BOSS_ROUTINE_TRACE_ENABLE;
                break;
            case 2003: type = CustomizedConfigurationItemTypeEnum.HIDDEN_BOSS_ROUTINE_TRACE_INTERVAL;
                break;
            case 2010: type = CustomizedConfigurationItemTypeEnum.MOBILE_PHONE_BINDING_ENABLE;
                break;
            case 2041: type = CustomizedConfigurationItemTypeEnum.AUTO_SYNC_DB_ENABLE;
                break;
            case 2042: type = CustomizedConfigurationItemTypeEnum.FORBIDDEN_DEL_CUSTOMER_ENABLE;
                break;
            case 2043: type = CustomizedConfigurationItemTypeEnum.VISIT_IN_SEQUENCE_ENABLE;
                break;
            case 2044: type = CustomizedConfigurationItemTypeEnum.POSITION_ONLINE_STATUS_TIME;
                break;
            case 2045: type = CustomizedConfigurationItemTypeEnum.POSITION_UNSTABLE_STATUS_TIME;
                break;
            case 2046: type = CustomizedConfigurationItemTypeEnum.FORCE_MEDIA_PLAY_SERVICE_RUNNING;
                break;
            case 2047: type = CustomizedConfigurationItemTypeEnum.STOP_MEDIA_PLAY_WHEN_NLS_ENABLED;
                break;
            case 2048: type = CustomizedConfigurationItemTypeEnum.TIME_PROVIDER_SERVER_SITE1;
                break;
            case 2049: type = CustomizedConfigurationItemTypeEnum.TIME_PROVIDER_SERVER_SITE2;
                break;
            case 2050: type = CustomizedConfigurationItemTypeEnum.ENABLE_NEW_APK_VERSION_NOTIFICATION;
                break;
            case 2051: type = CustomizedConfigurationItemTypeEnum.FORBIDDEN_EDIT_CUSTOMER_ENABLE;
                break;
            case 2052: type = CustomizedConfigurationItemTypeEnum.FORBIDDEN_ADD_CUSTOMER_ENABLE;
                break;
            case 2053: type = CustomizedConfigurationItemTypeEnum.ENABLE_IPHONE_OFFLINE_NOTIFY;
                break;
            case 2054: type = CustomizedConfigurationItemTypeEnum.IPHONE_OFFLINE_NOTIFY_SUSPEND;
                break;
            case 2055: type = CustomizedConfigurationItemTypeEnum.IPHONE_OFFLINE_NOTIFY_USERS;
                break;

            case 3000: type = CustomizedConfigurationItemTypeEnum.VISIT_POSITION_DEVIATION_MAX;
                break;
            case 3001: type = CustomizedConfigurationItemTypeEnum.VISIT_STAY_TIME_MIN;
                break;
            case 3002: type = CustomizedConfigurationItemTypeEnum.VISIT_CUSTOMER_COUNT_PER_DAY_MIN;
                break;

            case 4000: type = CustomizedConfigurationItemTypeEnum.MODULE_CHECKIN_ENABLE;
                break;
            case 4010: type = CustomizedConfigurationItemTypeEnum.MODULE_ATTENDANCE_ENABLE;
                break;
            case 4020: type = CustomizedConfigurationItemTypeEnum.MODULE_NOTICE_ENABLE;
                break;
            case 4030: type = CustomizedConfigurationItemTypeEnum.MODULE_DAILY_REPORT_ENABLE;
                break;
            case 4040: type = CustomizedConfigurationItemTypeEnum.MODULE_CUSTOMER_ENABLE;
                break;
            case 4050: type = CustomizedConfigurationItemTypeEnum.MODULE_VISIT_ENABLE;
                break;
            case 4060: type = CustomizedConfigurationItemTypeEnum.MODULE_VISIT_PLAN_ENABLE;
                break;
            case 4065: type = CustomizedConfigurationItemTypeEnum.MODULE_CONTACT_LIST_ENABLE;
                break;
            case 4070: type = CustomizedConfigurationItemTypeEnum.MODULE_ORDER_ENABLE;
                break;
            case 4080: type = CustomizedConfigurationItemTypeEnum.MODULE_EXPENSE_ENABLE;
                break;
            case 4090: type = CustomizedConfigurationItemTypeEnum.MODULE_PROMOTION_ACTIVITY_REPORT_ENABLE;
                break;
            case 4100: type = CustomizedConfigurationItemTypeEnum.MODULE_TASK_ASSIGNMENT_ENABLE;
                break;
            case 4110: type = CustomizedConfigurationItemTypeEnum.MODULE_SALE_AMOUNT_REPORT_ENABLE;
                break;
            case 4120: type = CustomizedConfigurationItemTypeEnum.MODULE_ROUTE_PLAN_ENABLE;
                break;

            case 5000: type = CustomizedConfigurationItemTypeEnum.CUSTOMER_ATTR_VIEW_IGNORED;
                break;

            case 8000: type = CustomizedConfigurationItemTypeEnum.USER_ENABLE_ONLINE_STATE;
                break;

            case 9000: type = CustomizedConfigurationItemTypeEnum.QRCODE_URL;
                break;
            case 9001: type = CustomizedConfigurationItemTypeEnum.DOWNLOAD_URL;
                break;
        }
        return  type;
    }

    /**
     * Returns the code passed to the constructor. For every constant that has a getEnum case,
     * getEnum(x.getValue()) gives x back.
     */
    public int getValue() {
        return value;
    }
}
