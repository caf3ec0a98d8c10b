/*
 * Forwards every touch on its view to the dialog's monthGestureDetector and returns whether that
 * detector consumed the event.
 */
package com.zalronix.remotemanager.view;

import android.view.MotionEvent;
import android.view.View;

class SecondDetectorTouchListener implements View.OnTouchListener {
    final CustomDatePickerDialog owner;

    SecondDetectorTouchListener(CustomDatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.owner.monthGestureDetector.onTouchEvent(event);
    }
}
