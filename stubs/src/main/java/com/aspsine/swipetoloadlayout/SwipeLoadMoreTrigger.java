/*
 * Stand-in for the swipe-to-load layout library interface
 * com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger (the library is not served by any registry
 * here): told when loading more starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {

    void onLoadMore();
}
