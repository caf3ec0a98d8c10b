/*
 * Stand-in for the chart library class com.github.mikephil.charting.data.BarEntry (the chart library is not
 * served by any registry here).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
