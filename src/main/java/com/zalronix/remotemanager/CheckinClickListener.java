/*
 * Handles a tap on the check-in field. An empty field starts check-in at once, while a filled one
 * first asks whether to check in again. Both paths end in the activity's requireNetworkAndGps with
 * this item, view and label.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.view.DialogBuilder;

class CheckinClickListener implements View.OnClickListener {

    CheckinClickListener(final VisitActivity activity, final TextView textView,
                          final VisitFieldItem item, final String label) {
        this.activity = activity;
        this.textView = textView;
        this.item = item;
        this.label = label;
    }

    @Override
    public void onClick(View v) {

        // The text view's content decides the path: null or empty text means no check-in has been
        // recorded yet.
        if (null == textView.getText() || textView.getText().toString().isEmpty()) {
            if (item.attrs.get(0).getId() < 0) {
                item.attrs.get(0).setId(0 - item.attrs.get(0).getId());
            }
            item.attrs.get(0).setDisabled(false);

            activity.requireNetworkAndGps(item, textView, label);
        } else {
            // The message shows the existing check-in text. The positive button goes through
            // CheckinConfirmListener and the negative one through CheckinCancelListener.
            new DialogBuilder(activity.getContext())
                    .setTitle("重新签入?")
                    .setMessage(textView.getText().toString())
                    .setPositiveButton("确定", new CheckinConfirmListener(CheckinClickListener.this))
                    .setNegativeButton("取消", new CheckinCancelListener(CheckinClickListener.this))
                    .show();
        }
    }

    final VisitActivity activity;
    final TextView textView;
    final VisitFieldItem item;
    final String label;
}
