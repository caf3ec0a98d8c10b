/*
 * Stand-in for the swipe-to-load layout library interface
 * com.aspsine.swipetoloadlayout.OnRefreshListener (the library is not served by any registry
 * here).
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {

    void onRefresh();
}
