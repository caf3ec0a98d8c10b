/*
 * Runnable that calls onFinish on the callback fixed at construction, so a later change to the
 * helper's callback does not redirect it.
 */
package com.zalronix.remotemanager.util;

class FinishNotifyTask implements Runnable {
    final TimeoutCountDownTimer timer;
    final LocationCallback callback;

    FinishNotifyTask(TimeoutCountDownTimer timer, LocationCallback callback) {
        this.timer = timer;
        this.callback = callback;

    }

    @Override
    public void run() {
        callback.onFinish();
    }

}
