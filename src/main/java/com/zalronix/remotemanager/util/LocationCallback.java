package com.zalronix.remotemanager.util;

import com.amap.api.location.AMapLocation;

/**
 * Callers receive these calls on the owner's executor thread, not on the SDK callback thread.
 */
public interface LocationCallback {
    /**
     * Invoked on each tick to indicate work is going on.
     * @param elapsedTime 已经经历的毫秒数，比如已经过去了3秒钟，则为3000
     */
    void onTick(long elapsedTime);

    void onLocation(AMapLocation location);

    void onFinish();
}
