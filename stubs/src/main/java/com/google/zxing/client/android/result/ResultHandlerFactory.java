/*
 * Stand-in for the barcode-scanner app class
 * com.google.zxing.client.android.result.ResultHandlerFactory (the scanner app classes are not
 * served by any registry here): parses a decoded barcode with the zxing core result parser.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
        return new ResultHandler(activity, ResultParser.parseResult(rawResult), rawResult);
    }
}
