/*
 * Stand-in for the barcode-scanner app class
 * com.google.zxing.client.android.result.ResultHandler (the scanner app classes are not served by
 * any registry here): a decoded barcode parsed by the zxing core result parser, and its text as
 * shown to the user.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public class ResultHandler {

    private final Activity activity;
    private final ParsedResult result;
    private final Result rawResult;

    ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.activity = activity;
        this.result = result;
        this.rawResult = rawResult;
    }

    /** The parsed contents as display text, without carriage returns. */
    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }
}
