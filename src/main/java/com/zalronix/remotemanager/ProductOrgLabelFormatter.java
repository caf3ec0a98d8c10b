/*
 * Labels each organization slice of the single-product pie chart with its amount cast to int, so
 * 99.99 shows as 99.
 */
package com.zalronix.remotemanager;

import com.github.mikephil.charting.utils.ValueFormatter;

class ProductOrgLabelFormatter implements ValueFormatter {

    final PieSelectionListener parent;

    ProductOrgLabelFormatter(PieSelectionListener parent) {
        this.parent = parent;
    }

    @Override
    public String getFormattedValue(float v) {
        return String.valueOf((int) v);
    }
}
