/*
 * Receives AMap location updates for a LocationHelper, filters them, and keeps the most accurate
 * one in the helper's lastLocation. Error results are logged, mock-provider fixes are ignored
 * without logging, and fixes outside China are dropped with an error-log line. Every fix inside
 * China, whether accepted or rejected, queues a LocationDeliveryTask on the helper's executor,
 * which hands the callback the current lastLocation.
 */
package com.zalronix.remotemanager.util;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationChangeListener implements AMapLocationListener  {

    final LocationHelper owner;

    LocationChangeListener(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // AMap reports success as error code 0; any other code skips both storing and
            // delivery.
            if (amapLocation.getErrorCode() == 0) {
                if (amapLocation.isFromMockProvider()) {
                    //定位结果来自模拟位置
                }
                else {
                    Log.i(LocationHelper.TAG, "onLocationChanged:" + amapLocation);

                    if(! LocationHelper.isInChina(amapLocation.getLatitude(), amapLocation.getLongitude())) {
                        LoggerManager.getInstance().getErrorLogger().log(LocationHelper.TAG + " drop amap location out of China " + amapLocation.toString());
                    }
                    else {
                        // 已有有效的定位结果时，若新结果的精度变差，则放弃新结果
                        if (owner.lastLocation == null) {
                            owner.lastLocation = amapLocation;
                        } else if (
                                (!amapLocation.hasAccuracy())
                                        || !owner.lastLocation.hasAccuracy()
                                        || amapLocation.getAccuracy() <= owner.lastLocation.getAccuracy()
                                        || owner.lastLocation.getLongitude() < 1
                                        || owner.lastLocation.getLatitude() < 1
                                ) {
                            owner.lastLocation = amapLocation;
                        }
                        else {
                            LoggerManager.getInstance().getErrorLogger().log(LocationHelper.TAG + " drop amap location " + amapLocation.toString());
                        }

                        // This runs even when the new fix was dropped, so the callback then gets
                        // the previous lastLocation again; both callback and executor must be set.
                        if (owner.callback != null && owner.executor != null) {
                            owner.executor.execute(new LocationDeliveryTask(this));
                        }
                    }
                }
            } else {
                Log.e(LocationHelper.TAG,
                        "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                LoggerManager.getInstance().getErrorLogger().log(
                        LocationHelper.TAG + " location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo()
                );
            }
        }
    }

}
