/*
 * Stand-in for the chart library class com.github.mikephil.charting.data.PieData (the chart library is not
 * served by any registry here).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }
}
