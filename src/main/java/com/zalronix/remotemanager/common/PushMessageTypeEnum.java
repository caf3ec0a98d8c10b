/*
 * Identifies push message types by integer code in two bands: notices to the app at 0 to 6, and
 * commands for the app to carry out at 1000 to 1400 in steps of 100. getType maps a received code
 * back to its constant and returns null for any code not listed. Only the code is stored, with no
 * display label.
 */
package com.zalronix.remotemanager.common;

/**
 * 推送消息类型枚举
 */
public enum PushMessageTypeEnum {
    // 应用通知消息类型
    INVALID(0), // 无
    NOTICE_DATA_UPDATED(1), // 通知服务器有数据更新
    NOTICE_REGISTRATON_SUCCEED(2), // 通知注册成功
    NOTICE_TO_BE_EXPIRED(3), // 通知账户到期
    NOTICE_PAY_SUCCEED(4), // 通知支付成功
    NOTICE_NEED_REGEOCODE(5), // 通知应用需要进行逆地理编码
    NOTICE_USER_POSITION_INSPECT_RESULT(6), // 通知被上司（上级组织管理员）巡检定位的结果
    // 指示应用执行操作的命令类型
    CMD_REUPLOAD_PHOTO(1000), // 命令客户端重新上传设备本地客户拜访模板照片
    /**
     * Command codes leave gaps of 100, so a value such as 1050 has no constant and getType returns
     * null for it.
     */
    CMD_REPORT_BUG(1100), // 命令客户端向开发者反馈一个必现的BUG
    CMD_REUPLOAD_BACKUP(1200), // 命令客户端将备份的数据传供运维人员分析
    CMD_REPORT_CURRENT_LOCATION(1300), // 命令客户端上报现在的定位位置
    CMD_TEST_PUSH_ALIVE(1400), // 命令客户端向服务器返回应答全自动推送消息，用以测试推送通道是否畅通
    ;

    private int value; // 推送消息类型枚举值

    /**
     * Only the code is kept, so the constant's name() is the only text attached to it.
     */
    private PushMessageTypeEnum(int value) {
        this.value = value;
    }

    /**
     * 根据整型值获得对应的枚举值对象
     */
    public static PushMessageTypeEnum getType(int value) {
        // Each constant needs its own case here; a constant left out would still have a value but
        // could never be obtained from getType.
        PushMessageTypeEnum pmte;
        switch (value) {
            case 0:
                pmte = INVALID;
                break;
            case 1:
                pmte = NOTICE_DATA_UPDATED;
                break;
            case 2:
                pmte = NOTICE_REGISTRATON_SUCCEED;
                break;
            case 3:
                pmte = NOTICE_TO_BE_EXPIRED;
                break;
            case 4:
                pmte = NOTICE_PAY_SUCCEED;
                break;
            case 5:
                pmte = NOTICE_NEED_REGEOCODE;
                break;
            case 6:
                pmte = NOTICE_USER_POSITION_INSPECT_RESULT;
                break;
            case 1000:
                pmte = CMD_REUPLOAD_PHOTO;
                break;
            case 1100:
                pmte = CMD_REPORT_BUG;
                break;
            case 1200:
                pmte = CMD_REUPLOAD_BACKUP;
                break;
            case 1300:
                pmte = CMD_REPORT_CURRENT_LOCATION;
                break;
            case 1400:
                pmte = CMD_TEST_PUSH_ALIVE;
                break;
            default:
                pmte = null;
                break;
        }
        return pmte;
    }

    /**
     * 获取推送消息类型枚举的整型值
     */
    public int getValue() {
        return this.value;
    }
}
