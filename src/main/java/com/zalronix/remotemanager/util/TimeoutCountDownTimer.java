/*
 * Countdown for a LocationHelper request. Each tick and the final expiry are queued as tasks on
 * the helper's executor, and expiry also releases the location client.
 */
package com.zalronix.remotemanager.util;

import android.os.CountDownTimer;

class TimeoutCountDownTimer extends CountDownTimer {
    final LocationHelper owner;

    TimeoutCountDownTimer(LocationHelper owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // The finish notice needs both a callback and an executor, but releaseClient runs either
        // way.
        if (owner.callback != null && owner.executor != null) {
            LocationCallback callback = owner.callback;
            owner.executor.execute(new FinishNotifyTask(this, callback));
        }
        owner.releaseClient();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks need only the executor; the queued task reads the owner's callback when it runs.
        if (owner.executor != null) {
            owner.executor.execute(new TickNotifyTask(this, millisUntilFinished));
        }
    }

}
