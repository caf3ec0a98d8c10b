/*
 * Forwards every touch on its view to the dialog's yearGestureDetector and returns whether that
 * detector consumed the event.
 */
package com.zalronix.remotemanager.view;

import android.view.MotionEvent;
import android.view.View;

class FirstDetectorTouchListener implements View.OnTouchListener {
    final CustomDatePickerDialog owner;

    FirstDetectorTouchListener(CustomDatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.owner.yearGestureDetector.onTouchEvent(event);
    }
}
