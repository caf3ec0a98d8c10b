/*
 * Forwards every touch on its view to the dialog's dayGestureDetector and returns whether that
 * detector consumed the event.
 */
package com.zalronix.remotemanager.view;

import android.view.MotionEvent;
import android.view.View;

class ThirdDetectorTouchListener implements View.OnTouchListener {
    final CustomDatePickerDialog owner;

    ThirdDetectorTouchListener(CustomDatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.owner.dayGestureDetector.onTouchEvent(event);
    }
}
