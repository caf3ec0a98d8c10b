/*
 * Holds the app's customized settings in one lazily created singleton, first filled from a JSON
 * string stored in shared preferences under "customizedConfig" and later refreshed from the
 * offline database by reload. reload compares the instance version with the version row for the
 * configuration table and returns early unless the instance is older. Otherwise it reads every row
 * whose disabled column is false, pushes each value into the singleton through its setters, and
 * commits the same values back to preferences as JSON, using the short keys the constructor reads.
 * Enabled modules are sorted with ModuleEntryComparator into an enum list. Holiday timestamps
 * older than one day are dropped both when saving and when loading.
 */
package com.zalronix.remotemanager.util;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访问定制配置的访问管理器
 */
public class CustomizedConfigurationAccessManager {

    /**
     * Created by the first getInstance call. reload also goes through getInstance, so a reload can
     * be the call that builds the instance and reads preferences.
     */
    private static CustomizedConfigurationAccessManager instance;

    // 当前客户配置的版本号
    private long version;
    
    // 是否禁止删除客户
    private boolean forbiddenDelCustomerEnabled;

    // 是否禁止修改客户
    private boolean forbiddenEditCustomerEnabled;

    // 是否禁止添加客户
    private boolean forbiddenAddCustomerEnabled;
    
    // 函数调用栈跟踪是否开启
    private boolean functionStackTraceEnabled;
    
    // 是否启动数据库自动同步功能
    private boolean dbAutoSyncEnabled;
    
    // 是否启用隐藏用户流程跟踪
    private boolean hiddenBossRoutineTraceEnabled;
    
    // 隐藏用户最大签到时间
    private long hiddenBossMaxCheckInTime;
    
    // 隐藏用户最小签退时间
    private long hiddenBossMinCheckOutTime;
    
    // 隐藏用户流程跟踪上传间隔
    private long hiddenBossRoutineTraceInterval;
    
    // 流程跟踪是否开启
    private boolean routineTraceEnabled;

    // 最大签到时间
    private long maxCheckInTime;

    // 最小签退时间
    private long minCheckOutTime;

    // 签到是否需要拍照
    private boolean checkInNeedPhoto;

    // 流程跟踪上传间隔时间
    private long routineTraceInterval;

    // 位置上线时间
    private long positionOnlineTime;
    
    // 位置不稳定时间
    private long positionUnstableTime;
    
    // 节假日
    private HashSet<Long> holidays;

    // 被忽略的客户属性
    private HashSet<String> ignoredCustomerAttrViews;

    // 启用的模块
    private List<CustomizedConfigurationItemTypeEnum> enabledModules;

    // 是否强制保持多媒体播放服务一直运行
    private boolean forceMediaPlayServiceRunning;

    // NLS启用时，是否停止媒体播放服务运行
    private boolean stopMediaPlayWhenNlsEnabled;

    // 提供的时间服务器站点1
    private String timeProviderServerSite1;

    // 提供的时间服务器站点2
    private String timeProviderServerSite2;
    
    // 是否启用新安装包通知
    private boolean newApkVersionNotificationEnabled;

    /**
     * 构造函数
     */
    private CustomizedConfigurationAccessManager() {
        
        // These defaults hold only while no stored string exists. Once one exists, a missing
        // boolean key reads as false, so dbAutoSyncEnabled and routineTraceEnabled, which start
        // true here, become false when their keys are absent.
        this.functionStackTraceEnabled = false;
        this.dbAutoSyncEnabled = true;
        
        this.hiddenBossRoutineTraceEnabled = false;
        // Each long default here equals the fallback passed to optLong below, so a missing key
        // gives the same value with or without a stored string. Values are milliseconds; for
        // example, 900000 is 15 × 60 × 1000, i.e. 15 minutes.
        this.hiddenBossMaxCheckInTime = 28800000L;
        this.hiddenBossMinCheckOutTime = 79200000L;
        this.hiddenBossRoutineTraceInterval = 900000L;
        
        // 跟踪默认是打开的
        this.routineTraceEnabled = true;

        this.maxCheckInTime = 28800000L;
        this.minCheckOutTime = 68400000L;
        this.checkInNeedPhoto = false;
        this.routineTraceInterval = 900000L;

        this.positionOnlineTime = 7200000L;
        this.positionUnstableTime = 14400000L;

        // The collections start empty, so the getters return non-null collections before any load.
        // The loading code below clears and refills these same objects.
        this.holidays = new HashSet<Long>();
        this.ignoredCustomerAttrViews = new HashSet<String>();
        this.enabledModules = new ArrayList<CustomizedConfigurationItemTypeEnum>();

        // A null string means reload has never committed one. All defaults above then stay in
        // place, and both time server sites stay null because only the stored-string path assigns
        // them.
        String configs = MainApplication.getPrefs().getString("customizedConfig", null);
        if (configs != null) {
            try {
                JSONObject jobj = new JSONObject(configs);

                this.functionStackTraceEnabled = jobj.optBoolean("cfgEnFncStckTck", false);
                // Unlike the constructor default of true, a stored string without this key turns
                // auto sync off.
                this.dbAutoSyncEnabled = jobj.optBoolean("cfgEnDbAutoSync", false); 
                
                // The three customer-permission flags have no default assignment, so they keep
                // Java's false unless the stored JSON sets them true.
                this.forbiddenDelCustomerEnabled = jobj.optBoolean("cfgEnFbdDelCtm", false);
                this.forbiddenEditCustomerEnabled = jobj.optBoolean("cfgEnFbdEditCtm", false);
                this.forbiddenAddCustomerEnabled = jobj.optBoolean("cfgEnFbdAddCtm", false);

                // 加载隐藏用户流程跟踪配置
                this.hiddenBossRoutineTraceEnabled = jobj.optBoolean("cfgHBEnUsrTrace", false);
                // A missing key yields the same fallback the constructor used, so these fields
                // differ from the defaults only when the stored JSON carries them.
                this.hiddenBossMaxCheckInTime = jobj.optLong("cfgHBMaxChkInTm",
                        28800000L);
                this.hiddenBossMinCheckOutTime = jobj.optLong("cfgHBMinChkOutTm",
                        79200000L);
                this.hiddenBossRoutineTraceInterval = jobj.optLong("cfgHBRTIntvl",
                        900000L);

                // 加载跟踪配置
                this.routineTraceEnabled = jobj.optBoolean("cfgEnUsrTrace", false);                        

                // 加载考勤配置
                this.maxCheckInTime = jobj.optLong("cfgMaxChkInTm",
                        28800000L);
                this.minCheckOutTime = jobj.optLong("cfgMinChkOutTm",
                        68400000L);
                // Falls back to false, the same as the constructor default.
                this.checkInNeedPhoto = jobj.optBoolean("cfgChkInNdPht", false);

                // 加载跟踪间隔
                this.routineTraceInterval = jobj.optLong("cfgRTIntvl",
                        900000L);

                // 加载位置状态配置
                this.positionOnlineTime = jobj.optLong("cfgPosOnlineTime",
                        7200000L);
                // Both position times keep their constructor values when their keys are missing.
                this.positionUnstableTime = jobj.optLong("cfgPosUnstableTime",
                        14400000L);                        

                // 是否强制保持多媒体播放服务一直运行
                this.forceMediaPlayServiceRunning = jobj.optBoolean("cfgForMedPyServRun", false);

                // NLS启用时，是否停止媒体播放服务运行
                this.stopMediaPlayWhenNlsEnabled = jobj.optBoolean("cfgSpMedPyWnNLSEnabled", false);

                // 加载时间服务器站点
                this.timeProviderServerSite1 = jobj.optString("cfgTimeProServerSite1",
                        "m.qq.com");
                // Each site falls back to a fixed host. That fallback is reached only on this
                // path, so with no stored string both sites remain null.
                this.timeProviderServerSite2 = jobj.optString("cfgTimeProServerSite2",
                        "m.baidu.com");

                // 是否监听新安装包版本
                this.newApkVersionNotificationEnabled = jobj.optBoolean("cfgEnNewApkVerNotice", false);

                // Module order follows the stored array, which reload writes already sorted. Codes
                // that getEnum maps to null are dropped.
                this.enabledModules.clear();
                // getJSONArray or getInt throws on a non-array or non-integer value. The throw
                // jumps to the catch and also skips the ignored attributes and holidays below.
                if (jobj.has("cfgEnbdMds")) {
                    JSONArray entries = jobj.getJSONArray("cfgEnbdMds");
                    for (int i = 0; i < entries.length(); i++) {
                        CustomizedConfigurationItemTypeEnum moduleType = CustomizedConfigurationItemTypeEnum
                                .getEnum(entries.getInt(i));
                        if (moduleType != null) {
                            this.enabledModules.add(moduleType);
                        }
                    }
                }

                // The names go into a set, so duplicates in the stored array collapse and their
                // order is lost.
                this.ignoredCustomerAttrViews.clear();
                if (jobj.has("cfgIgnrCAVs")) {
                    JSONArray entries = jobj.getJSONArray("cfgIgnrCAVs");
                    for (int i = 0; i < entries.length(); i++) {
                        this.ignoredCustomerAttrViews.add(entries.getString(i));
                    }
                }

                this.holidays.clear();
                // optJSONArray returns null for an absent or non-array key, so unlike the two
                // lists above, a bad holidays value does not abort loading.
                JSONArray entries = jobj.optJSONArray("cfgHolidays");
                if (entries != null && entries.length() > 0) {
                    // The cutoff is now minus one day (1000 × 3600 × 24 = 86400000 ms), and a
                    // stored date is kept only if it is later. For example, with now = 200000000
                    // the cutoff is 113600000, so a date of 100000000 is dropped. Holidays that
                    // passed since the last save fall away at the next start.
                    long current = Calendar.getInstance().getTimeInMillis() - 1000L * 3600L * 24L;
                    for (int i = 0; i < entries.length(); i++) {
                        long date = entries.getLong(i);
                        if (date > current) {
                            this.holidays.add(date);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获取客户配置
     *
     * @return 客户配置
     */
    public synchronized static CustomizedConfigurationAccessManager getInstance() {
        // getInstance and reload are both static synchronized and share the class lock, so
        // concurrent first calls build only one instance.
        if (instance == null) {
            instance = new CustomizedConfigurationAccessManager();
        }

        return instance;
    }

    /**
     * 重新加载并更新信息
     *
     * @param dbHelper 离线数据库帮助类
     */
    public synchronized static void reload(OfflineDbHelper dbHelper) {
        // A null helper makes the whole call a no-op.
        if (dbHelper != null) {

            try {
                // Values go straight into the live singleton, so readers see each new setting as
                // its row is processed, before the JSON is committed.
                CustomizedConfigurationAccessManager currentConfigs = CustomizedConfigurationAccessManager.getInstance();

                Calendar cdr = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
                // This value remains the current time only when the version table has no row for
                // the configuration table. In that case the check below passes unless the instance
                // already holds a later version.
                long currentVersion = cdr.getTimeInMillis();
                List<VersionItemTable> versionEntries = dbHelper.getCachedDao(VersionItemTable.class)
                        .queryForEq("name", CustomizedConfigurationItemTable.class.getSimpleName());
                if (versionEntries != null && !versionEntries.isEmpty()) {
                    // If several rows share the name, only the first returned one is used.
                    currentVersion = versionEntries.get(0).getVersion();
                }

                // version is never restored from preferences, so a fresh instance starts at 0, and
                // the first reload after each start proceeds for any positive version. After that
                // it returns early until the version row exceeds the value last set.
                if (currentConfigs.getVersion() >= currentVersion) {
                    Log.v("CustomizedConfigurationAccessManager", "no need to reload, version="
                            + currentConfigs.getVersion() + ", " + currentVersion);
                    return;
                }

                JSONObject jobj = new JSONObject();

                JSONArray holidays = new JSONArray();

                QueryBuilder<CustomizedConfigurationItemTable, Integer> queryBuilder = dbHelper
                        .<CustomizedConfigurationItemTable, Integer>getCachedDao(CustomizedConfigurationItemTable.class).queryBuilder();
                // Rows with disabled set true are left out entirely, so turning a row off removes
                // its key from the rebuilt JSON.
                queryBuilder.where().eq("disabled", false);

                List<CustomizedConfigurationItemTable> entries = queryBuilder.query();

                List<ConfigItemValue> modules = new ArrayList<ConfigItemValue>();

                // With no enabled rows, nothing is applied or saved and version is not updated, so
                // the next call queries again.
                if (entries != null && !entries.isEmpty()) {

                    // 获取当前日期
                    Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);

                    // This is the same one-day cutoff the constructor uses. For example, a holiday
                    // stamped 12 hours ago passes, while one stamped 30 hours ago does not.
                    long currentTime = System.currentTimeMillis() - 1000L * 3600L * 24L;

                    // Sets make duplicate holiday or ignored-name rows count once. The holidays
                    // JSON array, however, receives every passing row, so it can hold a repeated
                    // date that collapses again on load.
                    HashSet<Long> holidaySet = new HashSet<Long>();                    
                    HashSet<String> ignoredCustomerAttrSet = new HashSet<String>();
                    // Each row type maps to one setter and one JSON key. When two rows share a
                    // scalar type, the later row in query order overwrites the earlier one in both
                    // places.
                    for (CustomizedConfigurationItemTable entry : entries) {
                        switch (entry.getType()) {
                            case MODULE_CHECKIN_ENABLE:
                            case MODULE_ATTENDANCE_ENABLE:
                            case MODULE_NOTICE_ENABLE:
                            case MODULE_DAILY_REPORT_ENABLE:
                            case MODULE_CUSTOMER_ENABLE:
                            case MODULE_VISIT_ENABLE:
                            case MODULE_VISIT_PLAN_ENABLE:
                            case MODULE_ROUTE_PLAN_ENABLE:
                            case MODULE_ORDER_ENABLE:
                            case MODULE_EXPENSE_ENABLE:
                            case MODULE_PROMOTION_ACTIVITY_REPORT_ENABLE:
                            case MODULE_TASK_ASSIGNMENT_ENABLE:
                            case MODULE_SALE_AMOUNT_REPORT_ENABLE:
                            case MODULE_CONTACT_LIST_ENABLE:
                                // Only module rows whose boolean is true are listed. The double
                                // value, truncated to int, becomes the sort key; for example, 3.9
                                // becomes 3.
                                if (entry.getBoolValue()) {
                                    ConfigItemValue moduleEntry = new ConfigItemValue();
                                    moduleEntry.value = (int) entry.getDoubleValue();
                                    moduleEntry.type = entry.getType();
                                    modules.add(moduleEntry);
                                }
                                break;
                            case ROUTINE_TRACE_ENABLE:
                                currentConfigs.setRoutineTraceEnabled(entry.getBoolValue());
                                jobj.put("cfgEnUsrTrace", entry.getBoolValue());
                                break;
                            case ATTENDANCE_CHECKIN_TIME_MAX:
                                // The (long) cast truncates toward zero, so 900000.6 stores
                                // 900000. The same cast value goes to both the setter and the
                                // JSON, so the next start reads what the instance holds now.
                                currentConfigs.setMaxCheckInTime((long) entry.getDoubleValue());
                                jobj.put("cfgMaxChkInTm", (long) entry.getDoubleValue());
                                break;
                            case ATTENDANCE_CHECKOUT_TIME_MIN:
                                currentConfigs.setMinCheckOutTime((long) entry.getDoubleValue());
                                jobj.put("cfgMinChkOutTm", (long) entry.getDoubleValue());
                                break;
                            case ATTENDANCE_CHECKIN_NEED_PHOTO:
                                currentConfigs.setCheckInNeedPhoto(entry.getBoolValue());
                                jobj.put("cfgChkInNdPht", entry.getBoolValue());
                                break;
                            case ROUTINE_TRACE_INTERVAL:
                                currentConfigs.setRoutineTraceInterval((long) entry.getDoubleValue());
                                jobj.put("cfgRTIntvl", (long) entry.getDoubleValue());
                                break;
                            case POSITION_ONLINE_STATUS_TIME:
                                currentConfigs.setPositionOnlineTime((long) entry.getDoubleValue());
                                jobj.put("cfgPosOnlineTime", (long) entry.getDoubleValue());
                                break;
                            case POSITION_UNSTABLE_STATUS_TIME:
                                currentConfigs.setPositionUnstableTime((long) entry.getDoubleValue());
                                jobj.put("cfgPosUnstableTime", (long) entry.getDoubleValue());
                                break;
                            case FORCE_MEDIA_PLAY_SERVICE_RUNNING:
                                currentConfigs.setForceMediaPlayServiceRunning(entry.getBoolValue());
                                jobj.put("cfgForMedPyServRun", entry.getBoolValue());
                                break;
                            case STOP_MEDIA_PLAY_WHEN_NLS_ENABLED:
                                currentConfigs.setStopMediaPlayWhenNlsEnabled(entry.getBoolValue());
                                jobj.put("cfgSpMedPyWnNLSEnabled", entry.getBoolValue());
                                break;
                            case TIME_PROVIDER_SERVER_SITE1:
                                // The text may be null. The setter stores it, while put with a
                                // null value removes the key, so on the next start optString falls
                                // back to its default host.
                                currentConfigs.setTimeProviderServerSite1(entry.getTextValue());
                                jobj.put("cfgTimeProServerSite1", entry.getTextValue());
                                break;
                            case TIME_PROVIDER_SERVER_SITE2:
                                currentConfigs.setTimeProviderServerSite2(entry.getTextValue());
                                jobj.put("cfgTimeProServerSite2", entry.getTextValue());
                                break;
                            case ENABLE_NEW_APK_VERSION_NOTIFICATION:
                                currentConfigs.setNewApkVersionNotificationEnabled(entry.getBoolValue());
                                jobj.put("cfgEnNewApkVerNotice", entry.getBoolValue());
                                break;
                            case HIDDEN_BOSS_ROUTINE_TRACE_ENABLE:
                                currentConfigs.setHiddenBossRoutineTraceEnabled(entry.getBoolValue());
                                jobj.put("cfgHBEnUsrTrace", entry.getBoolValue());
                                break;
                            case HIDDEN_BOSS_ATTENDANCE_CHECKIN_TIME_MAX:
                                currentConfigs.setHiddenBossMaxCheckInTime((long) entry.getDoubleValue());
                                jobj.put("cfgHBMaxChkInTm", (long) entry.getDoubleValue());
                                break;
                            case HIDDEN_BOSS_ATTENDANCE_CHECKOUT_TIME_MIN:
                                currentConfigs.setHiddenBossMinCheckOutTime((long) entry.getDoubleValue());
                                jobj.put("cfgHBMinChkOutTm", (long) entry.getDoubleValue());
                                break;
                            case HIDDEN_BOSS_ROUTINE_TRACE_INTERVAL:
                                currentConfigs.setHiddenBossRoutineTraceInterval((long) entry.getDoubleValue());
                                jobj.put("cfgHBRTIntvl", (long) entry.getDoubleValue());
                                break;
                            case AUTO_SYNC_DB_ENABLE:
                                currentConfigs.setDbAutoSyncEnabled(entry.getBoolValue());
                                jobj.put("cfgEnDbAutoSync", entry.getBoolValue());
                                break;
                            case FORBIDDEN_DEL_CUSTOMER_ENABLE:
                                currentConfigs.setForbiddenDelCustomerEnabled(entry.getBoolValue());
                                jobj.put("cfgEnFbdDelCtm", entry.getBoolValue());
                                break;
                            case FORBIDDEN_EDIT_CUSTOMER_ENABLE:
                                currentConfigs.setForbiddenEditCustomerEnabled(entry.getBoolValue());
                                jobj.put("cfgEnFbdEditCtm", entry.getBoolValue());
                                break;
                            case FORBIDDEN_ADD_CUSTOMER_ENABLE:
                                currentConfigs.setForbiddenAddCustomerEnabled(entry.getBoolValue());
                                jobj.put("cfgEnFbdAddCtm", entry.getBoolValue());
                                break;
                            case ATTENDANCE_HOLIDAY_DATE:
                                // Holidays at or before the one-day cutoff are neither applied nor
                                // saved.
                                if ((long) entry.getDoubleValue() > currentTime) {
                                    holidaySet.add((long) entry.getDoubleValue());
                                    holidays.put((long) entry.getDoubleValue());
                                }
                                break;
                            case CUSTOMER_ATTR_VIEW_IGNORED:
                                // Null names are skipped so the set and the JSON array hold only
                                // strings.
                                if (entry.getTextValue() != null) {
                                    ignoredCustomerAttrSet.add(entry.getTextValue());
                                }
                                break;
                            // Any type without a case here changes neither the instance nor the
                            // JSON.
                            default:
                                break;
                        }
                    }

                    // version is set only after the loop. An exception midway therefore leaves the
                    // old version and the next call retries, though setters already called keep
                    // their new values.
                    currentConfigs.setVersion(currentVersion);
                    // These two setters replace the live sets with new objects, so a set obtained
                    // earlier from a getter keeps its old contents.
                    currentConfigs.setHolidays(holidaySet);
                    jobj.put("cfgHolidays", holidays);
                    currentConfigs.setIgnoredCustomerAttrViews(ignoredCustomerAttrSet);
                    // An empty set writes no key. The constructor then leaves its
                    // ignored-attribute set empty, matching the live empty set.
                    if (!ignoredCustomerAttrSet.isEmpty()) {
                        JSONArray ignoredArray = new JSONArray();
                        for (String ignored : ignoredCustomerAttrSet) {
                            ignoredArray.put(ignored);
                        }
                        jobj.put("cfgIgnrCAVs", ignoredArray);
                    }
                    // With no enabled modules, the live list keeps its previous contents while the
                    // saved JSON has no module key, so after a restart the list is empty.
                    if (!modules.isEmpty()) {
                        // Modules are ordered by their numeric value, with ties broken by the enum
                        // code. For example, value 2 with type 5 and value 1 with type 9 give [9,
                        // 5], and two modules with value 1 and types 7 and 4 give [4, 7].
                        Collections.sort(modules, new ModuleEntryComparator());
                        JSONArray moduleArray = new JSONArray();
                        List<CustomizedConfigurationItemTypeEnum> moduleTypes = new ArrayList<CustomizedConfigurationItemTypeEnum>();
                        for (ConfigItemValue module : modules) {
                            moduleTypes.add(module.type);
                            // The array stores enum codes in sorted order, and the constructor
                            // maps them back through getEnum in the same order.
                            moduleArray.put(module.type.getValue());
                        }
                        currentConfigs.setEnabledModules(moduleTypes);
                        jobj.put("cfgEnbdMds", moduleArray);
                    }

                    Log.v("CustomizedConfigurationAccessManager", "reload configs=" + jobj.toString());

                    // commit writes synchronously and replaces the whole stored string, so any key
                    // not written in this pass drops out of preferences.
                    MainApplication.getPrefs().edit().putString("customizedConfig", jobj.toString()).commit();
                }
            } catch (Exception e) {
                // Any exception, including one from the DAO lookup or the query, ends the reload
                // with a log entry, and the caller is not told.
                e.printStackTrace();

                Log.e("CustomizedConfigurationAccessManager", "reload configs fail, err=" + e.toString());
            }
        }
    }

    public void setVersion(long version) {
        // reload sets this after a pass that found rows, and the early-return check compares
        // against it.
        this.version = version;
    }

    public void setTimeProviderServerSite1(String timeProviderServerSite1) {
        this.timeProviderServerSite1 = timeProviderServerSite1;
    }

    public void setIgnoredCustomerAttrViews(HashSet<String> ignoredCustomerAttrViews) {
        this.ignoredCustomerAttrViews = ignoredCustomerAttrViews;
    }

    public void setEnabledModules(List<CustomizedConfigurationItemTypeEnum> enabledModules) {
        this.enabledModules = enabledModules;
    }

    public void setDbAutoSyncEnabled(boolean dbAutoSyncEnabled) {
        this.dbAutoSyncEnabled = dbAutoSyncEnabled;
    }

    public long getVersion() {
        return version;
    }
    
    public void setHiddenBossMaxCheckInTime(long hiddenBossMaxCheckInTime) {
        this.hiddenBossMaxCheckInTime = hiddenBossMaxCheckInTime;
    }

    public void setTimeProviderServerSite2(String timeProviderServerSite2) {
        this.timeProviderServerSite2 = timeProviderServerSite2;
    }

    public synchronized void setHolidays(HashSet<Long> holidays) {
        // A null argument empties the current set in place rather than storing null, so
        // getHolidays keeps returning a set.
        if (holidays == null) {
            this.holidays.clear();
        } else {
            this.holidays = holidays;
        }
    }

    public List<CustomizedConfigurationItemTypeEnum> getEnabledModules() {
        // Returns the live list rather than a copy. After a reload with enabled modules, it is a
        // new list in sorted order.
        return enabledModules;
    }

    public void setHiddenBossMinCheckOutTime(long hiddenBossMinCheckOutTime) {
        this.hiddenBossMinCheckOutTime = hiddenBossMinCheckOutTime;
    }

    public void setForbiddenEditCustomerEnabled(boolean forbiddenEditCustomerEnabled) {
        this.forbiddenEditCustomerEnabled = forbiddenEditCustomerEnabled;
    }

    /**
     * 获取已忽略的客户属性
     * 
     * @return 已忽略的客户属性
     */
    public HashSet<String> getIgnoredCustomerAttrViews() {
        // Returns the live set. reload swaps in a new set rather than changing this one, so
        // callers holding it do not see later updates.
        return this.ignoredCustomerAttrViews;
    }

    public void setHiddenBossRoutineTraceInterval(long hiddenBossRoutineTraceInterval) {
        this.hiddenBossRoutineTraceInterval = hiddenBossRoutineTraceInterval;
    }

    public void setForbiddenAddCustomerEnabled(boolean forbiddenAddCustomerEnabled) {
        this.forbiddenAddCustomerEnabled = forbiddenAddCustomerEnabled;
    }

    public void setMaxCheckInTime(long maxCheckInTime) {
        this.maxCheckInTime = maxCheckInTime;
    }

    /**
     * 设置是否启用隐藏用户流程跟踪
     *
     * @param hiddenBossRoutineTraceEnabled 是否启用隐藏用户流程跟踪
     */
    public void setHiddenBossRoutineTraceEnabled(boolean hiddenBossRoutineTraceEnabled) {
        this.hiddenBossRoutineTraceEnabled = hiddenBossRoutineTraceEnabled;
    }

    /**
     * 是否开启数据库自动同步功能
     * 
     * @return 是否开启数据库自动同步功能
     */
    public boolean isDbAutoSyncEnabled() {
        // True from the constructor default, but false whenever a stored string lacks the key.
        return dbAutoSyncEnabled;
    }

    /**
     * 获取最大签到时间
     *
     * @return 最大签到时间
     */
    public long getMaxCheckInTime() {
        // Milliseconds, for example the default 28800000, which is 8 × 3600 × 1000.
        return maxCheckInTime;
    }

    public void setMinCheckOutTime(long minCheckOutTime) {
        this.minCheckOutTime = minCheckOutTime;
    }

    public void setRoutineTraceEnabled(boolean routineTraceEnabled) {
        this.routineTraceEnabled = routineTraceEnabled;
    }

    public boolean isForbiddenDelCustomerEnabled() {
        // Stays false unless the stored JSON or a reload row sets it.
        return forbiddenDelCustomerEnabled;
    }
    
    public void setCheckInNeedPhoto(boolean checkInNeedPhoto) {
        this.checkInNeedPhoto = checkInNeedPhoto;
    }

    public void setRoutineTraceInterval(long routineTraceInterval) {
        this.routineTraceInterval = routineTraceInterval;
    }

    public boolean isForbiddenEditCustomerEnabled() {
        return forbiddenEditCustomerEnabled;
    }

    public void setForbiddenDelCustomerEnabled(boolean forbiddenDelCustomerEnabled) {
        this.forbiddenDelCustomerEnabled = forbiddenDelCustomerEnabled;
    }    
    
    /**
     * 获取是否强制禁止添加客户
     * 
     * @return 是否强制禁止添加客户
     */
    public boolean isForbiddenAddCustomerEnabled() {
    	return this.forbiddenAddCustomerEnabled;
    }

    public void setForceMediaPlayServiceRunning(boolean forceMediaPlayServiceRunning) {
        this.forceMediaPlayServiceRunning = forceMediaPlayServiceRunning;
    }

    public void setPositionOnlineTime(long positionOnlineTime) {
        this.positionOnlineTime = positionOnlineTime;
    }

    public void setStopMediaPlayWhenNlsEnabled(boolean stopMediaPlayWhenNlsEnabled) {
        this.stopMediaPlayWhenNlsEnabled = stopMediaPlayWhenNlsEnabled;
    }

    /**
     * 设置位置不稳定时间
     * 
     * @param positionUnstableTime 位置不稳定时间，单位：毫秒
     */
    public void setPositionUnstableTime(long positionUnstableTime) {
        this.positionUnstableTime = positionUnstableTime;
    }

    public boolean isHiddenBossRoutineTraceEnabled() {
        // False by default and whenever the stored string lacks the key.
        return hiddenBossRoutineTraceEnabled;
    }

    /**
     * 获取隐藏用户签到最大时间
     * 
     * @return 签到最大时间，单位：毫秒
     */
    public long getHiddenBossMaxCheckInTime() {
        return hiddenBossMaxCheckInTime;
    }

    /**
     * 设置是否启用新安装包版本通知推送
     *
     * @param newApkVersionNotificationEnabled
     *            是否启用新安装包版本通知推送
     */
    public void setNewApkVersionNotificationEnabled(boolean newApkVersionNotificationEnabled) {
        this.newApkVersionNotificationEnabled = newApkVersionNotificationEnabled;
    }

    /**
     * 获取隐藏用户签退最小时间
     *
     * @return 签退最小时间，单位：毫秒
     */
    public long getHiddenBossMinCheckOutTime() {
        return hiddenBossMinCheckOutTime;
    }

    public long getHiddenBossRoutineTraceInterval() {
        return hiddenBossRoutineTraceInterval;
    }

    /**
     * 获取是否开启流程跟踪标识
     *
     * @return 是否开启流程跟踪
     */
    public boolean isRoutineTraceEnabled() {
        // True only while neither a stored string nor a reload has set it; a stored string without
        // the key gives false.
        return routineTraceEnabled;
    }

    /**
     * 获取最小签退时间
     *
     * @return 最小签退时间
     */
    public long getMinCheckOutTime() {
        // Milliseconds, for example the default 68400000, which is 19 × 3600 × 1000.
        return minCheckOutTime;
    }

    /**
     * 获取签到是否需要拍照
     *
     * @return true表示拍照，false表示不拍照
     */
    public boolean isCheckInNeedPhoto() {
        return checkInNeedPhoto;
    }
    
    public long getRoutineTraceInterval() {
        // Milliseconds, default 900000, the same value used when the stored key is missing.
        return routineTraceInterval;
    } 
    
    public boolean isStopMediaPlayWhenNlsEnabled() {
        // False unless the stored JSON or a reload row sets it.
        return stopMediaPlayWhenNlsEnabled;
    }
    /**
     * 获取时间同步服务站点1
     *
     * @return 时间同步服务站点
     */
    public String getTimeProviderServerSite1() {
        // Null when no stored string existed at construction and no reload row has supplied a
        // value.
        return timeProviderServerSite1;
    }

    /**
     * 获取时间同步服务站点2
     *
     * @return 时间同步服务站点
     */
    public String getTimeProviderServerSite2() {
        // Behaves like site 1: null without a stored string, otherwise the stored value or the
        // fixed fallback host.
        return timeProviderServerSite2;
    }

    /**
     * 是否启动监听新安装包版本通知
     *
     * @return 是否启动监听新安装包版本通知
     */
    public boolean isNewApkVersionNotificationEnabled() {
        // False unless the stored JSON or a reload row sets it.
        return newApkVersionNotificationEnabled;
    }

    /**
     * 获取节假日
     *
     * @return 节假日
     */
    public HashSet<Long> getHolidays() {
        // Holds only dates later than one day before the moment they were loaded or reloaded.
        // Dates that pass that point while the app runs stay in the set.
        return this.holidays;
    }
}
