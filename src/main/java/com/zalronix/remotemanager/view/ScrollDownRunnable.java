/*
 * Scrolls the owner's scrollView all the way to its right edge when run on the UI thread.
 */
package com.zalronix.remotemanager.view;

import android.view.View;

class ScrollDownRunnable implements Runnable {
    final PhotoFieldView owner;

    ScrollDownRunnable(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
