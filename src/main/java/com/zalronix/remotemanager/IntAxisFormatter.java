package com.zalronix.remotemanager;

class IntAxisFormatter implements com.b.a.a.i.j {
    final SuoDingVisitsStatisticActivity activity;

    IntAxisFormatter(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    /**
     * Truncates toward zero, so 3.9 shows as "3" and -2.7 as "-2".
     */
    public String a(float value) {
        return String.valueOf((int) value);
    }
}
