package com.zalronix.remotemanager.util;

class TickNotifyTask implements Runnable {

    final TimeoutCountDownTimer timer;
    final long remainingMillis;

    TickNotifyTask(TimeoutCountDownTimer timer, long remainingMillis) {
        this.timer = timer;
        this.remainingMillis = remainingMillis;
    }

    @Override
    public void run() {
        // Converts remaining time to elapsed time. For example, timeoutMs 10000 and
        // remainingMillis 7000 report 3000.
        timer.owner.callback.onTick(timer.owner.timeoutMs - remainingMillis);
    }

}
