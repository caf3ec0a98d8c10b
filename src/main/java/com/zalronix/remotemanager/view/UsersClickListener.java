package com.zalronix.remotemanager.view;

import android.content.DialogInterface;
import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * Opens the multi-select user dialog of the selector. The ticks are kept only when the dialog is
 * confirmed; the label then lists the chosen names and the selector's listener is told.
 */
final class UsersClickListener implements View.OnClickListener, DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnClickListener {
    final OrganizationUserSelector selector;
    private boolean[] ticks;

    UsersClickListener(OrganizationUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        String[] names = new String[selector.visibleUsers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = selector.visibleUsers.get(i).getName();
        }
        ticks = selector.checkedUsers == null || selector.checkedUsers.length != names.length
                ? new boolean[names.length] : selector.checkedUsers.clone();
        new DialogBuilder(selector.getContext()).setTitle(R.string.select_user)
                .setMultiChoiceItems(names, ticks, this)
                .setPositiveButton("\u786e\u5b9a", this)
                .setNegativeButton("\u53d6\u6d88", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ticks[which] = isChecked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        selector.checkedUsers = ticks;
        String names = "";
        for (int i = 0; i < ticks.length; i++) {
            if (ticks[i]) {
                names = names + (names.isEmpty() ? "" : ", ") + selector.visibleUsers.get(i).getName();
            }
        }
        selector.userText.setText(names.isEmpty() ? selector.getContext().getString(R.string.select_user) : names);
        if (selector.usersListener != null) {
            selector.usersListener.onSelectionChanged();
        }
    }
}
