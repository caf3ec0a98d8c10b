/*
 * Stand-in for the swipe-to-load layout library interface
 * com.aspsine.swipetoloadlayout.SwipeTrigger (the library is not served by any registry here):
 * the swipe states a refresh header or load-more footer is told about.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {

    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
