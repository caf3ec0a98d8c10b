/*
 * Holds the integer result codes for server responses as public static final int constants, with
 * no methods or instance state. OK is 0 and every other constant here is nonzero, so comparing a
 * result against OK alone separates success from failure. The rest are grouped by module, each
 * group mostly in its own numeric band, such as 1001 to 1006 for authentication and 7001 to 7008
 * for task assignment.
 */
package com.zalronix.remotemanager.common;

/**
 * 响应返回值常量类
 */
public class ResponseCode {
    /**
     * These are compile-time constants, so Java copies each value into the classes that read it,
     * and those classes must be recompiled before they see a changed number.
     */
    public static final int OK = 0; // 响应成功

    // 公共验证
    public static final int INVALID_REAL_TIME = 1; // 实时时间错误
    /**
     * The common validation codes take the low values 1 to 8, below every module band, all of
     * which start at 1001 or higher.
     */
    public static final int ID_EXISTS = 2; // ID已存在
    public static final int INVALID_ID = 3; // ID值不合法
    public static final int INVALID_USER_ID = 4; // 用户ID不合法
    public static final int INVALID_ORGANIZATION_ID = 5; // 组织ID不合法
    public static final int INVALID_ROLE_ID = 6; // 角色ID不合法
    public static final int INVALID_TEMPLATE_ID = 7; // 模板ID不合法
    public static final int INVALID_STATE = 8; // 状态不合法
    /**
     * IO_ERROR sits apart at 32, which leaves 9 to 31 free for further common codes.
     */
    public static final int IO_ERROR = 32; // 服务器IO错误

    // 访问权限
    public static final int PERMISSION_DENIED = 1400; // 访问权限不足

    // 用户鉴权模块
    public static final int AUTHENTICATING_INVALID_USER = 1001; // 用户登录鉴权时，用户非法
    /**
     * Authentication codes run 1001 to 1006 without gaps, so 1007 is the next free value in this
     * band.
     */
    public static final int AUTHENTICATING_WRONG_PASSWORD = 1002; // 用户登录鉴权时，用户密码错误
    public static final int AUTHENTICATING_EXPIRED_TOKEN = 1003; // 用户登录鉴权时，Token过期
    public static final int AUTHENTICATING_UNMATCHED_API_VERSION = 1004; // 用户登录鉴权时，API版本与服务器不匹配
    public static final int AUTHENTICATING_SHORT_PASSWORD = 1005; // 用户登录鉴权时，新密码过短
    public static final int AUTHENTICATING_MISMATCH_IMEI = 1006; // 用户登录鉴权时，设备IMEI地址与注册不符

    // 客户资料模块
    public static final int CUSTOMER_INVALID_COOPERATION_STATUS = 1105;
    /**
     * Customer codes are not declared in numeric order: 1105 to 1108 come before 1102 to 1104, and
     * 1101 is not used, so find a free number by scanning all values rather than adding one to the
     * last line.
     */
    public static final int CUSTOMER_DISABLED_COOPERATION_STATUS = 1106;
    public static final int CUSTOMER_INVALID_COOPERATION_TYPE = 1107;
    public static final int CUSTOMER_DISABLED_COOPERATION_TYPE = 1108;
    public static final int CUSTOMER_INVALID_NAME = 1102;
    public static final int CUSTOMER_INVALID_USER = 1103;
    public static final int CUSTOMER_UNMATCHED_USER_TOKEN = 1104;
    public static final int CUSTOMER_INVALID_OWNER_ORGANIZATION = 1111;
    public static final int CUSTOMER_UNMATCHED_OWNER_ORGANIZATION = 1112;
    public static final int CUSTOMER_DISABLED_OWNER_ORGANIZATION = 1113;
    public static final int CUSTOMER_INVALID_ADDRESS = 1114;
    public static final int CUSTOMER_INVALID_PHONE = 1115;
    public static final int CUSTOMER_INVALID_CONTACT = 1116;
    public static final int CUSTOMER_INVALID_ID = 1117;
    public static final int CUSTOMER_ALREADY_DISABLED = 1118;
    /**
     * Visiting codes span 1125 to 1149: 1125 to 1130 form one run, while 1145, 1148 and 1149 sit
     * further up with gaps between them.
     */
    public static final int CUSTOMER_VISITING_INVALID_VISITATION_ID = 1145;
    public static final int CUSTOMER_VISITING_INVALID_CUSTOMER = 1125;// 完成客户拜访时的客户无效
    public static final int CUSTOMER_VISITING_DISABLED_CUSTOMER = 1126;// 完成客户拜访时的客户已被停用
    public static final int CUSTOMER_VISITING_INVALID_ENTER_TIME = 1127;
    public static final int CUSTOMER_VISITING_INVALID_LEAVE_TIME = 1128;
    public static final int CUSTOMER_VISITING_INVALID_EXHIBITION_TYPE = 1129;
    public static final int CUSTOMER_VISITING_DISABLED_EXHIBITION_TYPE = 1130;// 完成客户拜访时的活动形式已被停用或无效
    public static final int CUSTOMER_VISITING_INVALID_TEMPLATE = 1148; // 拜访模板不合法
    public static final int CUSTOMER_VISITING_INVALID_ATTRIBUTE = 1149; // 指定属性不存在
    /**
     * The attribute codes 1203 to 1205 continue straight on from the customer ownership codes 1200
     * to 1202 declared below, so both groups share the 12xx numbers.
     */
    public static final int CUSTOMER_ATTRIBUTE_INVALID_ID = 1203; // 指定属性ID不合法
    public static final int CUSTOMER_ATTRIBUTE_INVALID_TYPE = 1204; // 指定属性类型不合法
    public static final int CUSTOMER_ATTRIBUTE_INVALID_OPTION = 1205; // 指定属性选项不合法

    // 评论模块
    public static final int COMMENT_CONTAINS_EMOJI = 10000; // 评论中包含emoji字符
    /**
     * Comment codes start at 10000, the highest band in this class.
     */
    public static final int COMMENT_INVALID_CONTENT = 10001; // 评论内容不合法
    public static final int COMMENT_INVALID_ATTACHED_ENTITY_TYPE = 10002; // 评论的依附实体类型不合法
    public static final int COMMENT_INVALID_ATTACHED_ENTITY = 10003; // 评论的依附实体ID不合法

    // 任务分配模块
    public static final int TASK_ASSIGNMENT_INVALID_DEADLINE = 7001; // 无效的任务截止时间
    /**
     * Task assignment codes run 7001 to 7008 without gaps, and 7000 is not used.
     */
    public static final int TASK_ASSIGNMENT_INVALID_PRIORITY = 7002; // 无效的任务优先级
    public static final int TASK_ASSIGNMENT_INVALID_ASSIGNOR = 7003; // 无效的任务发派人
    public static final int TASK_ASSIGNMENT_INVALID_ASSIGNEE = 7004; // 无效的任务受派人
    public static final int TASK_ASSIGNMENT_INVALID_SUBJECT = 7005; // 无效的任务主题
    public static final int TASK_ASSIGNMENT_INVALID_CONTENT = 7006; // 无效的任务内容
    public static final int TASK_ASSIGNMENT_INVALID_STATE = 7007; // 无效的任务状态
    public static final int TASK_ASSIGNMENT_INVALID_RESULT = 7008; // 无效的任务反馈

    // 注册模块
    public static final int REGISTRATION_INVALID_REGISTER_NAME = 3000;
    /**
     * Registration codes start at 3000 itself and run to 3006 without gaps.
     */
    public static final int REGISTRATION_INVALID_MOBILEPHONE = 3001;
    public static final int REGISTRATION_INVALID_COMPANY_NAME = 3002;
    public static final int REGISTRATION_DUPLICATE_MOBILEPHONE = 3003;
    public static final int REGISTRATION_INEXISTENT_AGENCY = 3004;
    public static final int REGISTRATION_DUPLICATE_AGENCY = 3005;
    public static final int REGISTRATION_TOO_MANY_STAFF = 3006;

    // 巡检定位模块
    public static final int INSPECTION_TRACK_INVALID_POSITION = 2000; // 巡检的坐标为无效的坐标
    /**
     * Inspection tracking codes run 2000 to 2002.
     */
    public static final int INSPECTION_TRACK_INVALID_USER = 2001; // 巡检的用户ID不合法
    public static final int INSPECTION_TRACK_INVALID_REQUEST_ID = 2002; // 巡检定位请求ID不合法

    // 访问计划模块
    public static final int PLAN_INVALID_ID = 1700; // 计划ID不合法
    /**
     * Plan codes run 1700 to 1701, just above the visit plan band in the 1600s.
     */
    public static final int PLAN_INVALID_CUSTOMTASK_ID = 1701; // 指定的拜访/指令任务ID不合法或者无效；

    // 日报模块
    public static final int DAILY_REPORT_INVALID_ID = 4000; // 日报ID非法
    /**
     * Daily report codes run 4000 to 4005 without gaps.
     */
    public static final int DAILY_REPORT_INVALID_CREATOR = 4001; // 日报创建人不合法
    public static final int DAILY_REPORT_INVALID_CONTENT = 4002;
    public static final int DAILY_REPORT_INVALID_SUBJECT = 4003;
    public static final int DAILY_REPORT_INVALID_CREATE_TIME = 4004;
    public static final int DAILY_REPORT_NO_RECEIVERS = 4005; // 日报无接收人

    // 员工销售分类统计数据上传模块
    public static final int SALE_AMOUNT_REPORT_INVALID_CUSTOMER = 8000; // 客户非法
    /**
     * Sales amount report codes are 8000 and 8001.
     */
    public static final int SALE_AMOUNT_REPORT_INVALID_PRODUCT = 8001; // 产品非法

    // 员工拜访计划模块
    public static final int VISIT_PLAN_INVALID_ID = 1600; // 拜访计划ID非法
    public static final int VISIT_PLAN_INVALID_CUSTOMER = 1610; //拜访计划生成参数中包含被停用的客户
    public static final int VISIT_PLAN_INVALID_ORDER = 1610; //拜访计划的条目中所关联的拜访/指令id不合法
    /**
     * Visit plan codes lie between 1600 and 1610 but are declared out of numeric order, so check
     * the whole list before picking a new one.
     */
    public static final int VISIT_PLAN_INVALID_BEGIN_TIME = 1601;
    public static final int VISIT_PLAN_INVALID_TARGET_DATE = 1609; // 指定日期不合法
    public static final int VISIT_PLAN_INVALID_CUSTOMERS_TO_VISIT = 1602;
    public static final int VISIT_PLAN_UNDER_EXCUTING = 1603; // 拜访计划已执行
    public static final int VISIT_PLAN_UPDATED = 1604; // 拜访计划已修改
    public static final int VISIT_PLAN_APPROVED = 1605; // 拜访计划已审批
    public static final int VISIT_PLAN_DENIED = 1606; // 拜访计划被驳回
    public static final int VISIT_PLAN_INVALID_CREATOR = 1607; // 拜访计划创建者ID无效
    public static final int VISIT_PLAN_INVALID_OWNER = 1608; // 拜访计划执行人ID无效

    // 推送模块
    public static final int PUSH_NO_MAPPING_ACCOUNT = 1900; // 推送对象未建立映射的帐户
    /**
     * Push codes run 1900 to 1903 without gaps.
     */
    public static final int PUSH_INVALID_USER = 1901; // 推送对象ID无效
    public static final int PUSH_INVALID_PHOTOS = 1902; // 命令重传照片的照片名称无效
    public static final int PUSH_INVALID_BUG_REPORT_ACCOUNTS = 1903; // 命令进行BUG反馈的手机帐户未向服务器登录

    // 初始化模块
    public static final int IMPORTING_INVALID_SHEET = 1800; // 初始化时指定的表格名称无效

    // 销售订单管理模块
    public static final int ORDER_ADDING_REPEAT_REQUEST = 1301; // 添加订单重复申请
    /**
     * Order codes span 1301 to 1322 and are declared out of order, with 1314 listed last; 1311 to
     * 1313 and 1319 are not used.
     */
    public static final int ORDER_INVALID_CREATED_TIME = 1302; // 订单创建时间非法
    public static final int ORDER_INVALID_CREATOR = 1303; // 订单创建人ID非法
    public static final int ORDER_UNMATCHED_USER_TOKEN = 1304; // 用于标识的用户令牌Token无效或者不匹配
    public static final int ORDER_INVALID_CUSTOMER = 1305; // 订单要求配送的客户无效
    public static final int ORDER_INVALID_TOTAL_PRICE = 1306; // 订单总价无效
    public static final int ORDER_INVALID_PRODUCT = 1307; // 订单产品无效
    public static final int ORDER_INVALID_ACTUAL_PRICE = 1308; // 订单实际单价无效
    public static final int ORDER_INVALID_QUANTITY = 1309; // 订单数量无效
    public static final int ORDER_INVALID_ORDER = 1310; // 订单不存在
    public static final int ORDER_INVALID_LAST_MODIFIED_TIME = 1315;
    public static final int ORDER_TO_REVIEW = 1316;
    public static final int ORDER_APPROVED = 1317;
    public static final int ORDER_CANCELLED = 1318;
    public static final int ORDER_INVALID_ID = 1320;
    public static final int ORDER_INVALID_ITEM_ID = 1321;
    public static final int ORDER_INVALID_PRICE_ID = 1322;
    public static final int ORDER_ADDING_INVALID_REQUEST = 1314;

    // 客户归属模块
    public static final int CUSTOMER_OWNERSHIP_INVALID_ID = 1202; // 客户归属ID非法
    /**
     * Customer ownership codes are listed from 1202 down to 1200.
     */
    public static final int CUSTOMER_OWNERSHIP_INVALID_ORGANIZATION = 1201; // 客户归属的机构非法
    public static final int CUSTOMER_OWNERSHIP_INVALID_OWNER = 1200; // 客户归属的拥有者非法

    // 绩效考核模块
    public static final int PERFORMANCE_INVALID_ID = 1500;
    /**
     * Performance codes use 1500, 1501, 1504, 1505, 1507 and 1508, and 1502, 1503 and 1506 are not
     * used.
     */
    public static final int PERFORMANCE_INVALID_USER_ID = 1501;
    public static final int PERFORMANCE_INVALID_ORGANIZATION_ID = 1504;
    public static final int PERFORMANCE_INVALID_LAST_EDIT_TIME = 1505;
    public static final int PERFORMANCE_MODIFIED = 1507; // 上级管理员要审核的绩效考核信息被操作人修改了
    public static final int PERFORMANCE_REVIEWED = 1508; // 上级管理员要审核的绩效考核信息已被读取覆审了

    // 考勤模块
    public static final int ATTENDANCE_ADDING_INVALID_LOCATION = 1201; // 考勤点不合法

    // 报销模块
    public static final int EXPENSE_REVIEWED = 6000;
    /**
     * Expense codes run 6000 to 6003 without gaps.
     */
    public static final int EXPENSE_INVALID_EXPENDITURE = 6001; // 费用支出非法
    public static final int EXPENSE_INVALID_CREATOR = 6002; // 费用创建人ID非法
    public static final int EXPENSE_UNMATCHED_USER_TOKEN = 6003; // 用于标识的用户令牌Token无效或者不匹配

    // 产品偏好模块
    public static final int PRODUCT_PREFERENCE_INVALID_ID = 5000;
    /**
     * Product preference codes run 5000 to 5003 without gaps.
     */
    public static final int PRODUCT_PREFERENCE_INVALID_CREATOR = 5001;
    public static final int PRODUCT_PREFERENCE_INVALID_CUSTOMER = 5002;
    public static final int PRODUCT_PREFERENCE_INVALID_PRODUCT_PACKAGE = 5003;

    // 动态表单模块
    public static final int DYNAMIC_FORM_INVALID_ID = 9000;
    /**
     * Dynamic form codes run 9000 to 9002; the approval code 9100 below shares the 9000s but
     * starts its own hundred.
     */
    public static final int DYNAMIC_FORM_INVALID_CREATOR = 9001;
    public static final int DYNAMIC_FORM_INVALID_CONTENT = 9002;

    // 审核模块
    public static final int EXAMINE_RECORD_INVALID_EXAMINANT = 9100; // 选择的审批人ID无效

}
