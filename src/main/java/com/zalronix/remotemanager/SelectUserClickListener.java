/*
 * Single-pick handler on the user picker: it returns the tapped user to the caller and closes the
 * screen.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.UserTable;

class SelectUserClickListener implements View.OnClickListener {

    SelectUserClickListener(DynamicFormSelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTable u = (UserTable) v.getTag();

        Intent intent = new Intent();
        // The id and name travel as one-element arrays under the candidateId and candidateName
        // keys.
        long[] userIds = {u.getId()};
        String[] userNames = {u.getName()};

        intent.putExtra("candidateId", userIds);
        intent.putExtra("candidateName", userNames);
        // Result code 3002 is set before finish so that the caller receives it with these extras.
        activity.setResult(3002, intent);
        activity.finish();
    }

    final DynamicFormSelectUserActivity activity;
}
