/*
 * Shows the full text of a field's view in a cancelable dialog when the view is tapped. The text
 * is read at tap time, so later changes to the view are included.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.view.DialogBuilder;

class TextDetailClickListener implements View.OnClickListener {

    TextDetailClickListener(final VisitActivity v, final TextView t) {
        activity = v;
        textView = t;
    }

    @Override
    public void onClick(View v) {
        new DialogBuilder(activity.getContext())
                .setMessage(textView.getText().toString())
                .setPositiveButton("确定", new TextDetailDismissListener(TextDetailClickListener.this))
                .setCancelable(true)
                .show();
    }

    private final VisitActivity activity;
    private final TextView textView;
}
