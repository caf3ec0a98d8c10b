/*
 * Click handler that deletes the exhibition through ExhibitionActivity.deleteExhibition, whichever
 * view was clicked.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ExhibitionRefreshClickListener implements View.OnClickListener {

    final ExhibitionActivity activity;

    ExhibitionRefreshClickListener(ExhibitionActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClick(View view) {
        activity.deleteExhibition();
    }
}
