/*
 * Stand-in for the barcode-scanner app class com.google.zxing.client.android.DecodeHintManager
 * (the scanner app classes are not served by any registry here): reads decoding hints from the
 * extras of a SCAN intent, each under the name of its DecodeHintType.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

public final class DecodeHintManager {

    private DecodeHintManager() {
    }

    /** The hints the intent carries, or null when it carries none. */
    public static Map<DecodeHintType, ?> parseDecodeHints(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        for (DecodeHintType hintType : DecodeHintType.values()) {
            // These three are set by the scanner itself.
            if (hintType == DecodeHintType.CHARACTER_SET || hintType == DecodeHintType.NEED_RESULT_POINT_CALLBACK
                    || hintType == DecodeHintType.POSSIBLE_FORMATS) {
                continue;
            }
            Object value = extras.get(hintType.name());
            if (value == null) {
                continue;
            }
            Class<?> valueType = hintType.getValueType();
            if (valueType == Void.class) {
                // A flag: set when the extra is true.
                if (Boolean.TRUE.equals(value)) {
                    hints.put(hintType, Boolean.TRUE);
                }
            } else if (valueType.isInstance(value)) {
                hints.put(hintType, value);
            }
        }
        return hints.isEmpty() ? null : hints;
    }
}
