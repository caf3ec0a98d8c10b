/*
 * Labels organization pie slices with their value cast to int, which truncates toward zero, so
 * 1234.9 prints as 1234.
 */
package com.zalronix.remotemanager;

import com.github.mikephil.charting.utils.ValueFormatter;

class OrgLabelFormatter implements ValueFormatter {

    final ProductReportRenderer parent;

    OrgLabelFormatter(ProductReportRenderer parent) {
        this.parent = parent;
    }

    @Override
    public String getFormattedValue(float v) {
        return String.valueOf((int) v);
    }
}
