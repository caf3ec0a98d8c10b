/*
 * Passes the boolean fixed at construction to the activity's logout, which it reaches through the
 * owner's submit listener.
 */
package com.zalronix.remotemanager;

class AsyncFlagSetterTask implements Runnable {
    final CheckInSubmitter owner;
    final boolean enabled;

    AsyncFlagSetterTask(CheckInSubmitter owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    public void run() {
        this.owner.submitListener.owner.activity.logout(this.enabled);
    }
}
