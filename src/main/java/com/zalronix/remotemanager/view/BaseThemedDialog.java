/*
 * A Dialog base whose subclasses pass their theme resource straight to Dialog.
 */
package com.zalronix.remotemanager.view;

import android.app.Dialog;
import android.content.Context;

public class BaseThemedDialog extends Dialog {
    protected BaseThemedDialog(Context context, int theme) {
        super(context, theme);
    }
}
