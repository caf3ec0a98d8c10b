package com.zalronix.remotemanager.view;

public interface PagePositionListener {
    /**
     * Receives a begin and an end page index together with the page size.
     */
    void onPageChanged(int begPageIndex, int endPageIndex, int pageSize);
}
