/*
 * Cancelable loading dialog built on the custom waiting theme and layout. The base constructor
 * sets the default waiting text, the other constructors replace it with a resource or plain text,
 * and setMessage changes it later.
 */
package com.zalronix.remotemanager.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * 一个当操作比较耗时时弹出的等待提示框
 */
public final class WaitingDialog extends Dialog {
    public WaitingDialog(Context context) {
        super(context, R.style.themeLightCustomWaitingDialog);
        // The user can dismiss it with the back key.
        setCancelable(true);
        setContentView(R.layout.diloag_flipping_loading);
        TextView tvContent = (TextView) findViewById(R.id.tvWaiting);
        tvContent.setText(R.string.waiting);
    }

    public WaitingDialog(Context context, int resId) {
        this(context);
        // Chains to the base constructor first, so the default text set there is overwritten here.
        TextView tvContent = (TextView) findViewById(R.id.tvWaiting);
        tvContent.setText(resId);
    }

    public WaitingDialog(Context context, CharSequence msgText) {
        this(context);
        TextView tvContent = (TextView) findViewById(R.id.tvWaiting);
        tvContent.setText(msgText);
    }

    public final void setMessage(CharSequence text) {
        TextView tvContent = (TextView) findViewById(R.id.tvWaiting);
        tvContent.setText(text);
    }
}
