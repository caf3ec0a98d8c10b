/*
 * Gesture listener that turns vertical scroll distance into month changes on the date picker
 * dialog; only scrolls are consumed, and the other callbacks report the gesture as unhandled.
 */
package com.zalronix.remotemanager.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HorizontalScrollListener implements GestureDetector.OnGestureListener {
    final CustomDatePickerDialog owner;

    HorizontalScrollListener(CustomDatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous y minus the current y, so an upward drag gives a positive
        // value and increases the month; zero changes nothing.
        if (distanceY > 0) {
            this.owner.increaseMonth();
        } else if (distanceY < 0) {
            this.owner.decreaseMonth();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
