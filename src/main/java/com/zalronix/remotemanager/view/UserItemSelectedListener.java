package com.zalronix.remotemanager.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tells the selector's listener when another user is picked in the single-select spinner.
 */
final class UserItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final OrganizationUserSelector selector;

    UserItemSelectedListener(OrganizationUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (selector.usersListener != null) {
            selector.usersListener.onSelectionChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
