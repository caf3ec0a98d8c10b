/*
 * Stand-in for the chart library class com.github.mikephil.charting.data.BarData (the chart library is not
 * served by any registry here).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
