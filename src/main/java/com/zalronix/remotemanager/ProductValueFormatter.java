/*
 * Labels product pie slices with their value cast to int, so the 0.0001 placeholder slice shows 0
 * and 250.7 shows 250.
 */
package com.zalronix.remotemanager;

import com.github.mikephil.charting.utils.ValueFormatter;

class ProductValueFormatter implements ValueFormatter {

    final ProductReportRenderer parent;

    ProductValueFormatter(ProductReportRenderer parent) {
        this.parent = parent;
    }

    @Override
    public String getFormattedValue(float v) {
        return String.valueOf((int) v);
    }
}
