/*
 * Stand-in for the barcode-scanner app class com.google.zxing.client.android.DecodeFormatManager
 * (the scanner app classes are not served by any registry here): reads the formats a SCAN intent
 * asks for, from its SCAN_FORMATS extra (comma-separated format names) or else its SCAN_MODE extra.
 */
package com.google.zxing.client.android;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

public final class DecodeFormatManager {

    private static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    private static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    private DecodeFormatManager() {
    }

    /** The requested formats, or null when the intent names none. */
    public static Set<BarcodeFormat> parseDecodeFormats(Intent intent) {
        String scanFormats = intent.getStringExtra("SCAN_FORMATS");
        if (scanFormats != null) {
            Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
            try {
                for (String name : scanFormats.split(",")) {
                    formats.add(BarcodeFormat.valueOf(name.trim()));
                }
                return formats;
            } catch (IllegalArgumentException unknownName) {
                // an unknown name: fall back to the mode
            }
        }
        String mode = intent.getStringExtra("SCAN_MODE");
        if ("PRODUCT_MODE".equals(mode)) {
            return EnumSet.copyOf(PRODUCT_FORMATS);
        }
        if ("ONE_D_MODE".equals(mode)) {
            Set<BarcodeFormat> formats = EnumSet.copyOf(PRODUCT_FORMATS);
            formats.addAll(INDUSTRIAL_FORMATS);
            return formats;
        }
        if ("QR_CODE_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.QR_CODE);
        }
        if ("DATA_MATRIX_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.DATA_MATRIX);
        }
        if ("AZTEC_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.AZTEC);
        }
        if ("PDF417_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.PDF_417);
        }
        return null;
    }
}
