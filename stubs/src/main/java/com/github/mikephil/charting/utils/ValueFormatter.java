/*
 * Stand-in for the chart library class com.github.mikephil.charting.utils.ValueFormatter (the chart library is not
 * served by any registry here). Turns a chart value into its label.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
