/*
 * Stand-in for the chart library class com.github.mikephil.charting.data.BarDataSet (the chart library is not
 * served by any registry here).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space between bars, in percent of a bar's width. */
    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }
}
