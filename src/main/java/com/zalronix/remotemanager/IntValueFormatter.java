package com.zalronix.remotemanager;

class IntValueFormatter implements com.b.a.a.i.j {
    final SuoDingVisitsStatisticActivity activity;

    IntValueFormatter(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    /**
     * Casts instead of rounding, so 4.99 is labelled "4".
     */
    public String a(float value) {
        return String.valueOf((int) value);
    }
}
