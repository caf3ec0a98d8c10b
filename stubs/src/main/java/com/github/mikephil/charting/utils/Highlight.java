/*
 * Stand-in for the chart library class com.github.mikephil.charting.utils.Highlight (the chart library is not
 * served by any registry here). Which value of which data set is selected.
 */
package com.github.mikephil.charting.utils;

public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }
}
