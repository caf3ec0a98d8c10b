package com.zalronix.remotemanager.util;

import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PositionOnRoutineTraceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;

import java.util.Calendar;

/**
 * 常规轨迹记录：上班时间内（最晚签到时间到最早签退时间之间），每隔配置的间隔定位一次，把位置存为
 * 待上报的轨迹点并立即上报。The hidden-boss tracing has its own switch, hours and interval; its
 * points carry the account as "&lt;account&gt;;cfgHBEnUsrTrace". Runs on the handler's thread,
 * which must have a looper, and schedules itself again.
 */
class RoutineTraceTask implements Runnable, LocationCallback {

    /**
     * 一次定位的最长毫秒数
     */
    static final long LOCATION_TIMEOUT = 60000L;

    /**
     * 跟踪关闭或不在上班时间时，再次检查的间隔毫秒数
     */
    static final long CHECK_INTERVAL = 60000L;

    final Handler handler;
    final boolean hiddenBoss;
    private LocationHelper helper;
    // only the first fix of an attempt is recorded
    private boolean recorded;

    RoutineTraceTask(Handler handler, boolean hiddenBoss) {
        this.handler = handler;
        this.hiddenBoss = hiddenBoss;
    }

    @Override
    public void run() {
        CustomizedConfigurationAccessManager config = CustomizedConfigurationAccessManager.getInstance();
        boolean enabled = hiddenBoss ? config.isHiddenBossRoutineTraceEnabled() : config.isRoutineTraceEnabled();
        long interval = hiddenBoss ? config.getHiddenBossRoutineTraceInterval() : config.getRoutineTraceInterval();
        long minTime = hiddenBoss ? config.getHiddenBossMaxCheckInTime() : config.getMaxCheckInTime();
        long maxTime = hiddenBoss ? config.getHiddenBossMinCheckOutTime() : config.getMinCheckOutTime();

        // milliseconds since midnight in the staff's time zone
        Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        long currentTime = calendar.getTimeInMillis();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        long dayTime = currentTime - calendar.getTimeInMillis();

        if (enabled && dayTime >= minTime && dayTime <= maxTime && AccountManager.getInstance().getDbHelper() != null) {
            if (helper == null) {
                helper = new LocationHelper();
            }
            recorded = false;
            helper.startLocation(this, LOCATION_TIMEOUT);
            handler.postDelayed(this, interval > 0 ? interval : CHECK_INTERVAL);
        } else {
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    }

    /**
     * Stops the coming runs and the attempt in progress.
     */
    void cancel() {
        handler.removeCallbacks(this);
        if (helper != null) {
            helper.cancelLocation();
        }
    }

    @Override
    public void onTick(long elapsedTime) {
    }

    @Override
    public void onLocation(AMapLocation location) {
        if (recorded) {
            return;
        }
        recorded = true;
        helper.cancelLocation();
        try {
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            UserTable user = AccountManager.getInstance().getCurrentUser();
            String account = AccountManager.getInstance().getAccount();
            if (dbHelper == null || user == null || account == null) {
                return;
            }
            PositionOnRoutineTraceTable position = new PositionOnRoutineTraceTable();
            position.setId(DistributedIDGenerator.getId(user.getId()));
            position.setAccount(hiddenBoss ? account + ";cfgHBEnUsrTrace" : account);
            LocationHelper.fillPosition(position, location);
            position.setAddress(location.getAddress());
            position.setOperationType(OperationTypeEnum.ADD);
            dbHelper.getCachedDao(PositionOnRoutineTraceTable.class).create(position);
            JsonRecordImporter.submitRoutineTracePositions();
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
    }

    @Override
    public void onFinish() {
        LoggerManager.getInstance().getErrorLogger().log("RoutineTraceTask no fix in time, hiddenBoss=" + hiddenBoss);
    }
}
