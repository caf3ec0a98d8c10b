/*
 * Keeps the check-in activity's photo list in step with deletions by removing each reported photo
 * from that list.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.view.PhotoDeleteListener;

class CheckInPhotoRemovalListener implements PhotoDeleteListener {
    CheckInPhotoRemovalListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleted(PhotoTable deleted) {
        // The null check covers an activity whose photo list was never created, and contains and
        // remove match by equals.
        if (null != activity.photos && activity.photos.contains(deleted)) {
            activity.photos.remove(deleted);
        }
    }

    private final CheckInActivity activity;
}
