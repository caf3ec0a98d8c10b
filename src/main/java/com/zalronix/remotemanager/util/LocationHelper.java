package com.zalronix.remotemanager.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.PollConfig;
import com.zalronix.remotemanager.common.PhoneRadioTechnologyEnum;
import com.zalronix.remotemanager.common.PhoneRadioTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.BasePositionTable;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One location attempt with a time limit: the map SDK client keeps locating until the countdown
 * ends or the caller cancels. Fixes, ticks and the finish reach the callback on this helper's own
 * executor thread.
 */
public class LocationHelper {
    static final String TAG = "LocationHelper";

    /**
     * 两次定位之间的毫秒数
     */
    private static final long LOCATION_INTERVAL = 2000L;

    /**
     * 倒计时回调onTick的间隔毫秒数
     */
    private static final long TICK_INTERVAL = 1000L;

    // best fix of the current attempt
    AMapLocation lastLocation;

    LocationCallback callback;

    ExecutorService executor;

    // length of the current attempt, from which onTick works out the elapsed time
    long timeoutMs;

    private AMapLocationClient client;

    private TimeoutCountDownTimer timer;

    public LocationHelper() {
    }

    /**
     * Starts locating, ending an attempt still running. Must be called on a thread with a looper,
     * since the countdown runs there.
     *
     * @param callback receives the fixes, the ticks and the end of the countdown
     * @param timeoutMs 定位的最长毫秒数
     */
    public synchronized void startLocation(LocationCallback callback, long timeoutMs) {
        cancelLocation();
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        this.lastLocation = null;
        this.executor = Executors.newSingleThreadExecutor();

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(LOCATION_INTERVAL);
        option.setNeedAddress(true);
        client = new AMapLocationClient(MainApplication.getAppContext());
        client.setLocationOption(option);
        client.setLocationListener(new LocationChangeListener(this));
        client.startLocation();

        timer = new TimeoutCountDownTimer(this, timeoutMs, TICK_INTERVAL);
        timer.start();
    }

    /**
     * Stops the countdown and the SDK client; no finish is reported.
     */
    public synchronized void cancelLocation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        releaseClient();
    }

    /**
     * Stops and frees the SDK client. Tasks already queued on the executor still run.
     */
    synchronized void releaseClient() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * Rough rectangle around China, used to drop fixes and coordinates that cannot be real there.
     */
    public static boolean isInChina(double latitude, double longitude) {
        return longitude >= 72.004 && longitude <= 137.8347
                && latitude >= 0.8293 && latitude <= 55.8271;
    }

    /**
     * The fix as JSON: latitude, longitude, accuracy, provider, time and address.
     */
    public static JSONObject toJson(AMapLocation location) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("latitude", location.getLatitude());
        json.put("longitude", location.getLongitude());
        if (location.hasAccuracy()) {
            json.put("accuracy", location.getAccuracy());
        }
        json.put("provider", location.getProvider());
        json.put("time", location.getTime());
        json.put("address", location.getAddress());
        return json;
    }

    /**
     * Fills a position row from the fix and the cell towers in sight.
     */
    static void fillPosition(BasePositionTable position, AMapLocation location) throws JSONException {
        position.setCreateTime(location.getTime());
        position.setLatitude(location.getLatitude());
        position.setLongitude(location.getLongitude());
        position.setAccuracy(location.getAccuracy());
        position.setProvider(location.getProvider());
        List<PollConfig> cells = MainApplication.getCellInfoList();
        if (!cells.isEmpty()) {
            // the first entry is the serving cell, the others its neighbours
            position.setCellId(cells.get(0).cellId);
            position.setMcc(cells.get(0).mcc);
            position.setMncORnid(cells.get(0).mncORnid);
            position.setLacORsid(cells.get(0).lacORsid);
            position.setRadioType(PhoneRadioTypeEnum.getType(cells.get(0).radioType));
            position.setRadioTechnology(PhoneRadioTechnologyEnum.getTechnology(cells.get(0).radioTechnology));
            if (cells.size() > 1) {
                JSONArray neighborCells = new JSONArray();
                for (int i = 1; i < cells.size(); ++i) {
                    neighborCells.put(TableJsonMapper.cellInfoToJson(cells.get(i)));
                }
                position.setNeighborCells(neighborCells.toString());
            }
        }
    }

    /**
     * Reads a fix written by toJson.
     */
    public static AMapLocation parseLocation(String json) throws JSONException {
        JSONObject jobj = new JSONObject(json);
        AMapLocation location = new AMapLocation(jobj.optString("provider", null));
        location.setLatitude(jobj.getDouble("latitude"));
        location.setLongitude(jobj.getDouble("longitude"));
        if (jobj.has("accuracy")) {
            location.setAccuracy((float) jobj.getDouble("accuracy"));
        }
        location.setTime(jobj.optLong("time"));
        location.setAddress(jobj.optString("address", null));
        return location;
    }
}
