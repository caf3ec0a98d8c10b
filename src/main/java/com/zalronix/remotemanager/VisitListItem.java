/*
 * One row of VisitListActivity's visit list: the visit, its optional thumbnail (when null, the
 * adapter shows a default icon) and a photo record.
 */
package com.zalronix.remotemanager;

import android.graphics.Bitmap;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;

class VisitListItem {
    public Bitmap thumbnail;
    public PhotoTable photo;
    public VisitationTable visit;
    final VisitListActivity activity;

    VisitListItem(VisitListActivity activity) {
        this.activity = activity;
    }
}
