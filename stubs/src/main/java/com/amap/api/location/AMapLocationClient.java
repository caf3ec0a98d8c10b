/*
 * Stand-in for the location SDK class com.amap.api.location.AMapLocationClient (the
 * map/location/search SDK is not served by any registry here). The real client is a device: it
 * reports positions from GPS, cell and Wi-Fi. This one reports to its listener, on the main
 * thread, the position a test has set with setTestLocation; with none set it reports a failure
 * with an error code, as the real SDK does when no position can be had. It never makes a position
 * up.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** The SDK's code for "no Wi-Fi, no cell and no GPS fix available". */
    private static final int ERROR_CODE_NO_POSITION_SOURCE = 13;

    private static volatile AMapLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation result = nextResult();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000L, option.getInterval()));
            }
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /**
     * Test hook: the position every client reports from now on (null: none, so clients report a
     * failure). The time of each reported fix is the time it is reported.
     */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation nextResult() {
        AMapLocation source = testLocation;
        AMapLocation result;
        if (source != null) {
            result = new AMapLocation(source);
            result.setErrorCode(0);
            result.setErrorInfo("success");
        } else {
            result = new AMapLocation("lbs");
            result.setErrorCode(ERROR_CODE_NO_POSITION_SOURCE);
            result.setErrorInfo("定位失败，由于设备未开启WIFI模块或未插入SIM卡，且GPS当前不可用");
        }
        result.setTime(System.currentTimeMillis());
        return result;
    }
}
