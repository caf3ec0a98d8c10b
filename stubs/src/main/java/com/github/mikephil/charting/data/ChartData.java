/*
 * Stand-in for the chart library class com.github.mikephil.charting.data.ChartData (the chart library is not
 * served by any registry here). The x labels and data sets of one chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> xVals;
    private final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    static <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<T>();
        list.add(item);
        return list;
    }
}
