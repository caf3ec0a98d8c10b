/*
 * Closes the prompt that StoreFrontNextClickListener shows when organizationId is below zero, and
 * does nothing else, so the query screen stays as it was.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class OrganizationRequiredDialogListener implements DialogInterface.OnClickListener {
    OrganizationRequiredDialogListener(StoreFrontNextClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private final StoreFrontNextClickListener owner;
}
