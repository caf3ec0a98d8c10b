/*
 * Button handler of the text detail dialog; it only dismisses the dialog and does not read the
 * holder it stores.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TextDetailDismissListener implements DialogInterface.OnClickListener {

    public TextDetailDismissListener(TextDetailClickListener a) {
        holder = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private final TextDetailClickListener holder;
}
