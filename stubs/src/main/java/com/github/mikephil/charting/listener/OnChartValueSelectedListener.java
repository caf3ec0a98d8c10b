/*
 * Stand-in for the chart library class com.github.mikephil.charting.listener.OnChartValueSelectedListener (the chart library is not
 * served by any registry here).
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
