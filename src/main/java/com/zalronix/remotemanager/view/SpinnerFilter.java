package com.zalronix.remotemanager.view;

/**
 * SpinnerDialog 的点击拦截器
 */
public interface SpinnerFilter {

    /**
     * 在弹出选项列表前调用，决定是否拦截该点击
     *
     * @param spinner
     *            被点击的 SpinnerDialog
     * @return 返回true则拦截该点击，不弹出选项列表；否则为false
     */
    boolean interceptClick(SpinnerDialog spinner);
}
