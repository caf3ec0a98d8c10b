/*
 * Stand-in for the chart library class com.github.mikephil.charting.components.YAxis (the chart library is not
 * served by any registry here). Holds the settings it is given.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

    private float axisMaxValue = Float.NaN;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
