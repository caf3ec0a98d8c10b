/*
 * Starts an exhibition save when clicked and hands the result to ExhibitionSaveCallback, which
 * shows the outcome to the user.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ExhibitionSaveClickListener implements View.OnClickListener {

    final ExhibitionActivity activity;

    ExhibitionSaveClickListener(ExhibitionActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClick(View view) {
        activity.save(new ExhibitionSaveCallback(this));
    }
}
